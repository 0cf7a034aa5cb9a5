/*
 * Signs in with email credentials or an OAuth provider's stored data. onCreate reads the provider
 * name from the arguments, fetches the matching response from the auth controller, and asks the
 * server whether the session email is already used. A known email reports onEmailFound when
 * EXTR_CHECK was set, and otherwise signs in and reports onUserLoggedIn with the API token. An
 * unknown email reports onEmailNotFound. Because the request starts in onCreate,
 * setOnLoginActionListener must be called before the fragment is created. Failures dismiss the
 * dialog and show a toast instead of calling the listener.
 */
package com.evnelor.android.processors;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;

import com.evnelor.android.App;
import com.evnelor.android.OAuthDataProviderType;
import com.evnelor.android.R;
import com.evnelor.android.dto.FetchOAuthDataResponse;
import com.evnelor.android.fragments.BaseProcessor;
import com.evnelor.android.io.CoubException;
import com.evnelor.android.io.CoubServiceSubscriber;
import com.evnelor.android.model.CheckUniquenessResponse;
import com.evnelor.android.model.UserVO;

import rx.Observable;

public class EmailLoginProcessor extends BaseProcessor {

    public static final String EXTR_AUTH_PROVIDER = "extra_auth_provider";
    /**
     * Only the presence of this key matters; its stored value is never read.
     */
    public static final String EXTR_CHECK = "extra_check";

    private OAuthDataProviderType providerType;
    private String provider;
    private OnLoginActionListener loginActionListener;
    private String tempProvider;
    private FetchOAuthDataResponse resp;

    public EmailLoginProcessor() {
        TAG = EmailLoginProcessor.class.getSimpleName();
    }

    @Override
    public boolean canBeCancelled() {
        return false;
    }

    @Override
    public DialogInterface.OnCancelListener getOnCancelListener() {
        return null;
    }

    public static EmailLoginProcessor newInstance(OAuthDataProviderType providerType) {
        return newInstance(providerType, false);
    }

    public static EmailLoginProcessor newInstance(OAuthDataProviderType providerType, boolean check) {
        EmailLoginProcessor fragment = new EmailLoginProcessor();
        Bundle args = new Bundle();
        args.putString(EXTR_AUTH_PROVIDER, providerType.toString());
        // Stored only when true, so containsKey(EXTR_CHECK) equals the check flag.
        if (check)
            args.putBoolean(EXTR_CHECK, check);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            provider = getArguments().getString(EXTR_AUTH_PROVIDER);
            providerType = OAuthDataProviderType.getType(provider);
        }

        // The response is fetched again in findUserOnServer and signIn, so each step uses the
        // controller's current value.
        resp = App.getController().auth().getProviderResponse(provider);
        findUserOnServer();
    }

    private void findUserOnServer() {
        resp = App.getController().auth().getProviderResponse(provider);

        Observable<CheckUniquenessResponse> checkUniquenessObservable;

        // The password provider is checked by email alone; every other provider also sends its
        // provider name and uid.
        switch (providerType) {
            case password:
                checkUniquenessObservable = App.getService().checkUniqueness(resp.session.email, null, null);
                break;
            default:
                checkUniquenessObservable = App.getService().checkUniqueness(resp.session.email, resp.session.provider, resp.session.uid);
                break;
        }

        // Resolved while the fragment is attached, because the failure callback can arrive later.
        final String networkError = getString(R.string.network_error);
        checkUniquenessObservable.subscribe(new CoubServiceSubscriber<CheckUniquenessResponse>() {
            @Override
            protected void onServiceException(CoubException.Service exception) {
                // The dialog is closed and a toast is shown; the listener is not told about the
                // failure.
                dismiss();
                App.showCustomToast(networkError, Gravity.CENTER);
            }

            @Override
            public void onNext(CheckUniquenessResponse checkUniquenessResponse) {
                parseUniquenessResponse(checkUniquenessResponse.result);
            }
        });
    }

    protected void parseUniquenessResponse(CheckUniquenessResponse.Result result) {
        // A non-null email in the result means the email is already registered.
        if (result.email != null) { // user is already registered
            if (getArguments().containsKey(EXTR_CHECK)) {
                loginActionListener.onEmailFound();
            } else {
                signIn();
            }
        } else { // new user
            loginActionListener.onEmailNotFound();
        }
    }

    private void signIn() {
        resp = App.getController().auth().getProviderResponse(provider);

        // The provider is cleared on the response object just fetched, so the sign-in request goes
        // out without it, whichever provider type started the flow.
        resp.session.provider = null;

        Observable<UserVO> signInObservable = App.getService().signIn(resp);
        signInObservable.subscribe(new CoubServiceSubscriber<UserVO>() {
            @Override
            protected void onServiceException(CoubException.Service exception) {
                dismiss();
                // Every sign-in service failure is shown as a wrong password, whatever its cause.
                App.showCustomToast(getString(R.string.wrong_password), Gravity.CENTER);
            }

            @Override
            public void onNext(UserVO userVO) {
                // The provider type is derived again from the stored provider string rather than
                // taken from the field.
                loginActionListener.onUserLoggedIn(OAuthDataProviderType.getType(provider), userVO.apiToken);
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
        // Dismissed on pause, so a request still running then finishes without the dialog.
        dismiss();
    }


    /**
     * Not saved in the arguments or saved state, so it has to be set again on a recreated instance
     * before any callback arrives.
     */
    public void setOnLoginActionListener(OnLoginActionListener listener) {
        loginActionListener = listener;
    }

    public interface OnLoginActionListener {
        void onEmailFound();

        void onEmailNotFound();

        void onUserLoggedIn(OAuthDataProviderType providerType, String apiToken);
    }
}
