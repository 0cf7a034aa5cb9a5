/*
 * Links a social provider's authorization to a channel, as a processor fragment that starts its
 * work from onCreate. Depending on the provider and the sdk flag, it takes one of three routes. It
 * may send the cached provider response straight to addProviderAuth, or first refresh that
 * response through fetchOAuthData. For Google via SDK it first gets an OAuth token on a background
 * task and then refreshes. Each route ends in addAuth, which re-reads the cached response, stamps
 * the channel id and reports the resulting channel to the listener. The subscription field holds
 * the current request so onPause can unsubscribe it.
 */
package com.evnelor.android.processors;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.evnelor.android.App;
import com.evnelor.android.OAuthDataProviderType;
import com.evnelor.android.dto.FetchOAuthDataResponse;
import com.evnelor.android.fragments.BaseDialogFragment;
import com.evnelor.android.fragments.BaseProcessor;
import com.evnelor.android.io.CoubException;
import com.evnelor.android.io.CoubServiceSubscriber;
import com.evnelor.android.model.AuthDataVO;
import com.evnelor.android.model.ChannelVO;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;

import rx.Observable;
import rx.Subscription;

public class AuthAddProcessor extends BaseProcessor {

    /**
     * Channel the authorization is added to; copied into resp.id just before the add request.
     */
    private int channelId;

    private OAuthDataProviderType providerType;

    private String provider;
    /**
     * True when the provider login came through a native SDK; it changes the facebook and google
     * routes in onCreate.
     */
    private boolean sdk = false;

    /**
     * Filled from the add response in onNext and handed to the listener on completion.
     */
    private ChannelVO channel;
    private FetchOAuthDataResponse resp;

    /**
     * Current request; reassigned when the fetch hands over to the add request in its onCompleted.
     */
    private Subscription subscription;

    public static final String EXTR_CHANNEL_ID = "extra_channel_id";
    public static final String EXTR_AUTH_PROVIDER = "extra_auth_provider";
    public static final String EXTR_AUTH_SDK = "extra_auth_sdk";

    public AuthAddProcessor() {
        TAG = "AuthProcessor";
    }

    public static AuthAddProcessor newInstance(int channelId, OAuthDataProviderType providerType) {
        return newInstance(channelId, providerType, false);
    }

    public static AuthAddProcessor newInstance(int channelId, OAuthDataProviderType providerType, boolean sdk) {
        AuthAddProcessor fragment = new AuthAddProcessor();
        Bundle arguments = new Bundle();
        arguments.putInt(EXTR_CHANNEL_ID, channelId);
        arguments.putString(EXTR_AUTH_PROVIDER, providerType.toString());
        // The flag is only stored when true; onCreate treats a missing key as false.
        if (sdk) {
            arguments.putBoolean(EXTR_AUTH_SDK, sdk);
        }
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public DialogInterface.OnCancelListener getOnCancelListener() {
        return null;
    }

    @Override
    public boolean canBeCancelled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (getArguments() != null) {
            Bundle args = getArguments();
            channelId = args.getInt(EXTR_CHANNEL_ID);
            provider = args.getString(EXTR_AUTH_PROVIDER);
            providerType = OAuthDataProviderType.getType(provider);

            if (args.containsKey(EXTR_AUTH_SDK)) {
                sdk = args.getBoolean(EXTR_AUTH_SDK, false);
            }
        }

        // Read before the switch because the fetch and Google token routes use resp directly;
        // addAuth reads the cache again itself.
        resp = App.getController().auth().getProviderResponse(provider);

        // Other provider types start no request. For example, twitter always refreshes before
        // adding and vkontakte always adds directly. Facebook and google refresh first only when
        // sdk is true, and google also fetches a token before that.
        switch (providerType) {
            case facebook:
                if (sdk) {
                    fetchMoreDataFromProvider();
                } else {
                    addAuth();
                }
                break;
            case twitter:
                fetchMoreDataFromProvider();
                break;
            case vkontakte:
                addAuth();
                break;
            case google:
                if (sdk) {
                    new FetchGoogleTokenTask().execute();
                } else {
                    addAuth();
                }
                break;
        }
    }



    private void fetchMoreDataFromProvider() {

        Observable<FetchOAuthDataResponse> fetchOAuthDataResponseObservable = App.getService().fetchOAuthData(resp);
        // onNext puts the refreshed response into the controller cache, then onCompleted calls
        // addAuth, which reads it back from the cache; the order matters because addAuth does not
        // use this method's resp.
        subscription = fetchOAuthDataResponseObservable.subscribe(new CoubServiceSubscriber<FetchOAuthDataResponse>() {

            @Override
            public void onCompleted() {
                addAuth();
            }

            @Override
            protected void onServiceException(CoubException.Service ex) {
                // On failure the session token is invalidated through GoogleAuthUtil before the
                // dialog closes.
                GoogleAuthUtil.invalidateToken(getActivity(), resp.session.token);
                dismiss();
            }

            @Override
            public void onNext(FetchOAuthDataResponse response) {
                resp = response;
                // The refreshed response is tagged with the provider name this processor was
                // created with before it is cached.
                resp.session.provider = provider;
                App.getController().auth().addProviderResponse(resp);
            }
        });
    }

    private void addAuth() {
        // Re-reads the cache so a response refreshed by fetchMoreDataFromProvider is the one sent.
        resp = App.getController().auth().getProviderResponse(provider);
        resp.id = channelId;

        Observable<AuthDataVO> authObservable = App.getService().addProviderAuth(resp);
        subscription = authObservable.subscribe(new CoubServiceSubscriber<AuthDataVO>() {

            @Override
            public void onCompleted() {
                // Listeners implementing AuthAddResponseListener get the linked channel; others
                // only get the generic success call.
                if (mListener instanceof AuthAddProcessor.AuthAddResponseListener) {
                    ((AuthAddResponseListener) mListener).onAuthAddSuccess(channel);
                } else {
                    mListener.onRequestSuccess();
                }
            }

            @Override
            protected void onServiceException(CoubException.Service ex) {
                mListener.onRequestError();
            }

            @Override
            public void onNext(AuthDataVO authDataVO) {
                channel = authDataVO.channel;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unsubscribing stops the current request's callbacks from reaching the listener after the
        // fragment pauses.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        dismiss();
    }

    public ChannelVO getChannelVO() {
        return channel;
    }

    /**
     * Richer listener variant; addAuth detects it with an instanceof check on the base listener.
     */
    public interface AuthAddResponseListener extends BaseDialogFragment.ResponseListener {
        public void onAuthAddSuccess(ChannelVO channel);
    }

    /**
     * OAuth2 scopes requested when asking GoogleAuthUtil for a token.
     */
    private static final String SCOPE = "oauth2:https://www.googleapis.com/auth/plus.login" +
            " https://www.googleapis.com/auth/plus.me " +
            "https://www.googleapis.com/auth/userinfo.email " +
            "https://www.googleapis.com/auth/userinfo.profile";
    /**
     * Request codes used when token retrieval needs the user to act through a dialog or recovery
     * activity.
     */
    final static int REQUEST_CODE_RECOVER_FROM_AUTH_ERROR = 1001;
    final static int REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR = 1002;

    //Getting google plus auth_token. SHOULD BE RUN ON BACKGROUND THREAD (IN AsyncTask)
    private class FetchGoogleTokenTask extends AsyncTask<String, Void, String> {

        /**
         * Calls GoogleAuthUtil.getToken off the main thread for the account email in the cached
         * session. Any exception leaves token null, so onPostExecute does nothing. For recoverable
         * errors it also shows a Play Services error dialog or starts the recovery intent on the
         * UI thread.
         */
        @Override
        protected String doInBackground(String... params) {
            String token = null;
            try {
                token = GoogleAuthUtil.getToken(getActivity(),
                        resp.session.email,
                        SCOPE, null);
            } catch (final UserRecoverableAuthException authException) {
                if (authException instanceof GooglePlayServicesAvailabilityException) {
                    // UI work goes through runOnUiThread because doInBackground runs on a worker
                    // thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int statusCode = ((GooglePlayServicesAvailabilityException)authException).getConnectionStatusCode();
                            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(statusCode,
                                    getActivity(), REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
                            dialog.show();
                        }
                    });

                } else {
                    // Unable to authenticate, such as when the user has not yet granted
                    // the app access to the account, but the user can fix this.
                    // Forward the user to an activity in Google Play services.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = authException.getIntent();
                            startActivityForResult(intent, REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
                        }
                    });
                }
            } catch (GoogleAuthException googleAuthException) {
                // A non-recoverable auth error closes the dialog.
                dismiss();
            } catch (IOException ioException) {
                // A network error is only printed; token stays null.
                ioException.printStackTrace();
            }
            return token;
        }

        @Override
        protected void onPostExecute(String token) {
            super.onPostExecute(token);
            // Only a real token continues the flow: it replaces the session token and starts the
            // refresh, which then leads to addAuth.
            if (token != null) {
                resp.session.token = token;
                fetchMoreDataFromProvider();
            }
        }
    }
}
