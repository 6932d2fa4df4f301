/*
 * Lists the package types passed in the SERVICES extra and returns the one the user taps to the
 * caller. CourierStuffAdapter gets this activity as its CourierStuffCallback. Its onStuffSelected
 * call sets the service name and id as the result and closes the screen.
 */
package com.ralritix.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralritix.R;
import com.ralritix.adapter.CourierStuffAdapter;
import com.ralritix.interfaceMgr.CourierStuffCallback;
import com.ralritix.pojoResponce.ServicePojo;
import com.ralritix.utilities.AppTypeface;

import java.util.ArrayList;

public class StuffsActivity extends AppCompatActivity implements CourierStuffCallback {
    RecyclerView rv_stuffs;
    CourierStuffAdapter courierStuffAdapter;
    ArrayList<ServicePojo> servicesArray;
    TextView tv_center;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stuffs);
        Toolbar toolbar = findViewById(R.id.tv_toolbar);
        tv_center = findViewById(R.id.tv_center);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tv_center.setText(R.string.package_type);
        // The list must be read before init, which hands it to the adapter.
        servicesArray = (ArrayList<ServicePojo>) getIntent().getSerializableExtra("SERVICES");
        init();
    }

    private void init() {
        rv_stuffs = findViewById(R.id.rv_stuffs);
        // The adapter receives this activity as its callback, so row taps arrive in
        // onStuffSelected.
        courierStuffAdapter = new CourierStuffAdapter(servicesArray, this);
        rv_stuffs.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rv_stuffs.setAdapter(courierStuffAdapter);
        setTypeface();
    }

    private void setTypeface() {
        AppTypeface appTypeface = AppTypeface.getInstance(this);
        tv_center.setTypeface(appTypeface.getHind_semiBold());

    }


    /**
     * Sends SERVICENAME and SERVICEID back with RESULT_OK and closes. Leaving by back instead
     * returns no data.
     */
    @Override
    public void onStuffSelected(String serviceName, String ServiceId) {
        Intent intent = new Intent();
        intent.putExtra("SERVICENAME", serviceName);
        intent.putExtra("SERVICEID", ServiceId);
        setResult(RESULT_OK, intent);
        finish();
    }
}
