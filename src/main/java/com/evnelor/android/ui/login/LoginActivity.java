/*
 * Shows the guest login screen, reveals a panel of sign-in buttons with height and fade
 * animations, and runs the chosen provider's sign-in until the app session is ready. A button
 * click records chosenProvider, logs analytics, and starts a provider SDK flow, the Google account
 * picker, or a web sign-in activity. Results come back through onActivityResult or SDK callbacks.
 * These queue a FetchOAuthDataResponse in the auth controller and show a LoginProcessor dialog,
 * whose userActionListener either logs the user in or opens LoginSignUpActivity. setState drives
 * the screen, while containerOpen, moreOpen and animInProgress keep the animations and click
 * handling in step.
 */
package com.evnelor.android.ui.login;

import android.accounts.AccountManager;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnelor.android.App;
import com.evnelor.android.OAuthDataProviderType;
import com.evnelor.android.R;
import com.evnelor.android.ces.CesService;
import com.evnelor.android.ces.Event;
import com.evnelor.android.controller.LoginState;
import com.evnelor.android.dto.FetchOAuthDataResponse;
import com.evnelor.android.mixpanel.MixpanelService;
import com.evnelor.android.model.SessionVO;
import com.evnelor.android.processors.LoginProcessor;
import com.evnelor.android.ui.CoubSessionActivity;
import com.evnelor.android.ui.auth.FacebookAuthActivity;
import com.evnelor.android.ui.auth.GoogleAuthActivity;
import com.evnelor.android.ui.auth.VkAuthActivity;
import com.facebook.Session;
import com.facebook.SessionState;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class LoginActivity extends CoubSessionActivity implements View.OnClickListener,
        Session.StatusCallback {

    /**
     * Request codes matched in onActivityResult: PICK_ACCOUNT belongs to the picker started by
     * pickUserAccount, and both recovery codes end in handleAuthorizeResult.
     */
    static final int REQUEST_CODE_PICK_ACCOUNT = 1000;
    static final int REQUEST_CODE_RECOVER_FROM_AUTH_ERROR = 1001;
    static final int REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR = 1002;

    /**
     * Shared by the Facebook, Google and Vk web activities, so onActivityResult can tell their
     * results apart only through chosenProvider.
     */
    private static final int REQUEST_CODE_WEB_VIEW = 1;
    /**
     * Set on each provider click and kept in the saved instance state, so a result that arrives
     * after the activity is recreated still knows which provider began the flow.
     */
    private String chosenProvider = null;

    private View container;
    private View btnMoreWrapper;
    private TextView moreBtn;
    /**
     * Built once in onCreate from the display size with AT_MOST and reused by measureAll, so the
     * buttons can be measured before the panel has been laid out.
     */
    private int widthSpec, heightSpec;
    /**
     * True while the extra-buttons wrapper is expanded; the more button flips it before starting
     * the matching animation.
     */
    private boolean moreOpen = false;

    /**
     * Becomes true only after the panel has faded in and its buttons are wired, and false when the
     * collapse ends or is cancelled. setState and onSessionError read it to choose between
     * collapsing the panel and reopening it.
     */
    private boolean containerOpen = false;
    /**
     * Stops the more button from starting a second height animation while one is running; it is a
     * boxed Boolean, so the check in onClick unboxes it.
     */
    private Boolean animInProgress = false;
    /**
     * Cached height of the extra-buttons wrapper; 0 means not yet measured, so the first expand or
     * collapse measures it and every later call reuses it.
     */
    private int moreBtnWrapperHeight = 0;
    private LoginProcessor.OnUserActionListener userActionListener;
    /**
     * The dialog now on screen, or null; each listener callback and handleAuthorizeResult dismiss
     * it and clear the field before acting.
     */
    private LoginProcessor loginProcessor;
    /**
     * Null until loginWithTwitter runs; kept so the default branch of onActivityResult can hand
     * unrecognised request codes to it.
     */
    private TwitterAuthClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the provider written by onSaveInstanceState, so results delivered to a
        // recreated activity are routed the same way.
        if (savedInstanceState != null) {
            chosenProvider = savedInstanceState.getString("chosen_provider");
        }

        // Each analytics event in this class goes to both trackers with the same name.
        CesService.getInstance().trackEvent(new Event("guest_mainpage_showed"));
        MixpanelService.trackEvent(new com.evnelor.android.mixpanel.Event("guest_mainpage_showed"));

        final Display display = getWindowManager().getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        final int width = size.x;
        final int height = size.y;
        // AT_MOST caps every measured view at the screen size in each direction, for example 1080
        // by 1920 pixels, while still letting it take its natural size.
        widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);

        // prepare looks up views, so it must run after the layout is inflated.
        setContentView(R.layout.activity_login);
        prepare();

        // When the app already reports a logged-in user, the LOGGED_IN branch finds the panel
        // closed and posts updateSession; otherwise LOGGING_IN opens the panel after a delay.
        setState(getApp().isUserLoggedIn() ? LoginState.LOGGED_IN : LoginState.LOGGING_IN);

        // The listener is only attached to dialogs created later, by clicks and activity results,
        // so it is ready before any LoginProcessor exists.
        userActionListener = new LoginProcessor.OnUserActionListener() {
            public void onUserLoggedIn(OAuthDataProviderType providerType, String token) {
                if(loginProcessor != null) {
                    loginProcessor.dismiss();
                    loginProcessor = null;
                }

                // After logInUser the state is recomputed: if the user is now logged in, the open
                // panel collapses and its end handler fetches the session; otherwise the
                // panel-opening path runs again.
                getApp().logInUser(providerType, token);
                setState(getApp().isUserLoggedIn() ? LoginState.LOGGED_IN : LoginState.LOGGING_IN);
            }

            @Override
            public void onPasswordRequested() {
                if(loginProcessor != null) {
                    loginProcessor.dismiss();
                    loginProcessor = null;
                }

                // The sign-up screen gets the provider name, so it knows which flow the dialog
                // asked a password for.
                final Intent i = new Intent(LoginActivity.this, LoginSignUpActivity.class);
                i.putExtra("extra_provider", chosenProvider);
                startActivity(i);
                LoginActivity.this.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            }

            @Override
            public void onCreatingNewAccount() {
                if(loginProcessor != null) {
                    loginProcessor.dismiss();
                    loginProcessor = null;
                }
                final Intent i = new Intent(LoginActivity.this, LoginSignUpActivity.class);
                i.putExtra("extra_provider", chosenProvider);
                // Only the presence of this extra matters to the reader, so its value simply
                // repeats the key.
                i.putExtra("extra_create_new_account", "extra_create_new_account");
                startActivity(i);
                LoginActivity.this.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved alongside the framework state so that onCreate can restore it.
        outState.putString("chosen_provider", chosenProvider);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.d("request code: " + requestCode + " result code: " + resultCode);

        // 0 is Activity.RESULT_CANCELED, so any cancelled request logs one event and stops here;
        // result codes other than 0 and RESULT_OK are ignored.
        if (resultCode == 0) {
            CesService.getInstance().trackEvent(new Event("login_canceled_or_failed"));
            MixpanelService.trackEvent(new com.evnelor.android.mixpanel.Event("login_canceled_or_failed"));
        } else if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PICK_ACCOUNT:

                    // The picker returns the chosen account name under KEY_ACCOUNT_NAME; it is
                    // stored as the email together with the provider, and the response is queued
                    // before the dialog is shown.
                    FetchOAuthDataResponse response = new FetchOAuthDataResponse();
                    response.session.email = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    response.session.provider = chosenProvider;
                    App.getController().auth().addProviderResponse(response);

                    // This path, like the Facebook and Twitter paths, passes true as the second
                    // argument; the web results of other providers use the one-argument form.
                    loginProcessor = LoginProcessor.newInstance(OAuthDataProviderType.getType(chosenProvider), true);
                    loginProcessor.setOnUserActionListener(userActionListener);
                    loginProcessor.show(getSupportFragmentManager(), loginProcessor.getFrTAG());

                    break;
                case REQUEST_CODE_WEB_VIEW:
                    CesService.getInstance().trackEvent(new Event("login_via_web_processed_ok"));
                    MixpanelService.trackEvent(new com.evnelor.android.mixpanel.Event("login_via_web_processed_ok"));

                    // Of the providers that return through the web request code, only Twitter gets
                    // the two-argument LoginProcessor form.
                    if (chosenProvider.equals(OAuthDataProviderType.twitter.toString())) {
                        loginProcessor = LoginProcessor.newInstance(OAuthDataProviderType.getType(chosenProvider),true);
                    } else {
                        loginProcessor = LoginProcessor.newInstance(OAuthDataProviderType.getType(chosenProvider));
                    }

                    loginProcessor.setOnUserActionListener(userActionListener);
                    loginProcessor.show(getSupportFragmentManager(), loginProcessor.getFrTAG());
                    break;
                // The Facebook app returns here; the result is passed to the active session so the
                // SDK can finish and report back through call.
                case Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE:
                    CesService.getInstance().trackEvent(new Event("login_via_facebook_app_processed_ok"));
                    MixpanelService.trackEvent(new com.evnelor.android.mixpanel.Event("login_via_facebook_app_processed_ok"));

                    Session session = Session.getActiveSession();
                    if (session != null) {
                        Session.getActiveSession().onActivityResult(this,
                                requestCode, resultCode, data);
                    }

                    break; //facebook session handle
                // All three codes go to the same handler, which dismisses any dialog and reopens
                // the account picker.
                case REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR:
                case REQUEST_CODE_RECOVER_FROM_AUTH_ERROR:
                case 66538: // Google credentials confirmation
                    Timber.d("Recovering from play service error");
                    handleAuthorizeResult(resultCode, data);
                    break;
                // Any other request code is handed to the Twitter client if one was created, so
                // its authorisation can complete its callback.
                default:
                    if(client != null) {
                        client.onActivityResult(requestCode, resultCode, data);
                    }
            }
        }
    }

    /**
     * Reached only from the RESULT_OK branch; it clears any open dialog, then starts the account
     * picker again so the user can choose an account after recovery.
     */
    private void handleAuthorizeResult(int resultCode, Intent data) {
        if (loginProcessor != null) {
            loginProcessor.dismiss();
            loginProcessor = null;
        }

        if (resultCode == Activity.RESULT_OK) {
            pickUserAccount();
        }
    }

    private void onUserLoggedInAction() {
        updateSession();
    }

    /**
     * Maps each LoginState to the screen's next step: LOGGING_IN reveals the provider panel,
     * LOGGED_IN moves toward a session, and READY leaves for the main screen.
     */
    private void setState(LoginState state) {
        switch (state) {
            case LOGGING_IN:
                // The Handler is created on the calling thread, here the main thread, and the
                // panel expands after the delay from the choose_provider_delay resource.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        chooseProvider();
                    }
                }, getResources().getInteger(R.integer.choose_provider_delay));

                break;
            case LOGGED_IN:
                // With the panel open, the collapse runs first, and its end handler then fetches
                // the session or switches to READY.
                if (containerOpen) {
                    collapseContainer();
                } else {
                    // A zero delay still defers updateSession until the current message finishes,
                    // for example until onCreate has returned.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onUserLoggedInAction();
                        }
                    }, 0);
                }
                break;
            case READY:
                App.getInstance().startMainActivity();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }

    //Facebook code start
    private void loginWithFacebook() {
        // With the app installed, sign-in goes through the SDK session; otherwise a web activity
        // is used, and its result arrives as REQUEST_CODE_WEB_VIEW.
        if (appInstalledOrNot("com.facebook.katana")) //facebook app login
        {
            CesService.getInstance().trackEvent(new Event("facebook_app_login"));
            MixpanelService.trackEvent(new com.evnelor.android.mixpanel.Event("facebook_app_login"));

            final List<String> READ_PERMISSIONS = Arrays.asList("user_birthday", "email");
            Session session = Session.getActiveSession();
            // A new active session is opened when there is none, or when the existing one is
            // already opened or closed; a session in any other state is reused through openForRead
            // with the same permissions and callback.
            if (session == null || (session != null && (session.isOpened() || session.isClosed()))) {
                Session.openActiveSession(this, true, READ_PERMISSIONS, this);
            } else {
                session.openForRead(new Session.OpenRequest(this)
                        .setPermissions(READ_PERMISSIONS).setCallback(this));
            }
        } else //browser login
        {
            CesService.getInstance().trackEvent(new Event("facebook_web_login"));
            MixpanelService.trackEvent(new com.evnelor.android.mixpanel.Event("facebook_web_login"));

            Intent i = new Intent(this, FacebookAuthActivity.class);
            startActivityForResult(i, REQUEST_CODE_WEB_VIEW);
        }
    }

    /**
     * Status callback from the SDK session; it fires on each state change and forwards to
     * onSessionStateChange.
     */
    @Override
    public void call(Session session, SessionState state, Exception exception) {
        onSessionStateChange(session, state, exception);
    }

    private void onSessionStateChange(Session session, SessionState state, Exception exception) {
        // An opened state hands over the token; a failure is tracked only when the state is not
        // closed and an exception is present, and a plain close is ignored.
        if (state.isOpened()) {
            processFacebookToken(session.getAccessToken());
        } else if (!state.isClosed() && exception != null) {
            CesService.getInstance().trackEvent(new Event("signup_oauth_failure").addParam("via", "facebook"));
            MixpanelService.trackEvent(new com.evnelor.android.mixpanel.Event("signup_oauth_failure").addParam("via", "facebook"));

            exception.printStackTrace();
        }
    }

    /**
     * Builds the response from the token and queues it, then shows the dialog typed from
     * chosenProvider, which the Facebook click set.
     */
    private void processFacebookToken(final String token) {
        CesService.getInstance().trackEvent(new Event("login_processing_facebook_token"));
        MixpanelService.trackEvent(new com.evnelor.android.mixpanel.Event("login_processing_facebook_token"));
        FetchOAuthDataResponse response = new FetchOAuthDataResponse();
        response.session.provider = OAuthDataProviderType.facebook.toString();
        response.session.token = token;
        App.getController().auth().addProviderResponse(response);
        loginProcessor = LoginProcessor.newInstance(OAuthDataProviderType.getType(chosenProvider),true);
        loginProcessor.setOnUserActionListener(userActionListener);
        loginProcessor.show(getSupportFragmentManager(), loginProcessor.getFrTAG());
    }
    //Facebook code end

    //Twitter code start
    private void loginWithTwitter() {
        // A new client is created on each attempt and kept in the field, so activity results reach
        // the instance that started authorisation.
        client = new TwitterAuthClient();
        client.authorize(this, new com.twitter.sdk.android.core.Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> twitterSessionResult) {
                CesService.getInstance().trackEvent(new Event("login_twitter_auth_access_token_success"));
                MixpanelService.trackEvent(new com.evnelor.android.mixpanel.Event("login_twitter_auth_access_token_success"));
                FetchOAuthDataResponse response = new FetchOAuthDataResponse();
                response.session.provider = OAuthDataProviderType.twitter.toString();
                // Token, secret and the numeric user id as a decimal string are all copied into
                // the session before it is queued.
                response.session.token = twitterSessionResult.data.getAuthToken().token;
                response.session.secret = twitterSessionResult.data.getAuthToken().secret;
                response.session.uid = Long.toString(twitterSessionResult.data.getUserId());

                App.getController().auth().addProviderResponse(response);
                loginProcessor = LoginProcessor.newInstance(OAuthDataProviderType.getType(chosenProvider), true);
                loginProcessor.setOnUserActionListener(userActionListener);
                loginProcessor.show(getSupportFragmentManager(), loginProcessor.getFrTAG());
            }

            // On failure nothing is tracked and no dialog appears, so the user stays on the open
            // panel.
            @Override
            public void failure(TwitterException e) {

            }
        });
    }
    //Twitter code end

    //Google code start
    private void loginWithGoogle() {
        // With Play Services available, the on-device account picker is used; any other status
        // falls back to the web activity.
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (status == ConnectionResult.SUCCESS) {
            pickUserAccount();
        } else { // browser login
            Intent i = new Intent(this, GoogleAuthActivity.class);
            startActivityForResult(i, REQUEST_CODE_WEB_VIEW);
        }
    }

    private void pickUserAccount() {
        Timber.d("Pick user account");
        // Restricts the picker to "com.google" accounts, and alwaysPromptForAccount is false.
        String[] accountTypes = new String[]{"com.google"};
        Intent intent = AccountPicker.newChooseAccountIntent(null, null, accountTypes,
                false, null, null, null, null);
        startActivityForResult(intent, REQUEST_CODE_PICK_ACCOUNT);
    }
    //Google code end

    //Vk code start
    private void loginWithVk() {
        // Vk has only a web flow, and its result comes back under the shared web request code.
        Intent i = new Intent(this, VkAuthActivity.class);
        startActivityForResult(i, REQUEST_CODE_WEB_VIEW);
    }
    //Vk code end

    private void loginWithEmail() {
        // The email path needs no outside authorisation: a password-provider response is queued,
        // and the sign-up screen opens directly without a dialog.
        FetchOAuthDataResponse resp = new FetchOAuthDataResponse();
        resp.session.provider = OAuthDataProviderType.password.toString();
        App.getController().auth().addProviderResponse(resp);
        final Intent i = new Intent(this, LoginSignUpActivity.class);
        i.putExtra("extra_provider", chosenProvider);
        startActivity(i);
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }

    /**
     * The base class reports a fetched session here, which moves the screen to READY and starts
     * the main activity.
     */
    @Override
    protected void onSessionUpdated(SessionVO sessionVO) {
        setState(LoginState.READY);
    }

    /**
     * With the panel closed, a session error restarts LOGGING_IN, which reopens it after the
     * delay; with the panel still open, nothing changes.
     */
    @Override
    protected void onSessionError(Exception e) {
        if (!containerOpen) {
            setState(LoginState.LOGGING_IN);
        }
    }

    /**
     * Called only once the panel has fully faded in, so taps during the opening animation do
     * nothing.
     */
    private void setBtnCallbacks() {
        findViewById(R.id.coub_login_logo).setOnClickListener(this);
        findViewById(R.id.auth_facebook_btn).setOnClickListener(this);
        findViewById(R.id.auth_google_btn).setOnClickListener(this);
        findViewById(R.id.auth_twitter_btn).setOnClickListener(this);
        findViewById(R.id.auth_vkontakte_btn).setOnClickListener(this);
        findViewById(R.id.auth_email_btn).setOnClickListener(this);

        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // animInProgress is set in onAnimationStart, which runs when start() is called, so
                // a second tap during the animation is ignored.
                if (!animInProgress) {
                    final ValueAnimator va;
                    if (moreOpen) {
                        moreOpen = false;
                        moreBtn.setText(getResources().getString(R.string.more_btn_title));
                        va = collapseBtnWrapper();
                    } else {
                        moreOpen = true;
                        va = expandBtnWrapper();
                        moreBtn.setText(getResources().getString(R.string.few_btn_title));
                    }
                    // The listener resets the flag on both end and cancel, so the button stays
                    // usable if the animation is interrupted.
                    va.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            animInProgress = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            animInProgress = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            animInProgress = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    va.start();
                }
            }
        });
    }

    /**
     * Run when the collapse fade ends, so no new sign-in can begin while the session is being
     * fetched.
     */
    private void clearBtnCallbacks() {
        findViewById(R.id.coub_login_logo).setOnClickListener(null);
        findViewById(R.id.auth_facebook_btn).setOnClickListener(null);
        findViewById(R.id.auth_google_btn).setOnClickListener(null);
        findViewById(R.id.auth_twitter_btn).setOnClickListener(null);
        findViewById(R.id.auth_vkontakte_btn).setOnClickListener(null);
        findViewById(R.id.auth_email_btn).setOnClickListener(null);
        moreBtn.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        // Each provider button sets chosenProvider before trackLoginStart, because the tracked
        // event and the later result handling both read it.
        switch (v.getId()) {
            case R.id.coub_login_logo:
                loginLogoTask();
                break;
            case R.id.auth_facebook_btn:
                chosenProvider = OAuthDataProviderType.facebook.toString();
                trackLoginStart();
                loginWithFacebook();
                break;
            case R.id.auth_twitter_btn:
                chosenProvider = OAuthDataProviderType.twitter.toString();
                trackLoginStart();
                loginWithTwitter();
                break;
            case R.id.auth_google_btn:
                chosenProvider = OAuthDataProviderType.google.toString();
                trackLoginStart();
                loginWithGoogle();
                break;
            case R.id.auth_vkontakte_btn:
                chosenProvider = OAuthDataProviderType.vkontakte.toString();
                trackLoginStart();
                loginWithVk();
                break;
            case R.id.auth_email_btn:
                chosenProvider = OAuthDataProviderType.password.toString();
                trackLoginStart();
                loginWithEmail();
                break;
        }
    }

    private void trackLoginStart() {
        // The via parameter carries the provider name just set by onClick.
        CesService.getInstance().trackEvent(new Event("login_started").addParam("via", chosenProvider));
        MixpanelService.trackEvent(new com.evnelor.android.mixpanel.Event("login_started").addParam("via", chosenProvider));
    }

    private void loginLogoTask() {
        App.showCustomToast("(╯°□°）╯︵ ┻━┻", Gravity.CENTER);
    }

    /**
     * Resets the flags and label, and collapses both wrappers, so the panel starts hidden whatever
     * state the views were inflated in.
     */
    private void prepare() {
        container = findViewById(R.id.social_btn_wrapper);
        btnMoreWrapper = findViewById(R.id.more_btn_wrapper);
        moreBtn = (TextView) findViewById(R.id.more_btn);
        moreOpen = false;
        containerOpen = false;
        animInProgress = false;
        moreBtn.setText(getResources().getString(R.string.more_btn_title));
        collapse(btnMoreWrapper);
        collapse(container);
    }

    /**
     * Runs the height expansion first, then a fade-in; the panel becomes visible, its buttons are
     * wired and containerOpen turns true only when the fade ends.
     */
    private void chooseProvider() {
        ValueAnimator va = expandContainer();
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
                fadeIn.setInterpolator(new DecelerateInterpolator());
                fadeIn.setDuration(getResources().getInteger(R.integer.container_fade_in_delay));

                fadeIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        container.setVisibility(View.VISIBLE);
                        setBtnCallbacks();
                        containerOpen = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                // setAnimation attaches the fade to the view instead of calling startAnimation, as
                // collapseContainer does.
                container.setAnimation(fadeIn);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        va.start();

    }

    //Animation Methods
    private ValueAnimator expandContainer() {
        // measureAll runs first, so the measured height reflects the buttons; the panel then
        // starts at height 0 and invisible, and grows from there.
        measureAll();
        final int targetHeight = container.getMeasuredHeight();
        container.getLayoutParams().height = 0;
        container.setVisibility(View.INVISIBLE);

        ValueAnimator va = ValueAnimator.ofInt(0, targetHeight);
        // The duration is the height divided by 5 in integer arithmetic, then scaled by density:
        // 600 px at density 2.0 gives 120 × 2 = 240 ms.
        va.setDuration((int) (targetHeight / 5 * container.getContext().getResources().getDisplayMetrics().density));

        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final Integer value = (Integer) animation.getAnimatedValue();
                // Each step is posted to the view's queue; when the final value is reached the
                // height becomes WRAP_CONTENT, so the panel can later resize with its content.
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        container.getLayoutParams().height = value;
                        container.requestLayout();
                        if (value == targetHeight) {
                            container.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        }
                    }
                });
            }
        });

        return va;
    }

    /**
     * Reverses chooseProvider: it fades the panel out first, then hides it, clears the button
     * callbacks and shrinks its height to 0.
     */
    private void collapseContainer() {
        measureAll();

        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(getResources().getInteger(R.integer.container_fade_in_delay));
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                container.setVisibility(View.INVISIBLE);
                clearBtnCallbacks();

                // Uses the height measured by measureAll at the start of the collapse, not the
                // height at the moment the fade ends.
                final int initialHeight = container.getMeasuredHeight();

                ValueAnimator va = ValueAnimator.ofInt(initialHeight, 0);
                // Uses the same formula as the expansion: 450 px at density 3.0 gives 90 × 3 = 270
                // ms.
                va.setDuration((int) (initialHeight / 5 * container.getContext().getResources().getDisplayMetrics().density));

                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        final Integer value = (Integer) animation.getAnimatedValue();
                        container.post(new Runnable() {
                            @Override
                            public void run() {
                                container.getLayoutParams().height = value;
                                container.requestLayout();
                            }
                        });
                    }
                });

                va.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    // With no current session, updateSession is called, and its outcome arrives in
                    // onSessionUpdated or onSessionError; once containerOpen is false, an error
                    // reopens the panel. With a session already present, the screen goes straight
                    // to READY.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        containerOpen = false;
                        if (getCurrentSession() == null) {
                            updateSession();
                        } else {
                            setState(LoginState.READY);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // A cancelled collapse only clears the flag, so no session fetch or screen
                        // change follows.
                        containerOpen = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });

                va.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        container.startAnimation(fadeOut);
    }

    /**
     * Measures each button, both lower wrappers and then the social wrapper with the
     * display-bounded specs; the container's measured height is read only after this runs.
     */
    private void measureAll() {
        findViewById(R.id.auth_facebook_btn).measure(widthSpec, heightSpec);
        findViewById(R.id.auth_twitter_btn).measure(widthSpec, heightSpec);
        findViewById(R.id.auth_google_btn).measure(widthSpec, heightSpec);
        findViewById(R.id.auth_vkontakte_btn).measure(widthSpec, heightSpec);
        findViewById(R.id.more_btn).measure(widthSpec, heightSpec);
        findViewById(R.id.auth_email_btn).measure(widthSpec, heightSpec);
        findViewById(R.id.more_btn_wrapper).measure(widthSpec, heightSpec);
        findViewById(R.id.more_btn_wrapper_lower).measure(widthSpec, heightSpec);
        findViewById(R.id.social_btn_wrapper).measure(widthSpec, heightSpec);
    }

    /**
     * The first call measures the wrapper and caches its height in moreBtnWrapperHeight; later
     * calls reuse the cache, so the wrapper is not measured again.
     */
    private ValueAnimator expandBtnWrapper() {
        int targetHeight;
        if (moreBtnWrapperHeight == 0) {
            btnMoreWrapper.measure(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            targetHeight = btnMoreWrapper.getMeasuredHeight();
            moreBtnWrapperHeight = targetHeight;
        } else {
            targetHeight = moreBtnWrapperHeight;
        }

        btnMoreWrapper.getLayoutParams().height = 0;
        // The wrapper is made visible at height 0, so it grows into view rather than appearing at
        // full size.
        btnMoreWrapper.setVisibility(View.VISIBLE);

        ValueAnimator va = ValueAnimator.ofInt(0, targetHeight);
        // Divides by 4 rather than 5, so the extra-buttons wrapper animates a little slower per
        // pixel: 200 px at density 3.0 gives 50 × 3 = 150 ms.
        va.setDuration((int) (targetHeight / 4 * btnMoreWrapper.getContext().getResources().getDisplayMetrics().density));

        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final Integer value = (Integer) animation.getAnimatedValue();
                btnMoreWrapper.post(new Runnable() {
                    @Override
                    public void run() {
                        btnMoreWrapper.getLayoutParams().height = value;
                        btnMoreWrapper.requestLayout();
                    }
                });
            }
        });

        return va;
    }

    /**
     * Mirrors expandBtnWrapper and shares its cached height. Visibility is left unchanged, so the
     * wrapper ends at height 0 while still visible.
     */
    private ValueAnimator collapseBtnWrapper() {
        final int initialHeight;
        if (moreBtnWrapperHeight == 0) {
            btnMoreWrapper.measure(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            initialHeight = btnMoreWrapper.getMeasuredHeight();
            moreBtnWrapperHeight = initialHeight;
        } else {
            initialHeight = moreBtnWrapperHeight;
        }

        ValueAnimator va = ValueAnimator.ofInt(initialHeight, 0);
        va.setDuration((int) (initialHeight / 4 * btnMoreWrapper.getContext().getResources().getDisplayMetrics().density));

        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final Integer value = (Integer) animation.getAnimatedValue();
                btnMoreWrapper.post(new Runnable() {
                    @Override
                    public void run() {
                        btnMoreWrapper.getLayoutParams().height = value;
                        btnMoreWrapper.requestLayout();
                    }
                });
            }
        });

        return va;
    }

}
