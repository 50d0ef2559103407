/*
 * Shows the recommended apps page in a WebView that fills the activity; the plain WebViewClient
 * keeps links tapped on the page loading inside that view instead of handing them to another app.
 */
package com.lorreza.mandala.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorreza.mandala.BaseActivity;

/**
 * The recommended apps page.
 */
public class AppRecommend extends BaseActivity {
    public static final String RECOMMEND_URL = "http://recommend.example/mandala/apps.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(RECOMMEND_URL);
    }
}
