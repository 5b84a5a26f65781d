/*
 * Shows either the privacy policy page or the FAQ page in a WebView with a matching title, chosen
 * by the "mode" extra: "privacy" selects the policy and any other value the FAQ. The extra must be
 * present, since readHtmlFormAssets calls equals on it directly.
 */
package com.velbevel.cheerlife.Views;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.SuperClass.BaseActivity;

public class WebActivity extends BaseActivity {


    @BindView(R.id.privacy_web)
    WebView privacyWeb;
    @BindView(R.id.web_top_textview)
    TextView webTopTextview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_fragment_v2);
        ButterKnife.bind(this);
        readHtmlFormAssets(getIntent().getStringExtra("mode"));
    }

    private void readHtmlFormAssets(String mode) {
        WebSettings webSettings = privacyWeb.getSettings();
        // Together these lay the page out at its own viewport width and zoom out so that whole
        // width fits the view.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        if (mode.equals("privacy")) {
            webTopTextview.setText("使用者條款與隱私權政策");
            privacyWeb.loadUrl("https://cdn.app-service.example/static/privacy/policy.html");
        } else {
            webTopTextview.setText("常見問題");
            privacyWeb.loadUrl("https://cdn.app-service.example/static/privacy/FAQ.html");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A slide down replaces the default closing transition.
        overridePendingTransition(R.anim.fade_in, R.anim.slide_out_down);
    }
}
