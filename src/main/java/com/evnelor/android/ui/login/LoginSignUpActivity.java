/*
 * Walks a user whose third-party provider data is incomplete through email sign-in or sign-up,
 * keeping every entered value in the provider response fetched in onCreate. Depending on the
 * create-account extra, it starts with either a password-login form or a create-account form.
 * Password login asks a processor whether the email exists, then either logs the user in or moves
 * on to account details, channel details, and an account-creation processor that logs the user in
 * and opens the first-steps screen in a fresh task. All steps share one next button, so each step
 * installs its own click listener, and onBackStackChanged reinstalls one when popping returns to
 * an earlier form. A forgot-password branch sends a recovery email and closes the activity after
 * confirmation.
 */
package com.evnelor.android.ui.login;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evnelor.android.App;
import com.evnelor.android.OAuthDataProviderType;
import com.evnelor.android.R;
import com.evnelor.android.ces.CesService;
import com.evnelor.android.ces.Event;
import com.evnelor.android.dto.FetchOAuthDataResponse;
import com.evnelor.android.fragments.CreateAccFragment;
import com.evnelor.android.fragments.CreateChannelFragment;
import com.evnelor.android.fragments.PasswordLoginFragment;
import com.evnelor.android.fragments.RecoverPasswordFragment;
import com.evnelor.android.io.CoubException;
import com.evnelor.android.io.CoubServiceSubscriber;
import com.evnelor.android.mixpanel.MixpanelService;
import com.evnelor.android.processors.AccCreateProcessor;
import com.evnelor.android.processors.ConfirmationMessage;
import com.evnelor.android.processors.EmailLoginProcessor;
import com.evnelor.android.service.CoubService;
import com.evnelor.android.ui.CoubSessionActivity;
import com.facebook.Session;

import rx.Observable;

import timber.log.Timber;

/**
 * This activity is for signup process via email when app retrieved the data from a third-party provider.
 * e.g. if the provider data lacks the email address or birthday we show you this activity
 */
public class LoginSignUpActivity extends CoubSessionActivity implements View.OnClickListener, FragmentManager.OnBackStackChangedListener,
		CreateAccFragment.CreateAccInterface, CreateChannelFragment.OnFragmentInteractionListener,
		PasswordLoginFragment.OnFragmentInteractionListener, RecoverPasswordFragment.OnFragmentInteractionListener {

	/**
	 * Only the presence of this key is checked, never its value; when present, the password-login
	 * form is skipped.
	 */
	public static final String EXTR_CREATE_NEW_ACC = "extra_create_new_account";
	/**
	 * Names the third-party provider; it is used to look up the stored provider response, to pick
	 * the processor type, and is forwarded to the first-steps screen.
	 */
	public static final String EXTR_PROVIDER = "extra_provider";

	private CreateAccFragment caFr;
	private CreateChannelFragment ccFr;
	private PasswordLoginFragment plFr;
	private RecoverPasswordFragment rpFr;
	/**
	 * Its session object gathers email, password, birthday, gender, channel name and category
	 * across the steps, and fragments reach it through getResponse.
	 */
	private FetchOAuthDataResponse resp;
	/**
	 * Processor fields are set to null once dismissed, so the null checks in callbacks keep a
	 * dialog from being dismissed twice.
	 */
	private AccCreateProcessor createProcessor;
	private EmailLoginProcessor emailLoginProcessor;

	private String provider;
	/**
	 * Single shared next button whose click listener is replaced by each step.
	 */
	private TextView nextBtn;
	private int container = R.id.fragment_container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without extras there is no provider, so the activity closes and returns before any
		// layout is inflated.
		if (getIntent().getExtras() != null) {
			provider = getIntent().getExtras().getString(EXTR_PROVIDER);
			Timber.d("provider: " + provider);
			resp = App.getController().auth().getProviderResponse(provider);
		}
		else {
			finish();
			return;
		}

		setContentView(R.layout.activity_create_acc);
		nextBtn = (TextView) findViewById(R.id.next_btn);

		// Registered before the first fragment is shown, so later back-stack pops can restore the
		// next button's listener.
		getSupportFragmentManager().addOnBackStackChangedListener(this);

		// showCreateAccFragment may skip straight to the channel form when the provider already
		// supplied email, birthday and gender.
		if(getIntent().getExtras().containsKey(EXTR_CREATE_NEW_ACC)) {
			showCreateAccFragment(false);
		}
		else {
			showPasswordLoginFragment();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Leaving by back also closes any open Facebook session and clears its stored token.
		closeFacebookSession();
		overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
	}

	private void closeFacebookSession() {
		Session session = Session.getActiveSession();
		if (session != null && !session.isClosed()) {
			session.closeAndClearTokenInformation();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Copies the login form's email and password into the shared session; the recover-password
	 * form is later prefilled from that email.
	 */
	private void savePasswordLoginChanges() {
		resp.session.email = plFr.getNewEmail();
		Timber.d("email: " + resp.session.email);
		resp.session.password = plFr.getNewPassword();
	}

	/**
	 * Copies email, birthday and gender from the create-account form into the shared session
	 * before the email check.
	 */
	private void saveCreateAccChanges() {
		resp.session.email = caFr.getNewEmail();
		Timber.d("email: " + resp.session.email);
		resp.session.birthday = caFr.getNewDateOfBirth();
		Timber.d("bd: " + resp.session.birthday);
		resp.session.gender = caFr.getNewGender();
		Timber.d("gender: " + resp.session.gender);
	}

	private void showPasswordLoginFragment() {

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Prefilled with the email the provider supplied, which may be null.
		plFr = PasswordLoginFragment.newInstance(resp.session.email);
		ft.replace(container, plFr, plFr.getFrTAG());
		ft.commit();

		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An invalid form shows the fragment's own reason text as a short centered toast
				// instead of contacting the server.
				if(plFr.getReadyState()) {
					checkEmailLogin();
				}
				else {
					CharSequence text = plFr.getCause();
					int duration = Toast.LENGTH_SHORT;
					Toast toast = Toast.makeText(getApplicationContext(), text, duration);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});
	}

	/**
	 * Second step for non-coub providers login
	 */
	private void checkEmailLogin() {
		// Saves the form first, so the session holds the current email and password whatever the
		// outcome.
		savePasswordLoginChanges();
		// There are three outcomes. A login goes straight to the main screen; an existing email
		// only closes the dialog and leaves the login form up; an unknown email moves on to the
		// create-account step with animation.
		emailLoginProcessor = EmailLoginProcessor.newInstance(OAuthDataProviderType.getType(provider));
		emailLoginProcessor.setOnLoginActionListener(new EmailLoginProcessor.OnLoginActionListener() {
			@Override
			public void onUserLoggedIn(OAuthDataProviderType providerType, String apiToken) {
				getApp().logInUser(providerType, apiToken);
				if (emailLoginProcessor != null) {
					emailLoginProcessor.dismiss();
					emailLoginProcessor = null;
				}
				App.getInstance().startMainActivity();
				overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
			}

			@Override
			public void onEmailFound() {
				if (emailLoginProcessor != null) {
					emailLoginProcessor.dismiss();
					emailLoginProcessor = null;
				}
			}

			@Override
			public void onEmailNotFound() {
				if (emailLoginProcessor != null) {
					emailLoginProcessor.dismiss();
					emailLoginProcessor = null;
				}
				savePasswordLoginChanges();
				showCreateAccFragment(true);
			}
		});
		emailLoginProcessor.show(getSupportFragmentManager(), emailLoginProcessor.getFrTAG());
	}

	/**
	 * Third step for non-coub providers login
	 */
	private void showCreateAccFragment(final boolean animate) {
		// When the provider supplied all three of email, birthday and gender, the account form is
		// skipped. A provider giving only an email leads to the form, so the missing birthday and
		// gender can be filled in.
		if(resp.session.email != null && resp.session.birthday != null && resp.session.gender != null) {
			showCreateChannelFragment(animate);
		}
		else {
			caFr = CreateAccFragment.newInstance();
			// A fresh instance is made on each call, but when a fragment with this tag is already
			// attached, nothing is replaced and the next button keeps its old listener.
			if (getSupportFragmentManager().findFragmentByTag(caFr.getFrTAG()) == null) {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				if (animate) {
					ft.setCustomAnimations(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left, R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
				}
				ft.replace(container, caFr, caFr.getFrTAG());
				ft.commit();
				nextBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (caFr.getReadyState()) {
							saveCreateAccChanges();
							// Unlike the login check, this processor gets an extra true argument.
							// Its callbacks treat an existing email as an error toast, a missing
							// email advances to the channel form, and a login result only closes
							// the dialog.
							emailLoginProcessor = EmailLoginProcessor.newInstance(OAuthDataProviderType.getType(provider), true);
							emailLoginProcessor.setOnLoginActionListener(new EmailLoginProcessor.OnLoginActionListener() {
								@Override
								public void onUserLoggedIn(OAuthDataProviderType providerType, String apiToken) {
									if (emailLoginProcessor != null) {
										emailLoginProcessor.dismiss();
										emailLoginProcessor = null;
									}
								}

								@Override
								public void onEmailFound() {
									if (emailLoginProcessor != null) {
										emailLoginProcessor.dismiss();
										emailLoginProcessor = null;
									}
									App.showCustomToast(getString(R.string.email_is_taken_error_msg), Gravity.CENTER);
								}

								@Override
								public void onEmailNotFound() {
									if (emailLoginProcessor != null) {
										emailLoginProcessor.dismiss();
										emailLoginProcessor = null;
									}
									showCreateChannelFragment(true);
								}
							});
							emailLoginProcessor.show(getSupportFragmentManager(), emailLoginProcessor.getFrTAG());
						} else {
							CharSequence text = caFr.getCause();
							int duration = Toast.LENGTH_SHORT;
							Toast toast = Toast.makeText(getApplicationContext(), text, duration);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}
				});
			}
		}
	}

	private void showCreateChannelFragment(final boolean animate) {

		// Each showing of the channel form is reported to both event trackers, even if the
		// fragment is already attached.
		CesService.getInstance().trackEvent(new Event("signup_create_channel_showed"));
		MixpanelService.trackEvent(new com.evnelor.android.mixpanel.Event("signup_create_channel_showed"));

		ccFr = CreateChannelFragment.newInstance();
		if (getSupportFragmentManager().findFragmentByTag(ccFr.getFrTAG()) == null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			// Only the animated path adds a back-stack entry, so back from a channel form reached
			// directly from onCreate leaves the activity rather than returning to a form.
			if(animate) {
				ft.setCustomAnimations(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left, R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
				ft.addToBackStack(null);
			}
			ft.replace(container, ccFr, ccFr.getFrTAG());
			ft.commit();
		}
		// Installed outside the tag check, so the listener is refreshed even when the fragment
		// already exists.
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ccFr.getReadyState()) {
					// Channel name and category complete the session before the account is
					// created.
					resp.session.name = ccFr.getChannelName();
					resp.session.channel_category = ccFr.getChannelCategory();

					// Only the logged-in callback is registered: it logs the user in, closes the
					// dialog and leaves for the first-steps screen.
					createProcessor = AccCreateProcessor.newInstance(OAuthDataProviderType.getType(provider));
					createProcessor.setOnCreateAccountListener(new AccCreateProcessor.OnCreateAccountListener() {
						@Override
						public void onUserLoggedIn(OAuthDataProviderType providerType, String apiToken) {
							getApp().logInUser(providerType, apiToken);
							if (createProcessor != null) {
								createProcessor.dismiss();
								createProcessor = null;
							}
							showSignUpSteps();
						}
					});

					createProcessor.show(getSupportFragmentManager(), createProcessor.getFrTAG());
				}
				else {
					CharSequence text = getString(R.string.incorrect_channel_name);
					int duration = Toast.LENGTH_SHORT;
					Toast toast = Toast.makeText(getApplicationContext(), text, duration);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});
	}

	/**
	 * When user has finished signup process - show the first sign-up steps in a new task
	 */
	private void showSignUpSteps() {
		Intent signUpIntent = new Intent(this, SignUpFirstStepsActivity.class);
		signUpIntent.putExtra(EXTR_PROVIDER, provider);
		// NEW_TASK with CLEAR_TASK removes this activity and everything under it, so back from the
		// first-steps screen cannot return to sign-up.
		signUpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(signUpIntent);
		overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
	}

	/**
	 * User clicked one of the buttons
	 * @param id button id
	 */
	@Override
	public void onBtnClick(int id) {
		switch (id) {

			case R.id.forgot_password_btn: {
				// The typed email is saved first because the recover form is prefilled from the
				// session email.
				savePasswordLoginChanges();
				showRecoverPasswordFragment();
			} break;
			default: {

			}
		}
	}

	/**
	 * Get the provider data response
	 * @return server response object
	 */
	@Override
	public FetchOAuthDataResponse getResponse() {
		return resp;
	}

	/**
	 * Pushed on the back stack with animation, so back returns to the login form, and
	 * onBackStackChanged then restores the next text and listener changed here.
	 */
	private void showRecoverPasswordFragment() {
		rpFr = RecoverPasswordFragment.newInstance(resp.session.email);
		if (getSupportFragmentManager().findFragmentByTag(rpFr.getFrTAG()) == null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.setCustomAnimations(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left, R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
			ft.addToBackStack(null);
			ft.replace(container, rpFr, rpFr.getFrTAG());
			ft.commit();
		}
		nextBtn.setText(R.string.send_btn);
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(rpFr.getReadyState()) {
					// Sends the recovery request for the email typed in this form, not the session
					// email.
					Observable<CoubService.Status> recoverPasswordObservable = App.getService().recoverPassword(rpFr.getEmail());
					recoverPasswordObservable.subscribe(new CoubServiceSubscriber<CoubService.Status>() {
						// Completion shows a check-your-email confirmation; confirming it
						// dismisses the dialog, closes the activity and slides back.
						@Override
						public void onCompleted() {
							final ConfirmationMessage msg = ConfirmationMessage.newInstance(getString(R.string.check_your_email_msg));
							msg.setOnConfirmListener(new ConfirmationMessage.OnConfirmListener() {
								@Override
								public void onConfirm() {
									msg.dismiss();
									finish();
									overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
								}
							});

							msg.show(getSupportFragmentManager(), msg.getFrTAG());
						}

						// Status values are ignored; only completion or a service exception
						// decides which message appears.
						@Override
						public void onNext(CoubService.Status status) {

						}

						@Override
						protected void onServiceException(CoubException.Service exception) {
							// A service error is shown as email not found, and also closes the
							// activity once confirmed.
							final ConfirmationMessage msg = ConfirmationMessage.newInstance(getString(R.string.email_not_found_msg));
							msg.setOnConfirmListener(new ConfirmationMessage.OnConfirmListener() {
								@Override
								public void onConfirm() {
									msg.dismiss();
									finish();
									overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
								}
							});
							msg.show(getSupportFragmentManager(), msg.getFrTAG());
						}
					});
				}
				else {
					CharSequence text = getString(R.string.incorrect_email_format);
					int duration = Toast.LENGTH_SHORT;
					Toast toast = Toast.makeText(getApplicationContext(), text, duration);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});
	}

	/**
	 * We closed the fragment on top of the stack - change the onClickListener of "next" button
	 * depending on the fragment that is on the top of the stack now
	 */
	@Override
	public void onBackStackChanged() {
		// Acts only when every pushed fragment has been popped, so a pop that leaves entries on
		// the stack changes nothing.
		if(getSupportFragmentManager().getBackStackEntryCount() == 0) {
			// Reinstalls the same create-account check as showCreateAccFragment, except that an
			// invalid form shows a generic incorrect-data message.
			if (caFr != null && getSupportFragmentManager().findFragmentByTag(caFr.getFrTAG()) != null) {
				nextBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (caFr.getReadyState()) {
							saveCreateAccChanges();
							emailLoginProcessor = EmailLoginProcessor.newInstance(OAuthDataProviderType.getType(provider), true);
							emailLoginProcessor.setOnLoginActionListener(new EmailLoginProcessor.OnLoginActionListener() {
								@Override
								public void onUserLoggedIn(OAuthDataProviderType providerType, String apiToken) {
									if (emailLoginProcessor != null) {
										emailLoginProcessor.dismiss();
										emailLoginProcessor = null;
									}
								}

								@Override
								public void onEmailFound() {
									if (emailLoginProcessor != null) {
										emailLoginProcessor.dismiss();
										emailLoginProcessor = null;
									}
									App.showCustomToast(getString(R.string.email_is_taken_error_msg), Gravity.CENTER);
								}

								@Override
								public void onEmailNotFound() {
									if (emailLoginProcessor != null) {
										emailLoginProcessor.dismiss();
										emailLoginProcessor = null;
									}
									showCreateChannelFragment(true);
								}
							});
							emailLoginProcessor.show(getSupportFragmentManager(), emailLoginProcessor.getFrTAG());
						} else {
							CharSequence text = getString(R.string.incorrect_user_data);
							int duration = Toast.LENGTH_SHORT;
							Toast toast = Toast.makeText(getApplicationContext(), text, duration);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}
				});
			}
			// The button text is reset here because the recover form had switched it to send.
			if(plFr != null && getSupportFragmentManager().findFragmentByTag(plFr.getFrTAG()) != null) {
				nextBtn.setText(R.string.next_btn);
				nextBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// An invalid form shows a fixed format message here, where
						// showPasswordLoginFragment used the fragment's own reason text.
						if (plFr.getReadyState()) {
							checkEmailLogin();
						} else {
							CharSequence text = getString(R.string.incorrect_email_or_password_format);
							int duration = Toast.LENGTH_SHORT;
							Toast toast = Toast.makeText(getApplicationContext(), text, duration);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}
				});
			}
		}
	}

}
