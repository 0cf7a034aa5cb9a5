/*
 * Shows a web page in an activity with a loading overlay and passes page events and OAuth results
 * from page scripts to subclass hooks. onCreate inflates the layout, turns on JavaScript and DOM
 * storage, installs PageClient and exposes OauthBridge to scripts under the name "Android". The
 * page stays hidden behind the loading view until a load finishes. PageClient hands URL decisions
 * and load start and finish to the abstract methods, and OauthBridge forwards script calls to
 * onOauthSuccess and onOauthFailure.
 */
package com.evnelor.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evnelor.android.R;

public abstract class WebViewActivity extends CoubActivity {

	protected String tag = "WebViewActivity";
	protected WebView webView;
	protected View layout;
	protected View loadingView;
	public String homeUrl = "www.google.com";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The layout is inflated before setContentView so the web view can be found and configured
        // first.
        layout = getLayoutInflater().inflate(R.layout.activity_oauth_browser, null);
        webView = (WebView)layout.findViewById(R.id.webview);
        loadingView = layout.findViewById(R.id.progress_layout);
        
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Set WebView client
        webView.setWebViewClient(new PageClient());
        // expose the OAuth callbacks to page scripts
        webView.addJavascriptInterface(new OauthBridge(this), "Android");
        
        this.setContentView(layout);

        // The web view stays hidden until onPageFinished reveals it.
        webView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onResume() {
    	webView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onDestroy() 
    {
        // The field is cleared after destroy so the next check finds null and destroy is not
        // called twice.
        if(webView != null) {
              webView.destroy();
              webView = null;
             }
        super.onDestroy();
    }
    
    /**
     * 
     * @param url URL of the page we are going to change to
     * @return true if we will perform operations, false otherwise
     */
    abstract protected boolean shouldHandleUrl(String url);
    abstract protected void onPageLoadStarted(String url);
    abstract protected void onPageLoadFinished(String url);
    
    abstract protected void onOauthSuccess(String code);
	abstract protected void onOauthFailure();
    
    class PageClient extends WebViewClient {
    	
    	@Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
    		// Returning true stops the WebView from loading the URL itself, so a subclass that
    		// returns true must handle that navigation.
    		return shouldHandleUrl(url);
    	}
    	
    	@Override
    	public void onPageStarted(WebView view, String url, Bitmap favicon){
            // The overlay comes back for each new page, but the web view is not hidden again, so
            // the previous page stays beneath it.
            loadingView.setVisibility(View.VISIBLE);
    		onPageLoadStarted(url);
    	}
    	
    	@Override
    	public void onPageFinished(WebView view, String url){
    		onPageLoadFinished(url);
            // If showing the views throws, the trace is printed and the activity closes.
            try {
            webView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
    	}
    	
		@Override
    	public void onLoadResource(WebView view, String url){
			
    	}
    }

    public class OauthBridge {
        Context mContext;

        // Instantiate the interface and set the context
        OauthBridge(Context c) {
            mContext = c;
        }
        
        /**
         * Called from page JavaScript on a WebView thread
         */
        @JavascriptInterface
        public void oauthSuccess(String code) {
        	
        	// This call does not run on the main thread, so a subclass that updates views here
        	// must post that work to the UI thread.
        	onOauthSuccess(code);
        }
        
        @JavascriptInterface
        public void oauthFailure() {	
        	
        	onOauthFailure();
        }
        
    }
}
