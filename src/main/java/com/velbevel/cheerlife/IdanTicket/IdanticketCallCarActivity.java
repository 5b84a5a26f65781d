/*
 * Shows a web form inside the app for the ticket whose "uuid" extra came with the launching
 * intent. The screen's own back button stands in for the hidden action bar.
 */
package com.velbevel.cheerlife.IdanTicket;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.velbevel.cheerlife.R;

public class IdanticketCallCarActivity extends AppCompatActivity {

    private WebView myWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_idanticket_call_car);

        getSupportActionBar().hide();

        Bundle bundle = getIntent().getExtras();

        ImageView back_btn =  findViewById(R.id.idanbean_back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a key-down back event is dispatched; finish() then closes the screen
                // regardless.
                IdanticketCallCarActivity.this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK));
                finish();
            }
        });

        myWebView = findViewById(R.id.idanbean_webview);
        myWebView.setWebViewClient(new IdanticketCallCarActivity.MyWebViewClient());
        WebSettings webSettings = myWebView.getSettings();
        // JavaScript, DOM storage, database storage and cookies are all turned on for pages loaded
        // in this WebView.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        CookieManager m = CookieManager.getInstance();
        m.setAcceptCookie(true);
        // The uuid is appended unencoded as a query parameter; a missing extra appends the text
        // "null".
        myWebView.loadUrl("https://forms.example/to/FORM_ID?uuid="+bundle.getString("uuid"));



    }

    /**
     * Keeps navigation inside the WebView; the page start and finish hooks only call through to
     * the base class.
     */
    private class MyWebViewClient extends WebViewClient {
        private ProgressDialog progress;
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            //開始載入網頁


        }

        @Override
        public void onPageFinished(WebView view, String url) {
        //網頁載入結束
            if(progress != null && progress.isShowing()){

            }
            super.onPageFinished(view, url);
        }

        /**
         * Returning false lets the WebView load every link itself instead of handing it to another
         * app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        //返回 false 讓 WebView 處置 url

            return false;
        }


    }
}
