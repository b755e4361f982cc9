package com.valletia.professor.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valletia.common.basic.BaseActivity;

/**
 * Shows a web page, or a page of the app's assets, under its title. Extras: "name" the title,
 * "url" the address.
 */
public class WebActivity extends BaseActivity {

    public static Intent newIntent(Context context, String title, String url) {
        return new Intent(context, WebActivity.class).putExtra("name", title).putExtra("url", url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        setToolbarTitle(getIntent().getStringExtra("name"));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
