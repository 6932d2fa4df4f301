/*
 * Lists the user's saved payment cards and returns the chosen one to the caller. onResume calls
 * cllGetAllCards, which shows a non-cancelable progress dialog and asks CardPaymentModel for the
 * cards; onClearList empties the list, onResponceItem appends a single card, and onError ends the
 * load, each dismissing the dialog. Tapping a card row finishes with RESULT_OK and the card's last
 * four digits, id, image and brand as extras. The footer's add-card text opens SignupPayment, and
 * the reload in onResume then picks up any card added there.
 */
package com.ralritix.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.ralritix.R;
import com.ralritix.interfaceMgr.VerifyOtpIntrface;
import com.ralritix.models.CardPaymentModel;
import com.ralritix.pojoResponce.CardDetailsResp;
import com.ralritix.pojoResponce.CardInfoPojo;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.SharedPrefs;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ChangeCardActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        VerifyOtpIntrface.PaymentInterFace {
    Resources resources;
    CardDetailsResp response;
    /**
     * Backing list of the adapter; it is emptied and refilled by the payment callbacks.
     */
    List<CardInfoPojo> rowItems;
    SharedPrefs sessionManager;
    private AppTypeface appTypeface;
    /**
     * Shared loading dialog; not cancelable, so the user waits until a callback dismisses it.
     */
    ProgressDialog pDialog;
    private CustomListViewAdapter adapter;
    private Gson gson;
    private ListView card_list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_card);
        gson = new Gson();
        appTypeface = AppTypeface.getInstance(this);
        initialize();
        initializeToolBar();
    }

    private void initializeToolBar() {
        Toolbar toolbar = findViewById(R.id.actionbar);
        setSupportActionBar(toolbar);
        TextView toolTextView = findViewById(R.id.tv_center);
        getSupportActionBar().setTitle("");
        toolTextView.setText(R.string.paymentMethodFrag);
        toolTextView.setTypeface(appTypeface.getHind_semiBold());
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_login_back_icon_off);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initialize() {
        resources = getResources();
        card_list = findViewById(R.id.cards_list_view);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with the list as parent for layout params but not attached, so addFooterView
        // can take it.
        View footerView = inflater.inflate(R.layout.footer_add_card, card_list, false);
        final TextView addCard = footerView.findViewById(R.id.tvAddCard);
        final RelativeLayout rlCard = footerView.findViewById(R.id.rlPaymntFragAddCard);
        // Added without a data object, so the footer's position yields null in onItemClick.
        card_list.addFooterView(footerView);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        this.sessionManager = SharedPrefs.getInstance(this);

        rowItems = new ArrayList<CardInfoPojo>();

        adapter = new CustomListViewAdapter(this, R.layout.card_list_row, rowItems);
        card_list.setAdapter(adapter);

        addCard.setOnClickListener(this);
        card_list.setOnItemClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Opens card entry, telling it with "coming_From" that it was started from the payment
        // screen.
        if (id == R.id.tvAddCard) {
            Intent signupPayment = new Intent(this, SignupPayment.class);
            signupPayment.putExtra("coming_From", "payment_Fragment");
            startActivity(signupPayment);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from SignupPayment.
        cllGetAllCards();
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // The footer row has no data item, so a tap on it outside the add-card text reaches the
        // else branch and shows the retry toast.
        CardInfoPojo rowItem = (CardInfoPojo) card_list.getItemAtPosition(pos);
        if (rowItem != null) {
            Log.d("TAG", " postion of card no " + rowItem.getLast4() + "id" + rowItem.getId());
            Intent returnCardData = new Intent();
            // These four extras are what the caller reads back from the result.
            returnCardData.putExtra("cardNo", rowItem.getLast4());
            returnCardData.putExtra("cardID", rowItem.getId());
            returnCardData.putExtra("cardImage", rowItem.getCardImage());
            returnCardData.putExtra("cardBrand", rowItem.getBrand());
            overridePendingTransition(R.anim.mainfadein, R.anim.slide_down_acvtivity);
            setResult(Activity.RESULT_OK, returnCardData);
            finish();
        } else {
            Toast.makeText(this, getString(R.string.tryAgain), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Holds a row's views in its tag so recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {
        ImageView card_image;
        TextView card_numb;
        RelativeLayout change_card_relative;
        ImageView iv_tick;
    }

    /**
     * Encodes the bitmap as lossless PNG, where the quality 100 has no effect, and then as Base64
     * text; DEFAULT inserts line breaks into long output.
     */
    public String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        String temp = Base64.encodeToString(b, Base64.DEFAULT);
        return temp;
    }

    class CustomListViewAdapter extends ArrayAdapter<CardInfoPojo> {

        Context context;

        private CustomListViewAdapter(Context context, int resourceId, List<CardInfoPojo> items) {
            super(context, resourceId, items);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            CardInfoPojo rowItem = getItem(position);

            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated and its views cached only when there is no recycled row to
            // reuse.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.card_list_row, parent, false);
                holder = new ViewHolder();
                holder.card_numb = (TextView) convertView.findViewById(R.id.card_numb_row_change);
                holder.card_image = (ImageView) convertView.findViewById(R.id.card_img_row_change);
                holder.iv_tick = (ImageView) convertView.findViewById(R.id.iv_tick);
                holder.change_card_relative = (RelativeLayout) convertView.findViewById(R.id.change_card_relative);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();
            holder.card_image.setImageBitmap(rowItem.getCardImage());
            holder.card_numb.setText(rowItem.getLast4());
            // Both branches set the tick because a recycled row may still show the tick of the
            // card it displayed before.
            if (rowItem.isDefault()) {
                holder.iv_tick.setVisibility(View.VISIBLE);
            } else {
                holder.iv_tick.setVisibility(View.GONE);
            }
            return convertView;
        }
    }


    public void cllGetAllCards() {
         // Reuses the dialog built in initialize when present, otherwise builds an equal one; the
         // model gets this activity as both context and PaymentInterFace.
         if (pDialog != null)
        {
            pDialog.show();
        } else {
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();
        }
        new CardPaymentModel().getPaymentCard(this, sessionManager, this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This result carries no card extras, unlike a row tap.
        Intent returnCardData1 = new Intent();
        setResult(Activity.RESULT_OK, returnCardData1);
        finish();
        overridePendingTransition(R.anim.mainfadein, R.anim.slide_down_acvtivity);
    }

    @Override
    public void onClearList() {
        // Empties the list and redraws so an empty card list shows no stale rows.
        rowItems.clear();
        adapter.notifyDataSetChanged();
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    @Override
    public void onError(String error) {
        // On error the list keeps whatever it held; only the dialog closes.
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    @Override
    public void onResponceItem(CardInfoPojo rowItem) {
        // Each call appends one card and redraws; dismissing a dialog that is already closed does
        // nothing.
        rowItems.add(rowItem);

        if (pDialog != null) {
            pDialog.dismiss();
        }
        adapter.notifyDataSetChanged();

        // The default card's brand, id and last four digits are saved in SharedPrefs; if several
        // cards arrive flagged default, the last one received wins.
        if (rowItem.isDefault()) {
            sessionManager.setDefaultCardBrand(rowItem.getBrand());
            sessionManager.setDefaultCardId(rowItem.getId());
            sessionManager.setDefaultCardNum(rowItem.getLast4());
        }

    }
}
