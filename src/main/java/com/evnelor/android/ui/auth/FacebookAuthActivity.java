/*
 * Facebook sign-in screen. onCreate sets homeUrl to the auth/facebook address from UrlBuilder, and
 * onResume loads it into the web view. A success response is parsed as the session of a new
 * FetchOAuthDataResponse, saved to the OAuth data store, and the screen finishes with OK. A
 * failure logs an analytics event and finishes canceled.
 */
package com.evnelor.android.ui.auth;

import android.os.Bundle;

import com.evnelor.android.App;
import com.evnelor.core.dto.FetchOAuthDataResponse;

import unnamed.Analytics;
import unnamed.ScreenUtils;
import unnamed.UrlBuilder;

public class FacebookAuthActivity extends BaseAuthActivity {
    /**
     * Returned as the screen name, which also prefixes the failure event name.
     */
    protected String analyticsPrefix = "FacebookWebActivity";

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        homeUrl = UrlBuilder.build("auth/facebook");

    }

    @Override
    public String getScreenName() {
        return analyticsPrefix;
    }

    @Override
    public void onPageLoadStarted(final String url) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because this runs in onResume, the page reloads whenever the screen returns to the
        // foreground.
        webView.loadUrl(homeUrl);
    }

    @Override
    public boolean shouldHandleUrl(final String url) {
        return false;
    }

    @Override
    public void onPageLoadFinished(final String url) {
    }

    @Override
    public void onOauthSuccess(final String response) {
        final FetchOAuthDataResponse oAuthDataResponse = new FetchOAuthDataResponse();
        // Only the session field is filled: the whole response string is read by Gson as one
        // Session object.
        oAuthDataResponse.session = ScreenUtils.gson.fromJson(response, FetchOAuthDataResponse.Session.class);
        App.component.getOAuthProvider().getOAuthDataStore().save(oAuthDataResponse);

        finishWithSuccess();
    }

    @Override
    public void onOauthFailure() {
        Analytics.logEvent(getScreenName() + "_signUpFacebook_failure");
        finishWithCancel();
    }

}
