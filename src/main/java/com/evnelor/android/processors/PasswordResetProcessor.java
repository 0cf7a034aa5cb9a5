/*
 * Sends a password reset request using the email, token and new password from the fragment
 * arguments, then logs the user in with the token the server returns. newInstance puts the three
 * values in a Bundle. onCreate reads them back, or dismisses when there are no arguments, and
 * onResume subscribes to the reset request. Results go to the inherited mListener: success when
 * the observable completes, error on a service exception.
 */
package com.evnelor.android.processors;

import android.content.DialogInterface;
import android.os.Bundle;

import com.evnelor.android.App;
import com.evnelor.android.OAuthDataProviderType;
import com.evnelor.android.fragments.BaseProcessor;
import com.evnelor.android.io.CoubException;
import com.evnelor.android.io.CoubServiceSubscriber;
import com.evnelor.android.model.UserVO;

import rx.Observable;

public class PasswordResetProcessor extends BaseProcessor {

    /**
     * Bundle keys shared by newInstance and onCreate; both must use the same key for each value.
     */
    public static final String EXTR_TOKEN = "extra_token";
    public static final String EXTR_EMAIL = "extra_email";
    public static final String EXTR_PASSWORD = "extra_password";

    private String email;
    private String token;
    private String pass;

    public PasswordResetProcessor() {
        TAG = "PasswordResetProcessor";
    }

    /**
     * The reset cannot be cancelled by the user, so no cancel listener is supplied either.
     */
    @Override
    public boolean canBeCancelled() {
        return false;
    }

    @Override
    public DialogInterface.OnCancelListener getOnCancelListener() {
        return null;
    }

    public static PasswordResetProcessor newInstance(String email, String token, String pass) {
        PasswordResetProcessor fragment = new PasswordResetProcessor();

        Bundle args = new Bundle();
        args.putString(EXTR_EMAIL, email);
        args.putString(EXTR_TOKEN, token);
        args.putString(EXTR_PASSWORD, pass);
        fragment.setArguments(args);

        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the three fields stay null, so the processor closes instead of sending
        // a request.
        if (getArguments() != null) {
            Bundle args = getArguments();
            email = args.getString(EXTR_EMAIL);
            token = args.getString(EXTR_TOKEN);
            pass = args.getString(EXTR_PASSWORD);
        }
        else {
            dismiss();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        Observable<UserVO> resetPasswordObservable;
        resetPasswordObservable = App.getService().resetPasswordRequest(email, token, pass);
        // onNext runs before onCompleted, so the user is already logged in with the returned
        // apiToken by the time the listener hears of success.
        resetPasswordObservable.subscribe(new CoubServiceSubscriber<UserVO>() {
            @Override
            public void onCompleted() {
                mListener.onRequestSuccess();
            }

            @Override
            protected void onServiceException(CoubException.Service exception) {
                mListener.onRequestError();
            }

            @Override
            public void onNext(UserVO userVO) {
                App.getInstance().logInUser(OAuthDataProviderType.password, userVO.apiToken);
            }
        });

    }

    /**
     * Dismissing here closes the processor whenever the host is paused rather than keeping it
     * around to resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismiss();
    }
}
