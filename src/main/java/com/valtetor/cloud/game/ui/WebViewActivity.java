/*
 * Activity that builds a WebView in code as its whole content, enables JavaScript and loads the
 * URL from the intent's "url" extra; PayH5Activity extends it and reuses webView.
 */
package com.valtetor.cloud.game.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Full-screen page for the "url" extra (promote and pay pages). Back closes it.
 */
public class WebViewActivity extends Activity {
    public WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Links open in this page, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        // The page loads in onCreate, so a recreated activity loads it again from the start.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
