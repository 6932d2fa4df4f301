/*
 * Both rows call the Terms_privacy_interface methods. Each of those calls openPage with a fixed
 * page address and a localised title, and openPage starts WebViewActivity with the extras "Link",
 * "Title" and "COMINFROM". The same slide animation pair is used when opening a page and when
 * leaving this screen.
 */
package com.ralritix.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralritix.R;
import com.ralritix.interfaceMgr.Terms_privacy_interface;
import com.ralritix.utilities.AppTypeface;

/**
 * Legal pages from the About screen: terms and conditions, privacy policy, each shown in
 * WebViewActivity (the same pages sign-up links to).
 */
public class TermsActivity extends AppCompatActivity implements Terms_privacy_interface, View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        AppTypeface appTypeface = AppTypeface.getInstance(this);
        Toolbar toolbar = findViewById(R.id.toolbarTerms);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        TextView tvCenter = findViewById(R.id.tv_center);
        tvCenter.setText(R.string.terms_title);
        tvCenter.setTypeface(appTypeface.getHind_semiBold());
        toolbar.setNavigationIcon(R.drawable.ic_login_back_icon_off);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView tvTerms = findViewById(R.id.tvTermsConditions);
        TextView tvPrivacy = findViewById(R.id.tvPrivacyPolicy);
        tvTerms.setTypeface(appTypeface.getHind_regular());
        tvPrivacy.setTypeface(appTypeface.getHind_regular());
        tvTerms.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than the terms row opens the privacy page.
        if (v.getId() == R.id.tvTermsConditions) toTermsLink();
        else toPrivacyPage();
    }

    @Override
    public void toTermsLink() {
        // The page address is a fixed English one; only the title comes from resources.
        openPage("https://support.appsite.example/supportText/customer/en_termsAndConditions.php",
                getString(R.string.terms_and_conditions));
    }

    @Override
    public void toPrivacyPage() {
        openPage("https://support.appsite.example/supportText/customer/en_privacyPolicy.php",
                getString(R.string.privacy_policy));
    }

    private void openPage(String link, String title) {
        Intent webViewIntent = new Intent(this, WebViewActivity.class);
        webViewIntent.putExtra("Link", link);
        webViewIntent.putExtra("Title", title);
        // "COMINFROM" is always the terms title string, even when the privacy page is opened.
        webViewIntent.putExtra("COMINFROM", getString(R.string.terms_and_conditions));
        startActivity(webViewIntent);
        // The slide animation runs after startActivity, matching the one used on back.
        overridePendingTransition(R.anim.side_slide_in, R.anim.side_slide_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The same animation pair plays when leaving, so opening and closing look alike.
        overridePendingTransition(R.anim.side_slide_in, R.anim.side_slide_out);
    }
}
