/*
 * Shows a terms-of-service page in a WebView built in code and sent as the whole screen. Its user
 * agent carries the app's version name, and a custom client keeps every followed link loading
 * inside this same view instead of passing it to another app.
 */
package com.evnelor.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evnelor.android.App;

public class TermsOfServiceActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView tosWv = new WebView(this);

        tosWv.getSettings().setUserAgentString("VidloopAndroid " + App.instance.getVersionName());

        tosWv.loadUrl("http://vidloop.example/tos");
        tosWv.setWebViewClient(new WebViewClient() {

            // Keep navigation inside this WebView
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                view.loadUrl(url);
                // Returning true tells the WebView the host handled the URL, which it did by
                // loading it into this same view.
                return true;
            }
        });
        setContentView(tosWv);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
