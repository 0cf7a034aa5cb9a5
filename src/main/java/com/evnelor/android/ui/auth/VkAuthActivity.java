/*
 * VK sign-in screen with the same flow as the other auth screens. onCreate points homeUrl at
 * auth/vkontakte, and every onResume reloads that page and logs a touched event. On success a
 * Session is parsed from the JSON response, wrapped in a FetchOAuthDataResponse and saved to the
 * OAuth data store before finishing with OK. On failure a failure event is logged and the screen
 * finishes canceled.
 */
package com.evnelor.android.ui.auth;

import android.os.Bundle;

import com.evnelor.android.App;
import com.evnelor.core.dto.FetchOAuthDataResponse;

import unnamed.Analytics;
import unnamed.ScreenUtils;
import unnamed.UrlBuilder;

public class VkAuthActivity extends BaseAuthActivity {
    /**
     * Used as the screen name, so event names read like VkontakteWebActivity_loginVk_success.
     */
    protected String analyticsPrefix = "VkontakteWebActivity";

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.homeUrl = UrlBuilder.build("auth/vkontakte");

    }

    @Override
    public String getScreenName() {
        return analyticsPrefix;
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.loadUrl(homeUrl);
        Analytics.logEvent(getScreenName() + "_loginVk_touched");
    }

    @Override
    public boolean shouldHandleUrl(final String url) {
        return false;
    }

    @Override
    public void onPageLoadStarted(final String url) {
    }

    @Override
    public void onPageLoadFinished(final String url) {
    }

    @Override
    public void onOauthSuccess(final String response) {
        Analytics.logEvent(getScreenName() + "_loginVk_success");
        final FetchOAuthDataResponse oAuthDataResponse = new FetchOAuthDataResponse();
        // Gson maps the response string to a Session, which becomes the only filled field of the
        // saved object.
        oAuthDataResponse.session = ScreenUtils.gson.fromJson(response, FetchOAuthDataResponse.Session.class);
        App.component.getOAuthProvider().getOAuthDataStore().save(oAuthDataResponse);

        finishWithSuccess();
    }

    @Override
    public void onOauthFailure() {
        Analytics.logEvent(getScreenName() + "_signUpVk_failure");
        // Finishes with RESULT_CANCELED, the same result that back navigation produces.
        finishWithCancel();
    }
}
