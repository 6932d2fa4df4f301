/*
 * Shows the signed-in customer's saved addresses and lets the user pick one or delete one. The
 * list is reloaded from the server each time the screen resumes. A GET response is parsed with
 * Gson into AddressPojo and copied into saving_addresses, the list the adapter renders, so the
 * adapter sees changes only after notifyDataSetChanged. Picking an address returns its first line,
 * city and coordinates as the activity result and closes the screen. Deleting asks for
 * confirmation, keeps the row index in position and sends a DELETE with the address id. On a 200
 * response it removes that index locally instead of fetching the list again.
 */
package com.ralritix.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.ralritix.R;
import com.ralritix.adapter.Address_Adaptor;
import com.ralritix.pojoResponce.AddressPojo;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.OkHttpConnection;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.VariableConstant;

import java.util.ArrayList;

import org.json.JSONObject;

public class AddressConfirm extends AppCompatActivity {
    ListView addresslist;
    ProgressDialog pdialog;

    Gson gson;


    TextView noadressadded, addaddress;

    Address_Adaptor address_adaptor;

    ImageView iv_address_placeholder;

    AppTypeface textfont;

    String TAG = "Address_Confirm";
    SharedPrefs manager;

    /**
     * Index recorded by deletefromdb and read by the DELETE callback to remove the row, so it has
     * to still point at the same address when that response arrives.
     */
    private int position;

    /**
     * Backing list shared with address_adaptor; it is cleared and refilled in place and never
     * reassigned, so the adapter keeps the same reference.
     */
    private ArrayList<AddressPojo.AddressData> saving_addresses = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_confirm);
        textfont = AppTypeface.getInstance(AddressConfirm.this);
        overridePendingTransition(R.anim.side_slide_out, R.anim.side_slide_in);
        manager = SharedPrefs.getInstance(this);
        gson = new Gson();

        // Non-cancelable progress dialog that is shown only while a delete request is pending and
        // dismissed from the delete callbacks.
        pdialog = new ProgressDialog(AddressConfirm.this);
        pdialog.setMessage(getResources().getString(R.string.wait));
        pdialog.setCancelable(false);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_login_back_icon_off);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Handle navigation icon press
                onBackPressed();
            }
        });

        iv_address_placeholder = findViewById(R.id.iv_address_placeholder);
        addresslist = findViewById(R.id.addresslist);
        addaddress = findViewById(R.id.addaddress);
        noadressadded = findViewById(R.id.noadressadded);
        TextView tv_center = findViewById(R.id.tv_center);
        tv_center.setText(getResources().getString(R.string.address));
        tv_center.setTypeface(textfont.getHind_semiBold());

        // The adapter receives this same saving_addresses instance, so later clear and addAll
        // calls on it become visible once notifyDataSetChanged runs.
        address_adaptor = new Address_Adaptor(AddressConfirm.this, saving_addresses, AddressConfirm.this, true);

        addaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // open CurrentLocation to add a new address
                Intent intent = new Intent(AddressConfirm.this, CurrentLocation.class);
                startActivity(intent);
            }
        });

        addresslist.setAdapter(address_adaptor);
        addaddress.setTypeface(AppTypeface.getInstance(this).getHind_semiBold());

    }

    /**
     * The fetch runs here rather than in onCreate, so returning from CurrentLocation reloads the
     * list and a newly added address appears.
     */
    @Override
    public void onResume() {
        super.onResume();
        callgetAddress();
    }

    public void callgetAddress() {
        // The GET carries an empty JSON body, the session token from SharedPrefs and the selected
        // language; only a "200" code reaches callresponceMethod, and any other success code is
        // ignored.
        OkHttpConnection.requestOkHttpConnection("https://api.provider.example/customer/address",
                OkHttpConnection.Request_type.GET, new JSONObject(), manager.getSession(), VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
                    @Override
                    public void onSuccess(String code, String responce)
                    {
                        if (code.equals("200"))
                        {
                            Log.d("TAG", "onSuccess: " + responce);
                            callresponceMethod(responce);
                        }


                            }

                    @Override
                    public void onError(String code, String responce) {
                        Toast.makeText(AddressConfirm.this, "", Toast.LENGTH_SHORT).show();
                    }
                });


    }

    /**
     * Parses with a fresh Gson instance. Non-empty data replaces the list wholesale and hides the
     * placeholder; empty data shows the placeholder and image. Any exception during parsing, such
     * as a null data field, is caught and only printed, leaving the screen unchanged.
     */
    private void callresponceMethod(String responce)
    {

        try {
            AddressPojo addressPojo = new Gson().fromJson(responce, AddressPojo.class);
            if (addressPojo.getData().size() > 0)
            {
                saving_addresses.clear();
                noadressadded.setVisibility(View.GONE);
                iv_address_placeholder.setVisibility(View.GONE);
                saving_addresses.addAll(addressPojo.getData());
                address_adaptor.notifyDataSetChanged();
            }
            else
                {
                iv_address_placeholder.setVisibility(View.VISIBLE);
                noadressadded.setVisibility(View.VISIBLE);
                address_adaptor.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns the address at pos with RESULT_OK and the extras AREA (first address line), CITY,
     * LATITUDE and LONGITUDE, then finishes; pos must be a valid index into saving_addresses.
     */
    public void backaddress(int pos)
    {
        Intent in = new Intent();
        in.putExtra("AREA", saving_addresses.get(pos).getAddLine1());
        in.putExtra("CITY", saving_addresses.get(pos).getCity());
        in.putExtra("LATITUDE", saving_addresses.get(pos).getLatitude());
        in.putExtra("LONGITUDE", saving_addresses.get(pos).getLongitude());
        setResult(RESULT_OK, in);
        finish();
    }

    public void deletefromdb(final int positiondelete)
    {
        // Stored before the dialog opens because the asynchronous DELETE callback reads the field
        // rather than this parameter.
        position = positiondelete;

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AddressConfirm.this);
        alertDialogBuilder.setTitle(getResources().getString(R.string.deleteaddress));
        alertDialogBuilder.setMessage(getResources().getString(R.string.doyouwishtodelete));
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (pdialog != null)
                    pdialog.show();


                // The id is looked up at confirm time, after the progress dialog is shown.
                deleteaddress(saving_addresses.get(positiondelete).get_id());

            }
        });

        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Choosing "no" only closes the dialog; no request is sent and the list is
                // untouched.
                dialog.dismiss();
                dialog.cancel();
            }
        });
        alertDialogBuilder.show();
    }

    private void deleteaddress(final String id) {
        OkHttpConnection.requestOkHttpConnection("https://api.provider.example/customer/address/" + id, OkHttpConnection.Request_type.DELETE, new JSONObject(), manager.getSession(), VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
            @Override
            public void onSuccess(String code, String responce) {
                // Only a "200" code with a non-null body changes the list. For example, with three
                // addresses and position 1, the second row is removed and two remain; removing the
                // last remaining row shows the placeholder and image.
                if (code.equals("200")) {



                    if (responce != null) {
                        Log.d(TAG, "onSuccess: " + id);
                        saving_addresses.indexOf(id);
                        Log.d(TAG, "onSuccess: " + position);
                        saving_addresses.remove(position);
                        address_adaptor.notifyDataSetChanged();
                        if (saving_addresses.size() > 0) {

                            address_adaptor.notifyDataSetChanged();
                        } else {
                            address_adaptor.notifyDataSetChanged();
                            iv_address_placeholder.setVisibility(View.VISIBLE);
                            noadressadded.setVisibility(View.VISIBLE);
                        }
                        // On this path the progress dialog is dismissed only after the list has
                        // been updated.
                        pdialog.dismiss();
                    }
                }


            }

            @Override
            public void onError(String code, String responce) {
                // A failed delete just closes the progress dialog and leaves the list as it was.
                if (pdialog != null)
                    pdialog.dismiss();
            }
        });
    }
}
