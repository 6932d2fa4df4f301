/*
 * Shows a web page inside the app. The screen reads a link, a title and an origin marker from its
 * starting intent and puts the title on a custom toolbar; for the support origin it also shows a
 * subtitle. It then loads the link in a WebView with JavaScript turned on. A private WebViewClient
 * keeps each link the page follows inside the same WebView and drives the progress bar, showing it
 * at 0 when a page starts and hiding it at 100 when it finishes. Leaving through the toolbar arrow
 * or the system back button plays a slide transition paired with the one used on entry.
 */
package com.ralritix.main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralritix.R;
import com.ralritix.utilities.AppTypeface;

public class WebViewActivity extends AppCompatActivity {

    private WebView webView;
    private ProgressBar progress;
    /**
     * Filled from the "Link" and "Title" intent extras; both stay null when the intent carries
     * neither.
     */
    private String url, title;
    FrameLayout backArrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requesting a window feature after the content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.webview);
        overridePendingTransition(R.anim.side_slide_out, R.anim.stay_still);

        TextView tvSubTitle = findViewById(R.id.tvSupportTittle);

        AppTypeface appTypeface = AppTypeface.getInstance(this);
        // Starts empty so that, with no intent, the origin check below falls to the plain-title
        // branch.
        String COMINFROM = "";
        if (getIntent() != null) {

            url = getIntent().getStringExtra("Link");
            title = getIntent().getStringExtra("Title");
            COMINFROM = getIntent().getStringExtra("COMINFROM");
        }
        Toolbar toolbar = findViewById(R.id.app_toobar);
        setSupportActionBar(toolbar);
        // Clears the default action bar title so only the centered TextView shows one.
        getSupportActionBar().setTitle("");

        TextView tittle = findViewById(R.id.tv_center);
        // From the support screen, the centered title shows the support label and the passed title
        // moves to the subtitle line; otherwise the subtitle is left as the layout defines it.
        if (COMINFROM.equals(getString(R.string.supportFragment))) {
            tittle.setText(getString(R.string.supportFragment));
            tvSubTitle.setText(title);
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setTypeface(appTypeface.getHind_semiBold());
        } else {
            tittle.setText(title);
        }

        tittle.setTypeface(appTypeface.getHind_semiBold());

        toolbar.setNavigationIcon(R.drawable.ic_login_back_icon_off);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        webView = (WebView) findViewById(R.id.webView1);
        // The client is installed before any load so the first page's start and finish callbacks
        // reach the progress bar.
        this.webView.setWebViewClient(new MyWebViewClient());
        webView.setSaveFromParentEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);

        progress = (ProgressBar) findViewById(R.id.progressBar_splsh);
        // Stays hidden until onPageStarted shows it.
        progress.setVisibility(View.GONE);

        webView.loadUrl(url);

        if (validateUrl(url)) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(url);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is overridden after finish so it applies to this activity's exit.
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.side_slide_in);
    }

    private boolean validateUrl(String url) {
        return true;
    }

    /**
     * Lets outside code set the progress bar's value directly.
     */
    public void setValue(int progress) {
        this.progress.setProgress(progress);
    }


    /**
     * Keeps navigation inside this WebView and mirrors page loading on the progress bar.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the link in the same view; returning true tells the WebView the load was
            // handled here, so no outside browser is opened.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hidden and set to full once the page completes, which undoes the state set in
            // onPageStarted.
            progress.setVisibility(View.GONE);
            progress.setProgress(100);
            super.onPageFinished(view, url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progress.setVisibility(View.VISIBLE);

            progress.setProgress(0);
            super.onPageStarted(view, url, favicon);

        }
    }
}
