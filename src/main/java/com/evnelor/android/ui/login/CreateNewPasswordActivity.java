/*
 * Handles a view link for setting a new password. onCreate checks the link's path and email query
 * parameter, keeps the email and the last path segment as the reset token, and shows a password
 * form fragment. When that fragment reports a reset request, onResetRequest checks the two entered
 * passwords. It then hands email, token and password to a dialog processor: success opens the
 * login screen, and an error shows a toast and closes this activity.
 */
package com.evnelor.android.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.evnelor.android.App;
import com.evnelor.android.R;
import com.evnelor.android.fragments.BaseDialogFragment;
import com.evnelor.android.fragments.ResetPasswordFragment;
import com.evnelor.android.processors.PasswordResetProcessor;
import com.evnelor.android.ui.CoubSessionActivity;
import com.evnelor.android.utils.CoubStringUtils;

import java.util.List;

public class CreateNewPasswordActivity extends CoubSessionActivity implements View.OnClickListener, ResetPasswordFragment.OnPasswordResetListener {

	private final String TAG = CreateNewPasswordActivity.class.getSimpleName();

	/**
	 * The first path segment of the incoming link must equal this value for the link to be
	 * accepted.
	 */
	private static final String SET_NEW_PASSWORD_PATH_PATTERN = "set_new_password";

	/**
	 * email and token are set from the link in onCreate and passed unchanged to the reset
	 * processor in onResetRequest.
	 */
	private String email;
	private String token;
	private String pass;
	private ResetPasswordFragment rpFr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);

		((TextView) findViewById(R.id.settings_title)).setText(getString(R.string.create_new_password_title));

		Intent intent = getIntent();
		String action = intent.getAction();
		// Only a view action carries a link; any other launch closes the activity.
		if(Intent.ACTION_VIEW.equals(action)) {
			List<String> segments = intent.getData().getPathSegments();
			email = intent.getData().getQueryParameter("email");
			try {
				// A link is accepted only when its path has exactly two segments, the first being
				// set_new_password, and it has a non-empty, valid email parameter. For a path
				// set_new_password/abc the token becomes abc, while set_new_password alone or
				// a/b/c has the wrong segment count and finishes the activity.
				if (segments == null || segments.size() != 2 || email == null || email.equals("") || !CoubStringUtils.isEmailValid(email) || !checkPathPattern(segments.get(0)))
					finish();
			} catch (NullPointerException e) {
				// A NullPointerException raised during these checks also closes the activity.
				e.printStackTrace();
				finish();
			}
			token = intent.getData().getLastPathSegment();

			rpFr = ResetPasswordFragment.newInstance(getResources().getString(R.string.new_password), getResources().getString(R.string.confirm_password), getResources().getString(R.string.create_password));
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			int container = R.id.fragment_container;
			ft.replace(container, rpFr, rpFr.getFrTAG());
			ft.commit();
		}
		else {
			finish();
		}
	}

	private boolean checkPathPattern(String path) {
		return path.equals(SET_NEW_PASSWORD_PATH_PATTERN);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Focuses the view, then after a 200 ms delay asks the input method service to show the soft
	 * keyboard for it.
	 */
	private void showKeyboard(final View v) {
		v.requestFocus();
		v.postDelayed(new Runnable() {

			@Override
			public void run() {
				InputMethodManager keyboard = (InputMethodManager)
						getSystemService(Context.INPUT_METHOD_SERVICE);
				keyboard.showSoftInput(v, 0);
			}
		}, 200);
	}


	/**
	 * Same delayed pattern as showKeyboard, but hides the keyboard using the view's window token.
	 */
	private void hideKeyboard(final View v) {
		v.requestFocus();
		v.postDelayed(new Runnable() {

			@Override
			public void run() {
				InputMethodManager keyboard = (InputMethodManager)
						getSystemService(Context.INPUT_METHOD_SERVICE);
				keyboard.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		}, 200);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onResetRequest() {
		// The fragment's own format check must pass before the two entries are compared at all;
		// otherwise a wrong-format toast is shown.
		if(rpFr.getReadyState()) {
			// Both entries must match exactly, and the value of the first becomes the password
			// sent.
			if(rpFr.getCurrentPassword().equals(rpFr.getNewPassword())) {
				pass = rpFr.getCurrentPassword();
				PasswordResetProcessor resetProcessor = PasswordResetProcessor.newInstance(email, token, pass);
				resetProcessor.setResponseListener(new BaseDialogFragment.ResponseListener() {
					@Override
					public void onRequestSuccess() {
						// On success the login screen is started with a backward slide; this
						// activity is not finished here.
						getApp().startLoginActivity();
						overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
					}

					@Override
					public void onRequestError() {
						App.showCustomToast(getString(R.string.network_error), Gravity.CENTER);
						finish();
					}
				});
				resetProcessor.show(getSupportFragmentManager(), resetProcessor.getFrTAG());
			}
			else {
				App.showCustomToast(getString(R.string.passwords_do_not_match_error), Gravity.CENTER);
			}
		}
		else {
			App.showCustomToast(getString(R.string.password_wrong_format), Gravity.CENTER);
		}
	}
}
