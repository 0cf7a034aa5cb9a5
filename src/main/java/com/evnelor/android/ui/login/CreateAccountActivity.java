/*
 * Runs a multi-step sign-up screen for an account tied to an OAuth provider: an email and password
 * form, a profile form (email, birthday, gender), a channel form (name and category), and a
 * password recovery branch. onCreate reads the provider name from the intent and loads that
 * provider's stored FetchOAuthDataResponse, which is the state all steps share: each step copies
 * its validated form values into its session before opening a progress dialog, and getOAuthData
 * returns it to callers. The one Next button is rebound by every step, so it always validates
 * whichever form was shown last. When the stored session already holds email, birthday and gender,
 * the profile step is skipped. A session received after the channel step finishes this screen and
 * starts SignUpFirstStepsActivity.
 */
package com.evnelor.android.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evnelor.android.App;
import com.evnelor.android.R;
import com.evnelor.android.ui.CoubSessionActivity;
import com.evnelor.core.dto.FetchOAuthDataResponse;
import com.evnelor.core.io.CoubException;
import com.evnelor.core.model.SessionVO;
import com.evnelor.core.service.CoubService;
import com.evnelor.core.service.SessionManager;
import com.evnelor.core.service.Status;

import unnamed.Alert;
import unnamed.Analytics;
import unnamed.ChannelFragment;
import unnamed.EmailPasswordFragment;
import unnamed.MessageDialog;
import unnamed.ProfileFragment;
import unnamed.ProviderType;
import unnamed.RecoverPasswordFragment;
import unnamed.ServiceSubscriber;
import unnamed.SignUpDialog;
import unnamed.SignUpEvents;
import unnamed.SignUpProgressDialog;
import unnamed.ck;
import unnamed.co;

public class CreateAccountActivity extends CoubSessionActivity implements ck.b, ProfileFragment.Listener,
        EmailPasswordFragment.Listener, RecoverPasswordFragment.Listener {

    private View mBackButton;

    private TextView mTitle;

    private TextView mNextButton;

    private ChannelFragment mChannelFragment;

    private ProfileFragment mProfileFragment;

    private EmailPasswordFragment mEmailSubmitFragment;

    private RecoverPasswordFragment mRecoverFragment;

    /**
     * Used by both the email and the profile submission. Each listener callback calls a() on it
     * once and then sets the field to null, so the null check stops a later callback from reaching
     * a cleared dialog.
     */
    private SignUpProgressDialog mLoadingDialog;

    private SignUpDialog mSignUpLoadingDialog;

    /**
     * Provider name from the "extra_provider" extra. Each dialog gets it as a ProviderType, and it
     * is passed on to SignUpFirstStepsActivity.
     */
    private String mOAuthProvider;

    /**
     * Null when the store holds nothing for the provider, in which case copyProfileDetails creates
     * one. Its session fields collect values from every step, up to the channel name and category.
     */
    private FetchOAuthDataResponse mOAuthData;

    /**
     * Every step's fragment is passed to its transaction with this same container id.
     */
    private int mContainerViewId = R.id.fragments_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();

        // Without extras the provider is unknown, so the screen finishes before any layout is
        // inflated. Later code calls getExtras() again without a null check and depends on this
        // early return.
        if (getIntent().getExtras() != null) {
            mOAuthProvider = getIntent().getExtras().getString("extra_provider");
            mOAuthData = App.getInstance().getOAuthDataStore().getOAuthData(mOAuthProvider);
        } else {
            // something went wrong, close screen
            finish();
            return;
        }
        setContentView(R.layout.activity_sign_up);

        mBackButton = findViewById(R.id.back_button);
        mTitle = (TextView) findViewById(R.id.fragment_title);
        mNextButton = (TextView) findViewById(R.id.next_button);
        mNextButton.setText(R.string.next);
        mNextButton.setVisibility(View.VISIBLE);
        mBackButton.setOnClickListener(view -> onBackClick(this, view));
        // Passes this activity as its ck.b implementation, which is where a_ comes from.
        getSupportFragmentManager().a(this);
        // The "extra_create_new_account" key only has to be present; its value is never read. With
        // it the email step is skipped and the profile step, or the channel step if the profile is
        // already complete, is shown without animation.
        if (getIntent().getExtras().containsKey("extra_create_new_account")) {
            showProfileStep(false);
        } else {
            showEmailStep();
        }

    }

    /**
     * The on-screen back view finishes the whole screen at once, while the system back goes
     * through onBackPressed.
     */
    public static void onBackClick(CreateAccountActivity aContext, View view) {
        aContext.finish();
    }

    @Override
    public String getScreenName() {
        return "createAccount";
    }

    /**
     * After the default back handling, any visible Alert is dismissed and the backward flip
     * animation is played. The logged event is the screen name plus a suffix, giving
     * "createAccount_back_touched".
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismissAlert();
        overridePendingTransition(R.anim.flipping_switch_back, R.anim.flipping_switch);
        Analytics.logEvent(getScreenName() + "_back_touched");
    }

    private void dismissAlert() {
        Alert dialogFragment = Alert.getCurrent();
        if (dialogFragment != null) {
            if (!dialogFragment.isDismissed()) {
                dialogFragment.dismiss();
            }
        }
    }

    /**
     * Does nothing when no OAuth data or session was loaded. For a brand-new account the typed
     * email and password are therefore not kept in the shared data.
     */
    private void copyEmailPassword() {
        if (mOAuthData == null || mOAuthData.session == null) {
            return;
        }
        mOAuthData.session.email = mEmailSubmitFragment.getEmail();
        mOAuthData.session.password = mEmailSubmitFragment.getPassword();
    }

    /**
     * Also overwrites the email, so the profile form's email wins over the one from the email
     * step. With no stored OAuth data (a new account), the details go into a new response.
     */
    private void copyProfileDetails() {
        if (mOAuthData == null) {
            mOAuthData = new FetchOAuthDataResponse();
        }
        mOAuthData.session.email = mProfileFragment.getEmail();
        mOAuthData.session.birthday = mProfileFragment.getBirthday();
        mOAuthData.session.gender = mProfileFragment.getGender();
    }

    /**
     * The title is set to the sign-in text. The form is prefilled with the stored session email
     * when there is one and gets null otherwise.
     */
    private void showEmailStep() {
        mTitle.setText(R.string.action_sign_in);
        Analytics.trackEvent(getScreenName() + "_inputEmailPassword_showed");
        ck fragmentManager = getSupportFragmentManager();
        co fragmentTransaction = fragmentManager.a();
        mEmailSubmitFragment = EmailPasswordFragment.newInstance(
                mOAuthData != null && mOAuthData.session != null ? mOAuthData.session.email : null);
        fragmentTransaction.b(mContainerViewId, mEmailSubmitFragment, mEmailSubmitFragment.getFragmentTag());
        fragmentTransaction.b();
        mNextButton.setOnClickListener(view -> onEmailNextClick(this, view));
    }

    /**
     * Input is submitted only when the form validates. Otherwise the fragment's own error message
     * appears in a short toast centered on screen.
     */
    public static void onEmailNextClick(CreateAccountActivity aContext, View view) {
        Analytics.trackEvent(aContext.getScreenName() + "_next_touched");
        if (aContext.mEmailSubmitFragment.isValid()) {
            aContext.submitEmailRegistration();
        } else {
            String subtitle = aContext.mEmailSubmitFragment.getErrorMessage();
            Toast toast = Toast.makeText(aContext.getApplicationContext(), subtitle, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Copies the typed credentials and then opens a progress dialog for the provider. onSucceeded
     * moves on to the animated profile step. onProviderResult hands the outcome to the provider
     * login helper and calls continueLogin. onFailed only clears the dialog, which leaves the
     * email form in place for another try.
     */
    private void submitEmailRegistration() {
        copyEmailPassword();
        mLoadingDialog = SignUpProgressDialog.newInstance(ProviderType.fromName(mOAuthProvider));
        mLoadingDialog.setListener(new SignUpProgressDialog.Listener() {
            @Override
            public void onFailed() {
                if (mLoadingDialog != null) {
                    mLoadingDialog.a();
                    mLoadingDialog = null;
                }
            }

            @Override
            public void onSucceeded() {
                if (mLoadingDialog != null) {
                    mLoadingDialog.a();
                    mLoadingDialog = null;
                }
                copyEmailPassword();
                showProfileStep(true);
            }

            @Override
            public void onProviderResult(ProviderType whatHappened, String errorMessage) {
                getProviderLoginHelper().handleProviderResult(whatHappened, errorMessage);
                if (mLoadingDialog != null) {
                    mLoadingDialog.a();
                    mLoadingDialog = null;
                }
                continueLogin();
            }
        });
        mLoadingDialog.b(getSupportFragmentManager(), mLoadingDialog.getDialogTag());
    }

    /**
     * Stores the new user's id, tells the login handler about the login, and sets the forward flip
     * transition.
     */
    @Override
    protected void onSessionStarted(SessionVO session) {
        SessionManager.putCurrentUserId(this, session.user.id);
        App.getLoginHandler().onLoggedIn();
        overridePendingTransition(R.anim.flipping_switch_left, R.anim.flipping_switch_right_back);
    }

    /**
     * The profile form is added only when isProfileIncomplete is true and no fragment is
     * registered under its tag. Complete data jumps straight to the channel step with the same
     * animation flag.
     */
    private void showProfileStep(boolean isAnimated) {
        Analytics.trackEvent(getScreenName() + "_createAcc_showed");
        if (isProfileIncomplete()) {
            mProfileFragment = ProfileFragment.newInstance();

            // The tag lookup keeps a second call from adding a second profile form. In that case
            // Next is not rebound either.
            if (getSupportFragmentManager().a(mProfileFragment.getFragmentTag()) == null) {
                ck fragmentManager = getSupportFragmentManager();
                co fragmentTransaction = fragmentManager.a();
                if (isAnimated) {
                    fragmentTransaction.a(R.anim.flipping_switch_left, R.anim.flipping_switch_right_back,
                            R.anim.flipping_switch_back, R.anim.flipping_switch);
                }
                fragmentTransaction.b(mContainerViewId, mProfileFragment, mProfileFragment.getFragmentTag());
                fragmentTransaction.b();
                mNextButton.setOnClickListener(view -> onProfileNextClick(this, view));
            }
        } else {
            showChannelStep(isAnimated);
        }
    }

    /**
     * Form values are copied into mOAuthData only after validation succeeds. On failure the toast
     * shows the fragment's own error message.
     */
    public static void onProfileNextClick(CreateAccountActivity aContext, View view) {
        Analytics.trackEvent(aContext.getScreenName() + "_next_touched");
        if (aContext.mProfileFragment.isValid()) {
            aContext.copyProfileDetails();
            aContext.submitProfileRegistration();
        } else {
            String str = aContext.mProfileFragment.getErrorMessage();
            Toast toast = Toast.makeText(aContext.getApplicationContext(), str, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * The extra true argument is the only difference from how the email step creates its dialog.
     * Failure shows a server-error toast and keeps the profile form. Success moves to the animated
     * channel step. A provider result only clears the dialog.
     */
    private void submitProfileRegistration() {
        mLoadingDialog = SignUpProgressDialog.newInstance(ProviderType.fromName(mOAuthProvider), true);
        mLoadingDialog.setListener(new SignUpProgressDialog.Listener() {
            @Override
            public void onFailed() {
                if (mLoadingDialog != null) {
                    mLoadingDialog.a();
                    mLoadingDialog = null;
                }
                App.showToast(getString(R.string.server_error), Gravity.CENTER);
            }

            @Override
            public void onSucceeded() {
                if (mLoadingDialog != null) {
                    mLoadingDialog.a();
                    mLoadingDialog = null;
                }
                showChannelStep(true);
            }

            @Override
            public void onProviderResult(ProviderType whatHappened, String errorMessage) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.a();
                    mLoadingDialog = null;
                }
            }
        });
        mLoadingDialog.b(getSupportFragmentManager(), mLoadingDialog.getDialogTag());
    }

    /**
     * Example: a stored session with email and gender but no birthday returns true, so the profile
     * form is shown. A missing response or session also counts as incomplete.
     */
    private boolean isProfileIncomplete() {
        return mOAuthData == null || mOAuthData.session == null || mOAuthData.session.email == null
                || mOAuthData.session.birthday == null || mOAuthData.session.gender == null;
    }

    /**
     * An animated entry also calls a((String) null) on the transaction, as the recover step does.
     * Next is rebound even when a channel fragment with this tag already exists.
     */
    private void showChannelStep(boolean isAnimated) {
        Analytics.trackEvent(getScreenName() + "_createChannel_showed");
        mChannelFragment = ChannelFragment.newInstance();

        if (getSupportFragmentManager().a(mChannelFragment.getFragmentTag()) == null) {
            ck myFragmentManager = getSupportFragmentManager();
            co transaction = myFragmentManager.a();
            if (isAnimated) {
                transaction.a(R.anim.flipping_switch_left, R.anim.flipping_switch_right_back,
                        R.anim.flipping_switch_back, R.anim.flipping_switch);
                transaction.a((String) null);
            }
            transaction.b(mContainerViewId, mChannelFragment,
                    mChannelFragment.getFragmentTag());
            transaction.b();
        }

        mNextButton.setOnClickListener(view -> onChannelNextClick(this, view));
    }

    /**
     * A failed check shows the fixed channel-name-empty text instead of a message from the
     * fragment.
     */
    public static void onChannelNextClick(CreateAccountActivity aContext, View view) {
        Analytics.trackEvent(aContext.getScreenName() + "_next_touched");
        if (aContext.mChannelFragment.isValid()) {
            aContext.submitChannelDetails();
        } else {
            Toast toast = Toast.makeText(aContext.getApplicationContext(), R.string.channel_name_empty_error,
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Adds the channel name and category to the session filled by the earlier steps, then opens
     * the sign-up dialog. Its single listener callback leads to handleSignUpError.
     */
    private void submitChannelDetails() {
        mOAuthData.session.name = mChannelFragment.getChannelName();
        mOAuthData.session.channel_category = mChannelFragment.getChannelCategory();
        mSignUpLoadingDialog = SignUpDialog.newInstance(ProviderType.fromName(mOAuthProvider));
        mSignUpLoadingDialog.setListener(
                (whatHappened, errorMessage) -> handleSignUpError(this, whatHappened, errorMessage));
        mSignUpLoadingDialog.b(getSupportFragmentManager(), mSignUpLoadingDialog.getDialogTag());
    }

    /**
     * Passes the result to the provider helper, then subscribes to the session. A received session
     * completes the flow in SignUpSessionSubscriber.
     */
    public static void handleSignUpError(CreateAccountActivity aContext, ProviderType whatHappened,
            String errorMessage) {
        aContext.getProviderLoginHelper().handleProviderResult(whatHappened, errorMessage);
        CoubService.getInstance().getSession().b(new SignUpSessionSubscriber(aContext));
    }

    /**
     * Called by SignUpSessionSubscriber just before openSignUpFirstSteps, so the next screen is
     * started after finish() has been requested. The sign-up dialog gets a() called on it and is
     * then cleared.
     */
    final void onSignUpCompleted() {
        Analytics.trackEvent(getScreenName() + "_allSteps_completed");
        SignUpEvents.notifyCompleted();
        finish();
        if (mSignUpLoadingDialog != null) {
            mSignUpLoadingDialog.a();
            mSignUpLoadingDialog = null;
        }
    }

    final void openSignUpFirstSteps() {
        Intent signUpFirstStepsIntent = new Intent(this, SignUpFirstStepsActivity.class);
        signUpFirstStepsIntent.putExtra("extra_provider", mOAuthProvider);
        // NEW_TASK together with CLEAR_TASK starts the first-steps screen as the root of a fresh
        // task, so no earlier activity of the task stays beneath it.
        signUpFirstStepsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(signUpFirstStepsIntent);
        overridePendingTransition(R.anim.flipping_switch_left, R.anim.flipping_switch_right_back);
    }

    /**
     * Does nothing unless e() returns 0. If the profile fragment is found under its tag, Next is
     * rebound to onProfileSubmitClick. If the email fragment is found, the label goes back to
     * next, replacing the done text set by the recover step, and Next is bound to
     * onEmailSubmitClick. When both are found, the email binding wins because it is set second.
     */
    @Override
    public void a_() {
        if (getSupportFragmentManager().e() == 0) {
            if (mProfileFragment != null
                    && getSupportFragmentManager().a(mProfileFragment.getFragmentTag()) != null) {
                mNextButton.setOnClickListener(view -> onProfileSubmitClick(this, view));
            }
            if (mEmailSubmitFragment != null
                    && getSupportFragmentManager().a(mEmailSubmitFragment.getFragmentTag()) != null) {
                mNextButton.setText(R.string.next);
                mNextButton.setOnClickListener(view -> onEmailSubmitClick(this, view));
            }
        }
    }

    /**
     * Works like onProfileNextClick but logs no analytics event and shows the fixed
     * invalid_profile_data text instead of the fragment's message.
     */
    public static void onProfileSubmitClick(CreateAccountActivity aContext, View view) {
        if (aContext.mProfileFragment.isValid()) {
            aContext.copyProfileDetails();
            aContext.submitProfileRegistration();
        } else {
            final String str = aContext.getString(R.string.invalid_profile_data);
            Toast toast = Toast.makeText(aContext.getApplicationContext(), str, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Works like onEmailNextClick but logs no analytics event and shows the fixed invalid_email
     * text.
     */
    public static void onEmailSubmitClick(CreateAccountActivity aContext, View view) {
        if (aContext.mEmailSubmitFragment.isValid()) {
            aContext.submitEmailRegistration();
        } else {
            final String str = aContext.getString(R.string.invalid_email);
            Toast toast = Toast.makeText(aContext.getApplicationContext(), str, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * The form callbacks have empty bodies, and getSessionData returns null.
     */
    @Override
    public void onFormShown() {}

    @Override
    public void onFormHidden() {}

    @Override
    public void onFormChanged() {}

    @Override
    public void onFormSubmitted() {}

    @Override
    public SessionVO getSessionData() {
        return null;
    }

    /**
     * Only the forgot-password id is handled; any other id falls through and does nothing. The
     * typed credentials are copied first, so recovery can be prefilled from the stored session
     * when one exists.
     */
    @Override
    public void onViewClicked(int i) {
        switch (i) {
            case R.id.forgot_password:
                Analytics.trackEvent("createAccount_forgotPasswordBtn_touched");
                copyEmailPassword();
                showRecoverPasswordStep();
                break;
        }
    }

    /**
     * Returns the shared object itself, not a copy, so callers see the values the steps have
     * written in.
     */
    @Override
    public FetchOAuthDataResponse getOAuthData() {
        return mOAuthData;
    }

    /**
     * Recovery is always animated and calls a((String) null) on the transaction. The button label
     * changes to the done text, and Next now sends the recovery request.
     */
    private void showRecoverPasswordStep() {
        Analytics.trackEvent(getScreenName() + "_recoverPassword_showed");
        // Without OAuth data the typed email is passed instead.
        mRecoverFragment = RecoverPasswordFragment.newInstance(
                mOAuthData != null && mOAuthData.session != null ? mOAuthData.session.email : mEmailSubmitFragment.getEmail());
        if (getSupportFragmentManager().a(mRecoverFragment.getFragmentTag()) == null) {
            ck fragmentManager = getSupportFragmentManager();
            co fragmentTransaction = fragmentManager.a();
            fragmentTransaction.a(R.anim.flipping_switch_left, R.anim.flipping_switch_right_back,
                    R.anim.flipping_switch_back, R.anim.flipping_switch);
            fragmentTransaction.a((String) null);
            fragmentTransaction.b(mContainerViewId, mRecoverFragment, mRecoverFragment.getFragmentTag());
            fragmentTransaction.b();
        }
        mNextButton.setText(R.string.filters_dialog_done);
        mNextButton.setOnClickListener(view -> onRecoverPasswordClick(this, view));
    }

    /**
     * The request is sent only when the recover form validates. Otherwise a short toast is shown
     * centered on screen and nothing is sent.
     */
    public static void onRecoverPasswordClick(CreateAccountActivity aContext, View view) {
        if (aContext.mRecoverFragment.isValid()) {
            aContext.sendRecoverPasswordRequest();
        } else {
            Toast toast = Toast.makeText(aContext.getApplicationContext(), R.string.channels_error_empty_name,
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * The response is handled by RecoverPasswordSubscriber, which finishes the activity on both
     * success and error.
     */
    private void sendRecoverPasswordRequest() {
        CoubService
                .getInstance()
                .recoverPassword(mRecoverFragment.getEmail())
                .b(new RecoverPasswordSubscriber(this));
    }

    /**
     * Holds the activity so the session stream can finish the flow. Each item from onNext is cast
     * to SessionVO, and each session received runs onSignUpCompleted and then
     * openSignUpFirstSteps.
     */
    static class SignUpSessionSubscriber extends ServiceSubscriber {
        final CreateAccountActivity activity;

        SignUpSessionSubscriber(CreateAccountActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onNext(Object o) {
            onSessionReceived((SessionVO) o);
        }

        public void onSessionReceived(SessionVO session) {
            this.activity.onSignUpCompleted();
            this.activity.openSignUpFirstSteps();
        }
    }

    /**
     * Items from onNext are cast to Status and ignored. The result is shown by onCompleted as a
     * success dialog or by onServiceException as an error dialog.
     */
    public static class RecoverPasswordSubscriber extends ServiceSubscriber {
        final CreateAccountActivity activity;

        RecoverPasswordSubscriber(CreateAccountActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onNext(Object o) {
            onEvlaRen((Status) o);
        }

        @Override
        public void onCompleted() {
            final MessageDialog successDialog = MessageDialog.newInstance(
                    this.activity.getString(R.string.recover_success_message));
            successDialog.setListener(() -> closeAfterRecoverSuccess(this, successDialog));
            successDialog.b(this.activity.getSupportFragmentManager(), successDialog.getDialogTag());
        }

        /**
         * Calls a() on the success dialog, then finishes the activity held by the subscriber and
         * plays the backward flip animation.
         */
        public static void closeAfterRecoverSuccess(RecoverPasswordSubscriber aContext, MessageDialog successDialog) {
            successDialog.a();
            aContext.activity.finish();
            aContext.activity.overridePendingTransition(R.anim.flipping_switch_back, R.anim.flipping_switch);
        }

        @Override
        protected void onServiceException(CoubException.Service e) {
            // The service error is logged under "recoverPassword" before the error dialog is
            // shown.
            Analytics.logError("recoverPassword", e);
            final MessageDialog errorDialog = MessageDialog.newInstance(
                    this.activity.getString(R.string.recover_error_message));
            errorDialog.setListener(() -> closeAfterRecoverError(this, errorDialog));
            errorDialog.b(this.activity.getSupportFragmentManager(), errorDialog.getDialogTag());
        }

        /**
         * Does the same as closeAfterRecoverSuccess, but for the error dialog.
         */
        public static void closeAfterRecoverError(RecoverPasswordSubscriber aContext, MessageDialog errorDialog) {
            errorDialog.a();
            aContext.activity.finish();
            aContext.activity.overridePendingTransition(R.anim.flipping_switch_back, R.anim.flipping_switch);
        }

        public void onEvlaRen(Status status) {
            // the status itself is not used
        }
    }
}
