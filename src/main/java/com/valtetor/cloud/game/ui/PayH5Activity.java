/*
 * Extends the web page screen so that a page's window.close() finishes the activity. The WebView,
 * JavaScript setting and URL load come from WebViewActivity.onCreate, which must run first so that
 * webView exists.
 */
package com.valtetor.cloud.game.ui;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Pay page for the "url" extra. It closes when the page calls window.close(), or on back; the game
 * screen then gets the result through onActivityResult.
 */
public class PayH5Activity extends WebViewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                finish();
            }
        });
    }
}
