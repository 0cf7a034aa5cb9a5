/*
 * Drives a multi-step sign-up, login and add-phone flow inside one activity, showing one
 * AuthFragment per step in a FrameLayout container. onCreate picks the first step from the
 * launching intent's extras through showInitialState. Every later step arrives through
 * onRegStateChanged, which links the new RegState to the one it replaces, so the chain of previous
 * states acts as the back stack. onBackPressed and the lost-auth dialog walk that chain through
 * rewindState. Both onRegStateChanged and rewindState call resetLoginChoice, which logs the user
 * out when the login-choice step is current, and a complete incoming state ends the activity.
 */
package com.evnelor.android.reg;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evnelor.android.App;
import com.evnelor.android.ui.CoubSessionActivity;
import com.evnelor.core.model.SessionVO;
import com.evnelor.core.service.SessionManager;
import com.google.android.material.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.Analytics;
import unnamed.AuthFragment;
import unnamed.AuthListener;
import unnamed.AuthViewModel;
import unnamed.DefaultConstructorMarker;
import unnamed.Intrinsics;
import unnamed.RegEvent;
import unnamed.RegState;
import unnamed.SessionProvider;
import unnamed.ViewModel;
import unnamed.ViewModelProviders;

public final class OnBoardActivity extends CoubSessionActivity implements AuthListener, SessionProvider {

    @Nullable
    public FrameLayout container;

    /**
     * Current step, or null before the first step and after onDestroy; its getPrevious chain is
     * what back navigation rewinds through.
     */
    @Nullable
    public RegState regState;

    /**
     * Fragment last passed to showFragment, kept so the same fragment is not shown twice and so
     * activity results can be forwarded to it.
     */
    @Nullable
    public AuthFragment<?, ?> currentFragment;

    /**
     * Assigned in onCreate; onDestroy throws if it was never set.
     */
    @NotNull
    public AuthViewModel registrationViewModel;

    /**
     * Chooses the first step from intent extras. When both AUTH and SHOW_HINT are present, a last
     * session whose user has no phone number goes to the add-phone step. Every other case with
     * that pair (no session, no user, or a phone already set) finishes the activity and shows a
     * short toast. Without the pair, the LOGIN extra starts at login choice and anything else
     * starts at sign-up choice.
     */
    public final void showInitialState() {
        Intent intent = this.getIntent();
        RegState state;
        if (intent.hasExtra("com.evnelor.android.extra.AUTH") && intent.hasExtra("com.evnelor.android.extra.SHOW_HINT")) {
            SessionVO session = SessionManager.getLastSession();
            if ((session != null ? session.getUser() : null) != null) {
                CharSequence phone = session.getUser().phoneNumber;
                if (phone == null || phone.length() == 0) {
                    this.showAddPhoneState(session);
                    return;
                }
            }

            this.finish();
            Toast toast = Toast.makeText(this, 2131821063, 0);
            toast.show();
            Intrinsics.checkNotNullExpressionValue(toast, "Toast\n        .makeText(\u2026         show()\n        }");
        } else {
            if (intent.hasExtra("com.evnelor.android.extra.LOGIN")) {
                state = RegState.newBuilder(RegEvent.LOGIN_CHOICE).build();
                Intrinsics.checkNotNullExpressionValue(state, "RegState.newBuilder(RegEvent.LOGIN_CHOICE).build()");
                this.onRegStateChanged(state);
                return;
            }

            state = RegState.newBuilder(RegEvent.SIGN_UP_CHOICE_WITHOUT_PHONE).build();
            Intrinsics.checkNotNullExpressionValue(state, "RegState.newBuilder(RegE\u2026CE_WITHOUT_PHONE).build()");
            this.onRegStateChanged(state);
        }

    }

    public final void showAddPhoneState(SessionVO session) {
        // SHOW_HINT defaults to true, so only an explicit false selects ADD_PHONE_TRANSPARENT.
        boolean addPhoneCancellable = this.getIntent().getBooleanExtra("com.evnelor.android.extra.SHOW_HINT", true);
        RegState.Builder builder = RegState.newBuilder(addPhoneCancellable ? RegEvent.ADD_PHONE : RegEvent.ADD_PHONE_TRANSPARENT);
        builder.setSession(session);
        builder.setAuthorized(false);
        builder.setHasPhone(!TextUtils.isEmpty(session.getUser().phoneNumber));
        // A terminal step makes back press finish the activity and keeps completion from launching
        // the main activity.
        builder.setTerminal(true);
        RegState state = builder.build();
        Intrinsics.checkNotNullExpressionValue(state, "RegState.newBuilder(if (\u2026\n                .build()");
        this.onRegStateChanged(state);
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131558443);
        this.container = (FrameLayout) this.findViewById(R.id.container);
        // The view model is assigned before showInitialState runs, because the first step may
        // already finish the activity and onDestroy reads this field.
        ViewModel viewModel = ViewModelProviders.of(this).get(AuthViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProviders.of(th\u2026ionViewModel::class.java)");
        this.registrationViewModel = (AuthViewModel) viewModel;
        this.showInitialState();
    }

    @Override
    public void onDestroy() {
        // Clears the stored auth response in the shared view model, then drops the step and
        // fragment references held here.
        super.onDestroy();
        AuthViewModel viewModel = this.registrationViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("registrationViewModel");
            throw null;
        } else {
            viewModel.clearAuthResponse();
            this.currentFragment = null;
            this.regState = null;
        }
    }

    /**
     * Ignores a null fragment and one equal to the current fragment, so a repeated state does not
     * restart its screen. forward selects the push animation pair and false the pop pair. The
     * fragment replaces whatever is in the container and is tagged with its screen name.
     * commitAllowingStateLoss lets the swap happen even after the activity state has been saved.
     */
    public final void showFragment(AuthFragment<?, ?> fragment, boolean forward) {
        if (fragment != null && !Intrinsics.areEqual(fragment, this.currentFragment)) {
            this.currentFragment = fragment;
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            int enterAnim;
            int exitAnim;
            if (forward) {
                enterAnim = 2130772003;
                exitAnim = 2130772004;
            } else {
                enterAnim = 2130772002;
                exitAnim = 2130772005;
            }

            transaction = transaction.setCustomAnimations(enterAnim, exitAnim);
            AuthFragment<?, ?> current = this.currentFragment;
            if (current == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            transaction.replace(R.id.container, (Fragment) fragment, current.getScreenName()).commitAllowingStateLoss();
            this.overridePendingTransition(enterAnim, exitAnim);
        }

    }

    /**
     * Stores the incoming state with its back target and runs the login-choice reset. It then
     * either finishes on completion or shows the step's fragment with the forward animation. On
     * completion, the analytics event and the main activity launch happen only when the incoming
     * state is not terminal.
     */
    @Override
    public void onRegStateChanged(@NotNull RegState state) {
        Intrinsics.checkNotNullParameter(state, "state");
        // Example: A arrives with no current state, so its previous is null; B then gets previous
        // A; a second B keeps previous A rather than the first B, so back from it returns to A.
        RegState current = this.regState;
        RegState previous;
        if (current != null) {
            // Repeating the same event keeps the existing back target instead of pointing at itself
            previous = current.getPrevious();
            if (previous == null) {
                previous = this.regState;
            } else {
                RegEvent event = current.getEvent();
                if (event != state.getEvent()) {
                    previous = this.regState;
                } else {
                    previous = current.getPrevious();
                }
            }
        } else {
            previous = null;
        }

        RegState.Builder builder = RegState.toBuilder(state);
        builder.setPrevious(previous);
        this.regState = builder.build();
        // Runs on the stored state, so entering login choice logs the user out before its fragment
        // is shown.
        this.resetLoginChoice();
        RegState next = this.regState;
        if (next == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        if (next.isComplete()) {
            this.finish();
            if (!state.isTerminal()) {
                Analytics.logEvent("auth_allRegSteps_completed");
                App.Companion.getInstance().startMainActivity();
            }
        } else {
            next = this.regState;
            if (next == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            this.showFragment((AuthFragment<?, ?>) next.getFragment(), true);
        }

    }

    /**
     * Rewinds only when a previous step exists and the current one is not terminal, and a
     * logged-in user is first asked through the lost-auth dialog. A first step or a terminal step
     * finishes the activity instead.
     */
    @Override
    public void onBackPressed() {
        Analytics.logEvent("auth_back_touched");
        RegState current = this.regState;
        if (current != null && current.getPrevious() != null) {
            RegState state = this.regState;
            if (state == null || !state.isTerminal()) {
                if (SessionManager.isUserLoggedIn()) {
                    this.showLostAuthAlert();
                } else {
                    this.rewindState();
                }

                return;
            }
        }

        this.finish();
    }

    /**
     * Requires a current state. The previous state is rebuilt and becomes current, dropping the
     * step being left. If that state is present and incomplete, the login-choice reset runs and
     * its fragment is shown with the backward animation.
     */
    public final void rewindState() {
        RegState current = this.regState;
        if (current == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        RegState rewound = RegState.toBuilder(current.getPrevious()).build();
        this.regState = rewound;
        if (rewound != null && !rewound.isComplete()) {
            this.resetLoginChoice();
            RegState state = this.regState;
            if (state == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            this.showFragment((AuthFragment<?, ?>) state.getFragment(), false);
        }

    }

    /**
     * Only a current LOGIN_CHOICE event resets RegEvent and logs out app-wide; a null state or any
     * other event does nothing.
     */
    public final void resetLoginChoice() {
        RegState current = this.regState;
        RegEvent event;
        if (current != null) {
            event = current.getEvent();
        } else {
            event = null;
        }

        if (event == RegEvent.LOGIN_CHOICE) {
            RegEvent.reset();
            App.Companion.getInstance().performLogout();
        }

    }

    /**
     * The positive button only dismisses the dialog. The negative button logs out, resets RegEvent
     * and then rewinds one step, so going back from this point leaves the user signed out.
     */
    public final void showLostAuthAlert() {
        Analytics.logEvent("lostAuthBackAlert_occurred");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(2131820962).setMessage(2131820960).setPositiveButton(2131820605, LostAuthAlertListener.INSTANCE).setNegativeButton(2131820961, new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialog, int which) {
                Analytics.logEvent("lostAuthBackAlert_reset_touched");
                App.Companion.getInstance().performLogout();
                RegEvent.reset();
                OnBoardActivity.this.rewindState();
            }
        });
        builder.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result also goes to the fragment currently shown; when none is shown, only the
        // superclass sees it.
        Fragment fragment = this.currentFragment;
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    @NotNull
    @Override
    public String getScreenName() {
        return "auth";
    }

    @Nullable
    @Override
    public RegState getRegState() {
        return this.regState;
    }

    @Nullable
    @Override
    public SessionVO getSession() {
        RegState state = this.getRegState();
        SessionVO session;
        if (state != null) {
            session = state.getSession();
        } else {
            session = null;
        }

        return session;
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Singleton listener for the dialog's positive button: it logs the cancel tap and dismisses
     * without changing the step.
     */
    public enum LostAuthAlertListener implements DialogInterface.OnClickListener {
        INSTANCE;

        @Override
        public final void onClick(@NotNull DialogInterface dialog, int which) {
            Intrinsics.checkNotNullParameter(dialog, "dialog");
            Analytics.logEvent("lostAuthBackAlert_cancel_touched");
            dialog.dismiss();
        }
    }
}
