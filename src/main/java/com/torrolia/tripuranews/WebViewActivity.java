/*
 * Shows, in the layout's WebView, the page whose address arrives in the starting intent.
 */
package com.torrolia.tripuranews;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        // Links open inside this view rather than in the browser.
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        // The address comes only from the launching intent, so whatever starts this screen must
        // put it under the key url.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
