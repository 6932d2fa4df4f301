/*
 * Shows one saved payment card passed in through the launching intent's extras and lets the user
 * delete it with a DELETE request to the card endpoint. onCreate works in a fixed order: it sets
 * up resources and the alert helper first, then binds the views and dialog, then copies the extras
 * into those views, then builds the toolbar. The default flag and card id read from the extras are
 * kept in fields and checked when the delete button is tapped. A default card is refused locally
 * and never sent. On success the screen closes through onBackPressed; on failure the server's
 * message is shown.
 */
package com.ralritix.main;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.ralritix.R;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.OkHttpConnection;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.VariableConstant;

import org.json.JSONObject;

import java.util.Collections;

public class DeleteCardActivity extends AppCompatActivity implements View.OnClickListener {

    private Button delete;
    private Resources resources;
    private AppTypeface apptypeFace;
    private ImageView card_img;
    private TextView card_numb_text, exp_text;
    private SharedPrefs session;
    private ProgressDialog pDialog;
    private AlertProgress aProgress;
    private CheckBox check_selectr;
    /**
     * Copied from the "DFLT" extra; Bundle.getBoolean yields false when the key is absent, so a
     * card without the flag is treated as deletable.
     */
    private boolean isdflt;
    /**
     * Card id from the "ID" extra, sent as the "cardId" field of the delete request body.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.delete_card);
        overridePendingTransition(R.anim.side_slide_out, R.anim.side_slide_in);
        // Must be set before intializeVariables, which reads the wait message from it for the
        // progress dialog.
        resources = getResources();
        aProgress = AlertProgress.getInstance(this);


        // Order matters: intializeVariables binds the views that initializeView fills from the
        // extras, and it also creates the typeface helper that both initializeView and
        // initializeToolBar use.
        intializeVariables();
        initializeView();
        initializeToolBar();
    }

    private void initializeToolBar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.DeleteToolBar);
        setSupportActionBar(toolbar);


        TextView tv_title = (TextView) findViewById(R.id.tv_center);
        getSupportActionBar().setTitle("");
        tv_title.setText(R.string.Card_Info);
        tv_title.setTypeface(apptypeFace.getHind_semiBold());
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_login_back_icon_off);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initializeView() {


        TextView tvcrdName = (TextView) findViewById(R.id.tvCardName);

        CardView cardmakeDefault = (CardView) findViewById(R.id.cardMakeDflt);

        TextView tvcardName = (TextView) findViewById(R.id.tvDefaultCard);

        // getExtras returns null when the activity is started without extras, so the reads below
        // require the launcher to supply them.
        Bundle bundle = getIntent().getExtras();

        card_numb_text.setText(bundle.getString("NUM"));
        exp_text.setText(bundle.getString("EXP"));
        tvcrdName.setText(bundle.getString("NAM"));
        isdflt = bundle.getBoolean("DFLT");
        byte[] byteArray = bundle.getByteArray("IMG");

        id = bundle.getString("ID");
        // The image is optional; when no "IMG" bytes are passed the layout's own image stays.
        // decodeByteArray returns null for bytes it cannot decode, which leaves the view without
        // an image.
        if (byteArray != null) {
            Bitmap itemimage = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            card_img.setImageBitmap(itemimage);
        }

        tvcardName.setTypeface(apptypeFace.getHind_regular());

    }


    private void intializeVariables() {
        apptypeFace = AppTypeface.getInstance(this);
        card_numb_text = (TextView) findViewById(R.id.card_numb_delete);
        exp_text = (TextView) findViewById(R.id.exp_date_delete);
        delete = (Button) findViewById(R.id.delete_card_btn);
        card_img = (ImageView) findViewById(R.id.card_img_delete);
        check_selectr =  findViewById(R.id.check_selectr);
        session = SharedPrefs.getInstance(DeleteCardActivity.this);
        pDialog = new ProgressDialog(DeleteCardActivity.this);
        pDialog.setMessage(resources.getString(R.string.wait));

        delete.setOnClickListener(DeleteCardActivity.this);
        check_selectr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_card_btn:

                // A non-default card is deleted (DELETE card with its id); the list reloads on return.
                if (!isdflt) {
                    if (!aProgress.isNetworkAvailable()) {
                        aProgress.showNetworkAlert();
                    } else {
                        // The dialog stays up until either callback calls dismissDialog.
                        pDialog.show();
                        // The body is a one-entry JSON object, e.g. id "42" gives {"cardId":"42"};
                        // the stored session and the selected language are sent with it.
                        OkHttpConnection.requestOkHttpConnection("https://api.app-host.example/card", OkHttpConnection.Request_type.DELETE, new JSONObject(Collections.singletonMap("cardId", id)), session.getSession(), VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
                            @Override
                            public void onSuccess(String statusCode, String result) {
                                // The dialog is closed first, then onBackPressed ends the activity
                                // with the slide transition.
                                dismissDialog();
                                onBackPressed();
                            }

                            @Override
                            public void onError(String statusCode, String result) {
                                dismissDialog();
                                // Reads the "message" field of an error body such as
                                // {"message":"..."}; a body that is not JSON or lacks the field
                                // throws and falls back to the generic try-again text.
                                try {
                                    aProgress.alertinfo(new JSONObject(result).getString("message"));
                                } catch (Exception e) {
                                    aProgress.alertinfo(getString(R.string.tryAgain));
                                }
                            }
                        });
                    }
                } else {
                    // Default cards are rejected here without any request being made.
                    aProgress.alertinfo(getString(R.string.defaultCantBeDeleted));
                }
        }
    }


    @Override
    public void onBackPressed() {
        // After the default back handling, finish ends the activity and the exit uses the same
        // animation pair as onCreate.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.side_slide_out, R.anim.side_slide_in);
    }

    /**
     * Cancels and dismisses the shared progress dialog; the null check covers a call made before
     * intializeVariables has created it.
     */
    private void dismissDialog() {
        if (pDialog != null) {

            pDialog.cancel();
            pDialog.dismiss();
        }

    }




}
