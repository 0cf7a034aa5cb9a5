/*
 * Sends an update of the user's email, gender, birthday, password and location as a processor
 * fragment. The factory packs the five values into the arguments bundle, and onCreate copies them
 * into fields or dismisses when there are no arguments. onResume then issues the update request.
 * Completion calls the base listener's success callback. A service error shows a toast and then
 * reports the error: for an HTTP failure the toast is built from the server's email errors,
 * otherwise it is a generic message.
 */
package com.evnelor.android.processors;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;

import com.evnelor.android.App;
import com.evnelor.android.R;
import com.evnelor.android.dto.SettingsUpdateInfoResponse;
import com.evnelor.android.fragments.BaseProcessor;
import com.evnelor.android.io.CoubException;
import com.evnelor.android.io.CoubServiceSubscriber;
import com.evnelor.android.model.SessionVO;
import com.google.gson.Gson;

import rx.Observable;

public class AccountSettingsProcessor extends BaseProcessor {

	/**
	 * Argument keys for the five settings values; any value may be null and is passed on as such.
	 */
	public static final String EXTR_EMAIL = "extra_email";
	public static final String EXTR_PASSWORD = "extra_password";
	public static final String EXTR_GENDER = "extra_gender";
	public static final String EXTR_BIRTHDAY = "extra_birthday";
	public static final String EXTR_LOCATION = "extra_location";

	private String email;
	private String password;
	private String gender;
	private String birthDay;
	private String location;

    public AccountSettingsProcessor() {
        TAG = "AccountSettingsProcessor";
    }

    public static AccountSettingsProcessor newInstance(String email, String gender, String birthDay, String password, String location) {
		AccountSettingsProcessor fragment = new AccountSettingsProcessor();
		Bundle arguments = new Bundle();
		arguments.putString(AccountSettingsProcessor.EXTR_EMAIL, email);
		arguments.putString(AccountSettingsProcessor.EXTR_GENDER, gender);
		arguments.putString(AccountSettingsProcessor.EXTR_BIRTHDAY, birthDay);
		arguments.putString(AccountSettingsProcessor.EXTR_PASSWORD, password);
		arguments.putString(AccountSettingsProcessor.EXTR_LOCATION, location);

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

		if(getArguments() != null) {
			Bundle args = getArguments();
			email = args.getString(EXTR_EMAIL);
			gender = args.getString(EXTR_GENDER);
			birthDay = args.getString(EXTR_BIRTHDAY);
			password = args.getString(EXTR_PASSWORD);
			location = args.getString(EXTR_LOCATION);
		} else {
			// Without arguments there is nothing to send, so the dialog is closed at once.
			dismiss();
		}
    }

	@Override
	public void onResume() {
		super.onResume();


        // Started in onResume rather than onCreate, so the request is issued each time the
        // fragment resumes.
        Observable<SessionVO> updateObservable = App.getService().updateUserRegularInfo(email, gender, birthDay, password, location);
        updateObservable.subscribe(new CoubServiceSubscriber<SessionVO>() {

            @Override
            public void onCompleted() {
                // Success is signalled on completion; onNext ignores the returned session.
                mListener.onRequestSuccess();
            }

            @Override
            protected void onServiceException(CoubException.Service ex) {
                // Only HTTP failures are treated as having a body that can be parsed into field
                // errors.
                if (ex.kind == CoubException.Service.Kind.HTTP) {
                    try {
                        Gson gson = new Gson();
                        // A null or unexpected body leaves resp or resp.errors null; the resulting
                        // exception falls to the catch and the generic message.
                        SettingsUpdateInfoResponse resp = gson.fromJson(ex.getBody(), SettingsUpdateInfoResponse.class);
                        StringBuilder b = new StringBuilder();
                        // Only email errors are shown. For example, an email array of ["taken",
                        // "invalid"] gives "Email: taken invalid " with a trailing space. With no
                        // email errors the toast text is empty.
                        if (resp.errors.email != null && resp.errors.email.length > 0) {
                            b.append("Email: ");
                            for (int i = 0; i < resp.errors.email.length; i++) {
                                b.append(resp.errors.email[i]);
                                b.append(" ");
                            }
                        }
                        App.showCustomToast(b.toString(), Gravity.CENTER);
                    } catch (Exception e) {
                        e.printStackTrace();
                        App.showCustomToast(getString(R.string.update_failed_common), Gravity.CENTER);
                    }
                } else {
                    App.showCustomToast(getString(R.string.update_failed_common), Gravity.CENTER);
                }
                // Runs after whichever toast was shown, so the listener is told of every service
                // error.
                mListener.onRequestError();
            }

            @Override
            public void onNext(SessionVO sessionVO) {

            }
        });

	}

	@Override
	public void onPause() {
		super.onPause();
		dismiss();
	}

}
