/*
 * Opens a fixed page in the inherited web view when created; every page, URL and OAuth hook is
 * empty, and shouldHandleUrl returns false for every URL.
 */
package com.evnelor.android.ui;

import android.os.Bundle;

public class SaveVineWebViewActivity extends WebViewActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.loadUrl("http://loops.example/vine");
    }

    @Override
    protected void onPageLoadStarted(String url) {
    }

    @Override
    protected void onPageLoadFinished(String url) {
    }

    @Override
    protected boolean shouldHandleUrl(String url) {
        return false;
    }

    @Override
    protected void onOauthSuccess(String code) {
    }

    @Override
    protected void onOauthFailure() {
    }

    @Override
    public String getScreenName() {
        // Returns the inherited tag field.
        return tag;
    }
}
