/*
 * Presents a fixed list of relationship names and returns the one the user taps to the activity
 * that started it. The ten names come from string resources in a set order and are shown through a
 * RelationshipAdapter. A tap puts the chosen name in the "relationship" result extra with
 * RESULT_OK, sets the shared VariableConstant.isRelationCalled flag and finishes. The
 * "IS_RELATION" extra decides in initializeToolBar whether the relationship block or the
 * mobile-number block is visible, so initializeView must run first to read it and bind both
 * blocks.
 */
package com.ralritix.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ralritix.R;
import com.ralritix.adapter.RelationshipAdapter;
import com.ralritix.controllers.PasswordHelpController;
import com.ralritix.countrypic.CountryPicker;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.VariableConstant;

import dagger.android.support.DaggerAppCompatActivity;

import java.util.ArrayList;

public class EditRelationship extends DaggerAppCompatActivity {

    private LinearLayout llEditRelation;
    private RelativeLayout rlEditMob;
    public AppTypeface appTypeface;
    /**
     * False unless the "IS_RELATION" extra is true, in which case the list block rather than the
     * mobile block is shown.
     */
    private boolean isRelation;
    private ProgressBar progressDialog;
    private EditText etEidtMobileNumber;
    private TextView tvEditCountryCode;
    private ImageView ivEditCountryFlg;
    public CountryPicker mCountryPicker;
    private SharedPrefs sprefs;
    private ListView lvRelations;
    private String phoneEmail, relation;
    private PasswordHelpController controller;
    private RelationshipAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_relationship);
        appTypeface = AppTypeface.getInstance(EditRelationship.this);
        sprefs = SharedPrefs.getInstance(this);
        initializeView();
        initializeToolBar();
    }

    private void initializeView() {


        etEidtMobileNumber = (EditText) findViewById(R.id.etEidtMobileNumber);
        mCountryPicker = CountryPicker.newInstance(getResources().getString(R.string.selectcountry));
        progressDialog = (ProgressBar) findViewById(R.id.progressDialog);

        if (getIntent().getExtras() != null) {
            isRelation = getIntent().getBooleanExtra("IS_RELATION", false);
        }
        lvRelations = (ListView) findViewById(R.id.listRelations);
        // Entries are localized text, so the returned value is the display string in the current
        // language, not a fixed key; e.g. tapping the second row returns the father string.
        ArrayList<String> listName = new ArrayList<>();
        listName.add(getString(R.string.mother));
        listName.add(getString(R.string.father));
        listName.add(getString(R.string.wife));
        listName.add(getString(R.string.grandMother));
        listName.add(getString(R.string.grandFather));
        listName.add(getString(R.string.brother));
        listName.add(getString(R.string.sister));
        listName.add(getString(R.string.son));
        listName.add(getString(R.string.daughter));
        listName.add(getString(R.string.niece));


        adapter = new RelationshipAdapter(this, listName);
        lvRelations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition asks the adapter for the row's item; the null check skips a
                // row for which it returns null.
                relation = (String) lvRelations.getItemAtPosition(position);
                if (relation != null) {
                    Log.e("TAG", "onItemClick: " + relation);
                    // The shared flag is set together with the result, for other screens that read
                    // it.
                    VariableConstant.isRelationCalled = true;
                    Intent intent = new Intent();
                    intent.putExtra("relationship", relation);
                    // The caller receives the name under "relationship" with RESULT_OK; leaving
                    // with back instead returns RESULT_CANCELED with no data.
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });

        lvRelations.setAdapter(adapter);

        tvEditCountryCode = (TextView) findViewById(R.id.tvEditCountryCode);
        ivEditCountryFlg = (ImageView) findViewById(R.id.ivEditCountryFlg);
        llEditRelation = (LinearLayout) findViewById(R.id.llEditRelations);
        rlEditMob = (RelativeLayout) findViewById(R.id.rlEditMob);

    }


    private void initializeToolBar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolEditRltn);
        setSupportActionBar(toolbar);


        TextView tv_title = (TextView) findViewById(R.id.tv_center);
        getSupportActionBar().setTitle("");
        tv_title.setTypeface(appTypeface.getHind_semiBold());
        TextView tvMobileInfo = (TextView) findViewById(R.id.tveditMobInfo);
        // In relation mode the mobile block and its info line are hidden; otherwise the list block
        // is hidden and the number field gets focus.
        if (isRelation) {
            TextView tvRelationInfo = (TextView) findViewById(R.id.tvEditRelation);
            tvRelationInfo.setTypeface(appTypeface.getHind_regular());
            llEditRelation.setVisibility(View.VISIBLE);
            rlEditMob.setVisibility(View.GONE);
            tv_title.setText(R.string.relation);
            tvMobileInfo.setVisibility(View.GONE);
        } else {
            tvMobileInfo.setVisibility(View.VISIBLE);
            tvMobileInfo.setTypeface(appTypeface.getHind_medium());
            etEidtMobileNumber.setTypeface(appTypeface.getHind_medium());
            etEidtMobileNumber.setBackgroundColor(android.graphics.Color.TRANSPARENT);

            llEditRelation.setVisibility(View.GONE);
            rlEditMob.setVisibility(View.VISIBLE);
            tv_title.setText(R.string.changePhone);
            etEidtMobileNumber.requestFocus();
        }

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_login_back_icon_off);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

}
