/*
 * Runs a social or password login as a fragment and reports the outcome through
 * OnUserActionListener. onCreate reads the provider from the arguments. Depending on the provider
 * and the sdk flag, it first enriches the stored provider response (fetchOAuthData, after a Google
 * token fetch for the Google SDK path), or goes straight to a uniqueness check on the server.
 * parseUniquenessResponse then picks sign-in, sign-up, a password request or new-account creation.
 * The current provider response lives in the auth controller, and it is re-read before each server
 * call because fetching updates it there.
 */
package com.evnelor.android.processors;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;

import com.evnelor.android.App;
import com.evnelor.android.OAuthDataProviderType;
import com.evnelor.android.R;
import com.evnelor.android.ces.CesService;
import com.evnelor.android.ces.Event;
import com.evnelor.android.dto.FetchOAuthDataResponse;
import com.evnelor.android.fragments.BaseProcessor;
import com.evnelor.android.io.CoubException;
import com.evnelor.android.io.CoubServiceSubscriber;
import com.evnelor.android.mixpanel.MixpanelService;
import com.evnelor.android.model.CheckUniquenessResponse;
import com.evnelor.android.model.UserVO;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;

import rx.Observable;
import rx.Subscription;

public class LoginProcessor extends BaseProcessor {
    
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    public static final String EXTR_AUTH_PROVIDER   = "extra_auth_provider";
    public static final String EXTR_AUTH_SDK        = "extra_auth_sdk";
    /**
     * The "oauth2:" prefix followed by space-separated scopes is the scope format
     * GoogleAuthUtil.getToken takes for an OAuth2 access token.
     */
    private static final String SCOPE = "oauth2:https://www.googleapis.com/auth/plus.login"
            + " https://www.googleapis.com/auth/plus.me https://www.googleapis.com/auth/userinfo.email"
            + " https://www.googleapis.com/auth/userinfo.profile";
    /**
     * Request codes handed to Play Services; their results go to the hosting activity's
     * onActivityResult.
     */
    static final int REQUEST_CODE_RECOVER_FROM_AUTH_ERROR = 1001;
    static final int REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR = 1002;

    /**
     * Outcome callbacks. The listener must be set before any server reply arrives, because the
     * calls below dereference it without a null check.
     */
    public static interface OnUserActionListener {
        public void onUserLoggedIn(OAuthDataProviderType type, String apiToken);
        public void onPasswordRequested();
        public void onCreatingNewAccount();
    }

    private String provider;
    private OAuthDataProviderType providerType;
    /**
     * Latest provider response; refreshed from the auth controller before each server call so
     * fetched additions are seen.
     */
    private FetchOAuthDataResponse resp;
    private OnUserActionListener userActionListener;
    private Subscription subscription;
    /**
     * True when the login came from a native provider SDK; it selects the token or data-fetch step
     * in onCreate.
     */
    private boolean sdk = false;

    public LoginProcessor() {
        TAG = LoginProcessor.class.getSimpleName();
        sdk = false;
    }

    @Override
    public DialogInterface.OnCancelListener getOnCancelListener() {
        return null;
    }

    public static LoginProcessor newInstance(OAuthDataProviderType type) {
        return newInstance(type, false);
    }

    /**
     * The sdk flag is stored only when true; onCreate keeps the default false when the key is
     * absent.
     */
    public static LoginProcessor newInstance(OAuthDataProviderType type, boolean sdk) {
        LoginProcessor f = new LoginProcessor();

        Bundle args = new Bundle();
        args.putString(EXTR_AUTH_PROVIDER, type.toString());

        if (sdk) args.putBoolean(EXTR_AUTH_SDK, sdk);

        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            Bundle args = getArguments();
            provider = args.getString(EXTR_AUTH_PROVIDER);
            providerType = OAuthDataProviderType.getType(provider);

            if (args.containsKey(EXTR_AUTH_SDK)) {
                sdk = args.getBoolean(EXTR_AUTH_SDK, false);
            }
        }

        resp = App.getController().auth().getProviderResponse(provider);

        // facebook: fetch more data if sdk, else look up; twitter: always fetch first; vkontakte
        // and password: look up directly; google: get a token first if sdk, else look up; any
        // other type closes the fragment.
        switch (providerType) {
            case facebook:
                if (sdk) fetchMoreDataFromProvider();
                else findUserOnServer();
                break;
            case twitter:
                fetchMoreDataFromProvider();
                break;
            case vkontakte:
                findUserOnServer();
                break;
            case google:
                if (sdk) new FetchGoogleTokenTask().execute();
                else findUserOnServer();
                break;
            case password:
                findUserOnServer();
                break;
            default:
                dismiss();
        }
    }

    /**
     * onNext saves the enriched response in the controller, and onCompleted then calls
     * findUserOnServer, which reloads it, so the lookup sees the new data.
     */
    private void fetchMoreDataFromProvider() {
        Observable<FetchOAuthDataResponse> obs = App.getService().fetchOAuthData(resp);
        obs.subscribe(new CoubServiceSubscriber<FetchOAuthDataResponse>() {
            @Override
            public void onCompleted() {
                findUserOnServer();
            }

            @Override
            protected void onServiceException(CoubException.Service e) {
                // Removes resp.session.token from Google's token cache so a later getToken fetches
                // a fresh one, then closes with a network-error toast.
                GoogleAuthUtil.invalidateToken(getActivity(), resp.session.token);
                dismiss();
                App.showCustomToast(getString(R.string.network_error), Gravity.CENTER);
            }

            @Override
            public void onNext(FetchOAuthDataResponse fetchOAuthDataResponse) {
                App.getController().auth().addProviderResponse(fetchOAuthDataResponse);
            }
        });
    }

    private void findUserOnServer() {
        resp = App.getController().auth().getProviderResponse(provider);
        // The server matches on email, provider name and provider uid together.
        Observable<CheckUniquenessResponse> obs = App.getService().checkUniqueness(resp.session.email, resp.session.provider, resp.session.uid);
        obs.subscribe(new CoubServiceSubscriber<CheckUniquenessResponse>() {

            @Override
            protected void onServiceException(CoubException.Service e) {
                dismiss();
                App.showCustomToast(getString(R.string.network_error), Gravity.CENTER);
            }

            @Override
            public void onNext(CheckUniquenessResponse r) {
                parseUniquenessResponse(r.result);
            }
        });
    }

    /**
     * oauth set means this provider account already exists, so sign in. Otherwise, a null email
     * means nothing was found, so a new account is created.
     */
    protected void parseUniquenessResponse(CheckUniquenessResponse.Result res) {

            /*
            API implementation
             result.oauth - user of this current provider already exists
             result.email - user with such email already exists
                result.email == "password" - only user with password found
                result.email == "facebook" - user with facebook provider found
             */

        if (res.oauth != null) { // oauth == provider
            signIn();
        } else {
            if (res.email == null) {
                // no users found
                userActionListener.onCreatingNewAccount();
            } else {
                // Only a password account holds the email: facebook or google sign up, and other
                // providers (e.g. twitter) must supply the password to link.
                if (res.email.equals(OAuthDataProviderType.password.toString())) {
                    // only password user found
                    if (resp.session.provider.equals(OAuthDataProviderType.facebook.toString())
                            || resp.session.provider.equals(OAuthDataProviderType.google.toString()) )  {
                        // if facebook or google
                        signUp();
                    } else {
                        // ask for password if user wanna connect twitter or vk to his user
                        userActionListener.onPasswordRequested();
                    }
                } else {
                    // provider user found
                    resp = App.getController().auth().getProviderResponse(provider );
                    // Example: email "google" with session provider "google" signs in; email
                    // "facebook" with session provider "google" signs up.
                    if (res.email.equals(resp.session.provider)) {
                        signIn();
                    } else {
                        signUp();
                    }
                }
            }
        }
    }

    /**
     * Logs signin_start to both trackers, then posts the freshly read response; the subscription
     * is kept so onPause can cancel it.
     */
    private void signIn() {
        CesService.getInstance().trackEvent(
                new Event("signin_start")
                        .addParam("via", provider));
        MixpanelService.trackEvent(
                new com.evnelor.android.mixpanel.Event("signin_start")
                        .addParam("via", provider));

        resp = App.getController().auth().getProviderResponse(provider);         // check provider again
        Observable<UserVO> obs = App.getService().signIn(resp);
        subscription = obs.subscribe(new CoubServiceSubscriber<UserVO>() {

            @Override
            protected void onServiceException(CoubException.Service e) {
                dismiss();
            }

            @Override
            public void onNext(UserVO userVO) {
                // The reported type comes from the session's provider string, not from the
                // provider argument.
                userActionListener.onUserLoggedIn(OAuthDataProviderType.getType(resp.session.provider), userVO.apiToken);
            }
        });
    }

    /**
     * Same shape as signIn, but it posts to signUp and logs signup_start.
     */
    private void signUp() {
        CesService.getInstance().trackEvent(
                new Event("signup_start")
                        .addParam("via", provider));
        MixpanelService.trackEvent(
                new com.evnelor.android.mixpanel.Event("signup_start")
                        .addParam("via", provider));

        resp = App.getController().auth().getProviderResponse(provider);         // check provider again
        Observable<UserVO> obs = App.getService().signUp(resp);
        subscription = obs.subscribe(new CoubServiceSubscriber<UserVO>() {

            @Override
            protected void onServiceException(CoubException.Service e) {
                dismiss();
            }

            @Override
            public void onNext(UserVO userVO) {
                // signup_finished is logged only once the server has returned the new user.
                trackSignUp(provider);
                userActionListener.onUserLoggedIn(OAuthDataProviderType.getType(resp.session.provider), userVO.apiToken);
            }
        });
    }

    private void trackSignUp(String via) {
        CesService.getInstance().trackEvent(
                new Event("signup_finished")
                        .addParam("via", via));
        MixpanelService.trackEvent(
                new com.evnelor.android.mixpanel.Event("signup_finished")
                        .addParam("via", via));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Leaving the screen closes the fragment. Only the sign-in or sign-up call is stored in
     * subscription, so only that call is cancelled here.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismiss();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public void setOnUserActionListener(OnUserActionListener l) {
        userActionListener = l;
    }

    @Override
    public boolean canBeCancelled() {
        return false;
    }

    /**
     * Gets a Google OAuth token off the main thread. A non-null token is written into the session
     * and the flow continues with fetchMoreDataFromProvider.
     */
    private class FetchGoogleTokenTask extends AsyncTask <String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String token = null;
            try {
                // getToken blocks on network and Play Services, which is why it runs in
                // doInBackground.
                token = GoogleAuthUtil.getToken(getActivity(), resp.session.email, SCOPE, null);
            } catch (final UserRecoverableAuthException e) {
                // The availability subclass is tested first because it is itself a
                // UserRecoverableAuthException; it shows the Play Services error dialog on the UI
                // thread.
                if (e instanceof GooglePlayServicesAvailabilityException) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int statusCode = ((GooglePlayServicesAvailabilityException) e).getConnectionStatusCode();
                            // Unable to resolve, message user appropriately
                            Dialog d = GooglePlayServicesUtil.getErrorDialog(statusCode, getActivity(), REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
                            d.show();

                        }
                    });
                } else if (getActivity() != null) {
                    // Other recoverable errors launch the intent carried by the exception, such as
                    // a consent screen, for a result.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = e.getIntent();
                            getActivity().startActivityForResult(intent, REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
                        }
                    });
                } else {
                    dismiss();
                }
            } catch (GoogleAuthException authEx) {
                // Non-recoverable auth errors close the fragment. An IOException is only printed,
                // and in every failing case the returned token stays null.
                dismiss();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return token;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // A null token ends the task with no further step.
            if (s != null) {
                resp.session.token = s;
                fetchMoreDataFromProvider();
            }
        }
    }
}
