/*
 * Fragment version of the saved-address screen that hands network work to AddressController and
 * gets results back through the UtilInterFace callbacks it implements. A "GETADDRESS" call fills
 * alSavingAddress through onSuccess(ArrayList). A "DELETE" call with an address id ends in
 * onSuccess(String), which fetches the list again instead of editing it locally. Errors empty the
 * list and show the placeholder.
 */
package com.ralritix.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.ralritix.R;
import com.ralritix.adapter.Address_Adaptor;
import com.ralritix.controllers.AddressController;
import com.ralritix.interfaceMgr.UtilInterFace;
import com.ralritix.pojoResponce.AddressPojo;
import com.ralritix.pojoResponce.ValidatorPojo;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.DialogInterfaceListner;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.VariableConstant;

import java.util.ArrayList;

public class AddressFragment extends Fragment implements UtilInterFace {

    ListView lvAddress;
    AlertProgress alertDialog;
    SharedPrefs manager;
    Gson gson;
    ProgressDialog pDialog;
    ImageView iv_address_placeholder;
    AddressController adresControlrs;
    Address_Adaptor addressAdaptor;
    TextView tvAddAddress;
    TextView tvNoAdressAdded;
    /**
     * Backing list shared with addressAdaptor and refilled in place, so the adapter always reads
     * this same instance.
     */
    private ArrayList<AddressPojo.AddressData> alSavingAddress = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.addresslayout,container,false);
        // Views and the adapter are set up before the controller and progress dialog are created,
        // both within onCreateView.
        intilizeVariable(view);
        initializeObj();
        return view;
    }

    private void initializeObj() {
        manager = SharedPrefs.getInstance(getActivity());
        gson = new Gson();
        alertDialog = AlertProgress.getInstance(getActivity());
        // The controller is given this fragment as its callback target, so its results arrive in
        // the onSuccess and onError overrides below.
        adresControlrs = new AddressController(this,manager);
        // Progress dialog used by showProgress and hideProgress; it cannot be cancelled by the
        // user.
        pDialog = alertDialog.getProgressDialog(getResources().getString(R.string.wait));
        pDialog.setCancelable(false);
    }

    private void intilizeVariable(View view) {
        AppTypeface textfont = AppTypeface.getInstance(getActivity());

        lvAddress=(ListView)view.findViewById(R.id.addresslist);
        tvAddAddress=(TextView)view.findViewById(R.id.tvAddaddress);
        tvNoAdressAdded=(TextView)view.findViewById(R.id.noadressadded);
        iv_address_placeholder=(ImageView) view.findViewById(R.id.iv_address_placeholder);
        tvAddAddress.setTypeface(textfont.getHind_semiBold());
        tvNoAdressAdded.setTypeface(textfont.getHind_regular());
        addressAdaptor = new Address_Adaptor(getActivity(), alSavingAddress,this);
        tvAddAddress.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                Intent intent = new Intent(getActivity(), CurrentLocation.class);
                startActivity(intent);
                // The add-address screen slides up while this screen stays still underneath.
                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.stay_still);
            }
        });
        lvAddress.setAdapter(addressAdaptor);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches only while the shared flag VariableConstant.isAddressCalled is set; otherwise
        // the list keeps whatever it already holds.
        if (VariableConstant.isAddressCalled)
        adresControlrs.callNetworkCheck(alertDialog, "GETADDRESS", "");
    }

    public void deletefromdb(final int positiondelete) {

        alertDialog.alertonclick(getResources().getString(R.string.deleteaddress), getResources().getString(R.string.doyouwishtodelete),
                getResources().getString(R.string.yes), getResources().getString(R.string.no),new DialogInterfaceListner() {

                    @Override
                    public void dialogClick(boolean isSelected) {

                        if (isSelected) {
                            // The id is read at the moment "yes" is chosen, from the row at
                            // positiondelete.
                            adresControlrs.callNetworkCheck(alertDialog, "DELETE", alSavingAddress.get(positiondelete).get_id());
                        }
                    }
                });
    }






    @Override
    public void showProgress() {
        pDialog.show();
    }

    @Override
    public void hideProgress() {
        pDialog.dismiss();
    }

    @Override
    public void onSuccess(String response) {

            // Any string success, such as a completed delete, triggers a fresh GETADDRESS so the
            // list matches the server.
            adresControlrs.callNetworkCheck(alertDialog, "GETADDRESS", "");

    }

    @Override
    public void onError(String responce) {
        // Errors clear the rows and show both the no-address text and the placeholder image.
        tvNoAdressAdded.setVisibility(View.VISIBLE);
        iv_address_placeholder.setVisibility(View.VISIBLE);
        alSavingAddress.clear();
        addressAdaptor.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(ArrayList<AddressPojo.AddressData> addaddress) {
        // Replaces the whole list with the server's addresses and hides the placeholder views.
        alSavingAddress.clear();
        tvNoAdressAdded.setVisibility(View.GONE);
        iv_address_placeholder.setVisibility(View.GONE);
        alSavingAddress.addAll(addaddress);
        addressAdaptor.notifyDataSetChanged();
    }

    @Override
    public void onSuccessReview(ValidatorPojo validPojo) {

    }
}
