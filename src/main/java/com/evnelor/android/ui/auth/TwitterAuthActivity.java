/*
 * Signs a user in through Twitter's OAuth web flow with twitter4j, inside the web view supplied by
 * BaseAuthActivity. onCreate reads the consumer key and secret from resources and builds a static
 * client, and a background task fetches a request token and loads its authentication URL. When the
 * web view reaches the configured callback URL, the verifier from its query starts a second task
 * that trades the request token and verifier for an access token. That token is wrapped in a
 * provider response and handed to the auth controller before success is reported. Every step and
 * failure is sent to both analytics services.
 */
package com.evnelor.android.ui.auth;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import com.evnelor.android.App;
import com.evnelor.android.OAuthDataProviderType;
import com.evnelor.android.R;
import com.evnelor.android.ces.CesService;
import com.evnelor.android.ces.Event;
import com.evnelor.android.dto.FetchOAuthDataResponse;
import com.evnelor.android.io.EndPoints;
import com.evnelor.android.mixpanel.MixpanelService;

import timber.log.Timber;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterAuthActivity extends BaseAuthActivity {

    protected String TAG = "TwitterWebActivity";
    /**
     * Both fields are static: authTwitter sets the client and RequestTokenTask sets the request
     * token, and AccessTokenTask reads both, so the request token must be obtained first.
     */
    private static Twitter twitter;
    private static RequestToken requestToken;
    private AccessToken accessToken;
    private String oauthVerifier;
    /**
     * These defaults are replaced by resource strings in obtainTwitterKeys before the client is
     * configured.
     */
    private String TWITTER_CONSUMER_KEY = "ConsumerKey";
    private String TWITTER_CONSUMER_SECRET = "ConsumerSecret";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The keys have to be loaded before authTwitter builds the client configuration from them.
        obtainTwitterKeys();
        super.onCreate(savedInstanceState);
        url = EndPoints.buildPath("auth/twitter");
        authTwitter();
    }

    private void obtainTwitterKeys() {
        TWITTER_CONSUMER_KEY = getResources().getString(R.string.twitter_consumer_key);
        TWITTER_CONSUMER_SECRET = getResources().getString(R.string.twitter_consumer_secret);
    }

    private void authTwitter() {

        CesService.getInstance().trackEvent(new Event("login_twitter_auth_opened"));
        MixpanelService.trackEvent(new com.evnelor.android.mixpanel.Event("login_twitter_auth_opened"));

        ConfigurationBuilder confbuilder = new ConfigurationBuilder();
        Configuration conf = confbuilder
                .setOAuthConsumerKey(TWITTER_CONSUMER_KEY)
                .setOAuthConsumerSecret(TWITTER_CONSUMER_SECRET)
                .build();
        twitter = new TwitterFactory(conf).getInstance();

        // The token request is network work, so it runs in an AsyncTask; it comes after the client
        // is built because the task uses it.
        new RequestTokenTask().execute();
    }

    @Override
    protected boolean onShouldOverrideUrlLoading(String uri) {
        // Only the path is logged; the query may carry OAuth tokens
        Timber.d("URL: " + Uri.parse(uri).getPath());
        // Only the callback URL is intercepted; a callback lacking oauth_verifier reports an error
        // at once, and every other URL returns false.
        if (uri.contains(getResources().getString(R.string.twitter_callback))) {
            Uri twitterUri = Uri.parse(uri);
            oauthVerifier = twitterUri.getQueryParameter("oauth_verifier");
            Timber.d("OAuthVerifier received: " + (oauthVerifier != null));
            if (oauthVerifier != null) {
                new AccessTokenTask().execute();
            } else {
                sendError();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onPageLoadingStarted(String url) {
    }

    @Override
    protected void onPageLoadingFinished(String url) {
    }

    @Override
    protected void onAuthSuccess(String url) {
        CesService.getInstance().trackEvent(new Event("login_twitter_auth_success"));
        MixpanelService.trackEvent(new com.evnelor.android.mixpanel.Event("login_twitter_auth_success"));
        sendResultOk();
    }

    @Override
    protected void onAuthFailure() {

        CesService.getInstance().trackEvent(new Event("signup_oauth_failure").addParam("via", "twitter"));
        MixpanelService.trackEvent(new com.evnelor.android.mixpanel.Event("signup_oauth_failure").addParam("via", "twitter"));
        sendError();
    }

    /**
     * Runs once a verifier has arrived; a null result tells onPostExecute that the exchange
     * failed.
     */
    private class AccessTokenTask extends AsyncTask<Void, Void, AccessToken> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected AccessToken doInBackground(Void... params) {

            try {
                CesService.getInstance().trackEvent(new Event("login_twitter_auth_access_token_request"));
                MixpanelService.trackEvent(new com.evnelor.android.mixpanel.Event("login_twitter_auth_access_token_request"));
                // Exchanges the static request token and the received verifier; the result is also
                // kept in the accessToken field.
                accessToken = twitter.getOAuthAccessToken(requestToken, oauthVerifier);
                return accessToken;
            } catch (TwitterException e) {
                e.printStackTrace();
                CesService.getInstance().trackEvent(new Event("login_twitter_auth_access_token_request_failed"));
                MixpanelService.trackEvent(new com.evnelor.android.mixpanel.Event("login_twitter_auth_access_token_request_failed"));
                sendError();
                return null;
            }

        }

        @Override
        protected void onPostExecute(AccessToken accessToken) {
            // The failure was already reported in doInBackground
            if (accessToken == null) {
                return;
            }
            CesService.getInstance().trackEvent(new Event("login_twitter_auth_access_token_success"));
            MixpanelService.trackEvent(new com.evnelor.android.mixpanel.Event("login_twitter_auth_access_token_success"));
            // The provider response carries the provider name twitter, the token, the secret and
            // the numeric user id as a decimal string, so user id 12345 becomes "12345".
            FetchOAuthDataResponse response = new FetchOAuthDataResponse();
            response.session.provider = OAuthDataProviderType.twitter.toString();
            response.session.token = accessToken.getToken();
            response.session.secret = accessToken.getTokenSecret();
            response.session.uid = Long.toString(accessToken.getUserId());
            // The response is handed to the auth controller before sendResultOk reports success.
            App.getController().auth().addProviderResponse(response);
            sendResultOk();
        }

    }


    /**
     * Fetches the request token; the callback URL from resources is the same string
     * onShouldOverrideUrlLoading watches for.
     */
    private class RequestTokenTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                CesService.getInstance().trackEvent(new Event("login_twitter_auth_token_request"));
                MixpanelService.trackEvent(new com.evnelor.android.mixpanel.Event("login_twitter_auth_token_request"));
                requestToken = twitter.getOAuthRequestToken(getResources().getString(R.string.twitter_callback));
            } catch (TwitterException e) {
                CesService.getInstance().trackEvent(new Event("login_twitter_auth_token_request_failed"));
                MixpanelService.trackEvent(new com.evnelor.android.mixpanel.Event("login_twitter_auth_token_request_failed"));
                e.printStackTrace();
                // On failure requestToken is not assigned in this run.
                sendError();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The authentication page loads only when the web view exists and a request token is
            // set; otherwise nothing is opened.
            if (mWebView != null && requestToken != null) {
                mWebView.loadUrl(requestToken.getAuthenticationURL());
                CesService.getInstance().trackEvent(new Event("login_twitter_auth_web_opened"));
                MixpanelService.trackEvent(new com.evnelor.android.mixpanel.Event("login_twitter_auth_web_opened"));
            }
            super.onPostExecute(aVoid);
        }
    }
}
