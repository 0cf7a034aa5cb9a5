/*
 * Runs a one-shot account sign-up as a processor fragment. The provider name travels in the
 * arguments bundle, and onCreate reads it and starts signUp at once. signUp takes the cached OAuth
 * response for that provider from the auth controller and sends it to the sign-up service. On
 * success the sign-up is tracked in two analytics services and the listener receives the provider
 * type and API token; on a service error the dialog closes and a generic error toast appears.
 */
package com.evnelor.android.processors;

import android.content.DialogInterface;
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
import com.evnelor.android.model.UserVO;

import rx.Observable;

public class AccCreateProcessor extends BaseProcessor {

	private OAuthDataProviderType providerType;

	private String provider;
	private FetchOAuthDataResponse resp;

	/**
	 * Argument key holding the provider enum's toString form; onCreate maps it back with
	 * OAuthDataProviderType.getType.
	 */
	public static final String EXTR_AUTH_PROVIDER = "extra_auth_provider";

	@Override
	public DialogInterface.OnCancelListener getOnCancelListener() {
		return null;
	}

	public AccCreateProcessor() {
        TAG = "AccCreateProcessor";
	}

	@Override
	public boolean canBeCancelled() {
		return true;
	}


	/**
	 * The provider is stored as a string because arguments live in a Bundle; calling toString
	 * means providerType must not be null.
	 */
	public static AccCreateProcessor newInstance(OAuthDataProviderType providerType) {
		AccCreateProcessor fragment = new AccCreateProcessor();
		Bundle arguments = new Bundle();
		arguments.putString(AccCreateProcessor.EXTR_AUTH_PROVIDER, providerType.toString());

		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(getArguments() != null) {
			provider = getArguments().getString(EXTR_AUTH_PROVIDER);
			providerType = OAuthDataProviderType.getType(provider);
		}
		// signUp runs even without arguments, in which case provider stays null and the controller
		// lookup is made with null.
		signUp();

	}

	private void signUp() {
		resp = App.getController().auth().getProviderResponse(provider);

		// For the password provider the session's provider field is set to null before the
		// response is sent; other providers send it unchanged.
		if (OAuthDataProviderType.getType(provider) == OAuthDataProviderType.password) {
			resp.session.provider = null;
		}

        // Resolved up front so the error callback only needs the captured string, not the
        // fragment's resources.
        final String errorMsg = getResources().getString(R.string.common_error_msg_unknown);
        Observable<UserVO> signUpObservable = App.getService().signUp(resp);
        signUpObservable.subscribe(new CoubServiceSubscriber<UserVO>() {

            @Override
            protected void onServiceException(CoubException.Service ex) {
                dismiss();
                App.showCustomToast(errorMsg, Gravity.CENTER);
            }

            @Override
            public void onNext(UserVO userVO) {
                trackSignUp(provider);
                // Only onNext reports success, so the listener hears nothing unless a user is
                // emitted.
                createAccountListener.onUserLoggedIn(OAuthDataProviderType.getType(provider), userVO.apiToken);
            }
        });
    }

    private void trackSignUp(String what) {
        try {
            // Both trackers get the same event name and "via" parameter. An exception from the
            // first skips the second, but either way it is printed and swallowed, so the login
            // callback still runs.
            CesService.getInstance().trackEvent(new Event("signup_finished").addParam("via", what));
            MixpanelService.trackEvent(new com.evnelor.android.mixpanel.Event("signup_finished").addParam("via", what));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		dismiss();
	}

	/**
	 * Callback for a finished sign-up; it should be set before the request started in onCreate can
	 * return.
	 */
	public interface OnCreateAccountListener{
		public void onUserLoggedIn(OAuthDataProviderType type, String apiToken);

	}

	private OnCreateAccountListener createAccountListener;

	public void setOnCreateAccountListener(OnCreateAccountListener l) {
		createAccountListener = l;
	}

}
