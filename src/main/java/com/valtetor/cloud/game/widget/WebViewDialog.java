/*
 * Opens a fixed-size dialog that cannot be canceled and loads the given url in a WebView with
 * JavaScript on. A loading view shows until the first page finishes. The confirm button is the
 * only way to close it.
 */
package com.valtetor.cloud.game.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import base.display.DensityUtils;

import com.netease.wdonmyoji.gmc.R;

public class WebViewDialog extends Dialog {
  public String url;

  public WebViewDialog(Context context, String url) {
    super(context, R.style.CommonDialog);
    this.url = url;
  }

  @SuppressLint("SetJavaScriptEnabled")
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_web_view);
    setCancelable(false);
    setCanceledOnTouchOutside(false);

    int width = DensityUtils.getScreenWidth();
    int height = DensityUtils.getScreenHeight();

    // For example, a 1080x2340 screen gives a window of 788x1872. Integer division rounds down.
    width = width * 73 / 100;
    height = height * 4 / 5;

    getWindow().setLayout(width, height);

    WebView webView = findViewById(R.id.web_view);
    View confirmButton = findViewById(R.id.tv_confirm);
    View loadingView = findViewById(R.id.loading);
    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        WebViewDialog.this.dismiss();
      }
    });

    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setUseWideViewPort(true);

    webView.loadUrl(url);
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Every page finish swaps the loading view for the web view. Later navigations do not
        // bring the loading view back.
        loadingView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loading the url keeps every link inside this WebView instead of
        // passing it to another app.
        view.loadUrl(url);
        return true;
      }
    });
  }
}
