/*
 * Lists the customer's saved cards and shows the default card kept in SharedPrefs. onResume shows
 * the stored default, then, while payment is the active screen, asks CardPaymentModel for the
 * cards; they come back one by one through onResponceItem into the list the adapter shares. A card
 * the server marks as default, or one picked in ChangeCardActivity, overwrites the stored
 * default's number, id and brand, and setDefaultCard redraws it. Taps open the delete, add and
 * change screens.
 */
package com.ralritix.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralritix.R;
import com.ralritix.adapter.CustomListViewAdapter;
import com.ralritix.interfaceMgr.VerifyOtpIntrface;
import com.ralritix.models.CardPaymentModel;
import com.ralritix.pojoResponce.CardInfoPojo;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.Utilities;
import com.ralritix.utilities.VariableConstant;

import java.util.ArrayList;

/**
 * Saved cards (CardPaymentModel.getPaymentCard). A card opens DeleteCardActivity with
 * CardPaymentModel.createBundle; the footer adds a card (SignupPayment); "Change" picks the
 * default card used for payments (ChangeCardActivity), kept in SharedPrefs.
 */
public class PaymentFragment extends Fragment implements VerifyOtpIntrface.PaymentInterFace, View.OnClickListener {

    /**
     * Request code that onActivityResult matches to tell the change-card answer from any other
     * result.
     */
    private static final int CHANGE_CARD_REQUEST = 101;

    /**
     * The adapter holds this same list, so every change here is followed by notifyDataSetChanged
     * to redraw the rows.
     */
    private final ArrayList<CardInfoPojo> cards = new ArrayList<>();
    private final CardPaymentModel cardPaymentModel = new CardPaymentModel();
    private CustomListViewAdapter adapter;
    private SharedPrefs sharedPrefs;
    private AlertProgress alertProgress;
    private ProgressDialog pDialog;
    private ImageView ivDefaultCard;
    private TextView tvDefaultCardNo, tvNoCards;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment, container, false);
        AppTypeface appTypeface = AppTypeface.getInstance(getActivity());
        sharedPrefs = SharedPrefs.getInstance(getActivity());
        alertProgress = AlertProgress.getInstance(getActivity());
        pDialog = alertProgress.getProgressDialog(getString(R.string.wait));

        ivDefaultCard = view.findViewById(R.id.ivPaymentDefaultCard);
        tvDefaultCardNo = view.findViewById(R.id.tvPaymentDefaultCardNo);
        tvNoCards = view.findViewById(R.id.tvPaymentNoCards);
        TextView tvChangeCard = view.findViewById(R.id.tvPaymentChangeCard);
        TextView tvDefaultLabel = view.findViewById(R.id.tvPaymentDefaultLabel);
        tvDefaultCardNo.setTypeface(appTypeface.getHind_regular());
        tvNoCards.setTypeface(appTypeface.getHind_regular());
        tvDefaultLabel.setTypeface(appTypeface.getHind_regular());
        tvChangeCard.setTypeface(appTypeface.getHind_semiBold());
        tvChangeCard.setOnClickListener(this);

        final ListView lvCards = view.findViewById(R.id.lvPaymentCards);
        // Inflated with the ListView as parent but not attached, so it takes the list's layout
        // params; addFooterView then places it after the card rows.
        View footerView = inflater.inflate(R.layout.footer_add_card, lvCards, false);
        footerView.findViewById(R.id.tvAddCard).setOnClickListener(this);
        lvCards.addFooterView(footerView);
        adapter = new CustomListViewAdapter(getActivity(), R.layout.card_list_row, cards);
        lvCards.setAdapter(adapter);
        lvCards.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // the footer row has no item
                CardInfoPojo card = (CardInfoPojo) lvCards.getItemAtPosition(position);
                if (card != null) {
                    Intent intent = new Intent(getActivity(), DeleteCardActivity.class);
                    intent.putExtras(cardPaymentModel.createBundle(card));
                    startActivity(intent);
                }
            }
        });
        return view;
    }

    /**
     * Loads while payment is the active screen (MenuActivity sets isPaymentCalled), so returning
     * from adding or deleting a card shows the new list.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The stored default is shown before any fetch, so it appears even offline or when payment
        // is not the active screen.
        setDefaultCard();
        if (VariableConstant.isPaymentCalled) {
            if (alertProgress.isNetworkAvailable()) {
                pDialog.show();
                // getPaymentCard reports back through this fragment as the PaymentInterFace:
                // onResponceItem, onClearList or onError.
                cardPaymentModel.getPaymentCard(this, sharedPrefs, getActivity());
            } else {
                alertProgress.showNetworkAlert();
            }
        }
    }

    private void setDefaultCard() {
        // An empty stored number means no default: the logo is cleared and a placeholder text
        // shown; otherwise the brand picks the logo and stars precede the stored digits.
        if (sharedPrefs.getDefaultCardNum().isEmpty()) {
            ivDefaultCard.setImageDrawable(null);
            tvDefaultCardNo.setText(R.string.payment_no_default);
        } else {
            ivDefaultCard.setImageBitmap(Utilities.setCreditCardLogo(sharedPrefs.getDefaultCardBrand(), getActivity()));
            tvDefaultCardNo.setText(getString(R.string.card_stars) + " " + sharedPrefs.getDefaultCardNum());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvAddCard) {
            Intent intent = new Intent(getActivity(), SignupPayment.class);
            intent.putExtra("coming_From", "payment_Fragment");
            startActivity(intent);
        } else if (v.getId() == R.id.tvPaymentChangeCard) {
            // Started for a result so that the picked card comes back to onActivityResult under
            // CHANGE_CARD_REQUEST.
            startActivityForResult(new Intent(getActivity(), ChangeCardActivity.class), CHANGE_CARD_REQUEST);
        }
        // Runs after either branch, so the slide applies to the screen just opened.
        getActivity().overridePendingTransition(R.anim.side_slide_out, R.anim.stay_still);
    }

    /**
     * ChangeCardActivity also answers RESULT_OK without a card when left with Back.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null cardID is the Back case, and the stored default is then left unchanged.
        if (requestCode == CHANGE_CARD_REQUEST && resultCode == Activity.RESULT_OK && data != null
                && data.getStringExtra("cardID") != null) {
            sharedPrefs.setDefaultCardNum(data.getStringExtra("cardNo"));
            sharedPrefs.setDefaultCardId(data.getStringExtra("cardID"));
            sharedPrefs.setDefaultCardBrand(data.getStringExtra("cardBrand"));
            setDefaultCard();
        }
    }

    @Override
    public void onResponceItem(CardInfoPojo data) {
        // The dialog is dismissed on every card, so it closes as soon as the first card arrives.
        pDialog.dismiss();
        cards.add(data);
        adapter.notifyDataSetChanged();
        tvNoCards.setVisibility(View.GONE);
        // the backend's default card is the one payments use, as ChangeCardActivity keeps it
        if (data.isDefault()) {
            sharedPrefs.setDefaultCardNum(data.getLast4());
            sharedPrefs.setDefaultCardId(data.getId());
            sharedPrefs.setDefaultCardBrand(data.getBrand());
            setDefaultCard();
        }
    }

    @Override
    public void onClearList() {
        pDialog.dismiss();
        // tvNoCards is not touched here; it becomes visible only through onError with an empty
        // list.
        cards.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String msg) {
        pDialog.dismiss();
        // Cards already shown stay; the empty text appears only when none were received.
        tvNoCards.setVisibility(cards.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
