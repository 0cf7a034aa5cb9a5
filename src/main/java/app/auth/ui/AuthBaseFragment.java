/*
 * Runs social and phone sign-in for a fragment. Provider buttons are bound to click handlers that
 * log a "user_login" event and start a flow: through the presenter, through startActivityForResult
 * with request code 1003 for Google, or through a result launcher for Telegram. Provider callbacks
 * record the chosen provider, store OAuth data in an AuthViewModel scoped to the activity, and
 * then either load the session or show an AuthFragment step. showStep adds each step as a child
 * fragment wired to authCallback and channelListener, and dismissLoading removes it. Results go to
 * addAuthListener as an AuthState, usually with step END.
 */
package app.auth.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.evnelor.android.App;
import com.evnelor.android.R;
import com.evnelor.android.reg.mvp.view.IAuthView;
import com.evnelor.android.reg.tg.DorreDexActivity;
import com.evnelor.core.dto.FetchOAuthDataResponse;
import com.evnelor.core.dto.TelegramAuthRequest;
import com.evnelor.core.io.ErrorHandlingObserver;
import com.evnelor.core.model.ChannelVO;
import com.evnelor.core.model.SessionVO;
import com.evnelor.core.repository.ChannelsRepository;
import com.evnelor.core.service.SessionManager;
import com.facebook.AccessToken;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.auth.FirebaseAuth;

import app.analytics.Analytics;
import app.analytics.EventParams;
import app.auth.AuthState;
import app.auth.AuthStep;
import app.auth2.AuthFragment;
import app.auth3.AuthViewModel;
import app.notify.GoogleServices;
import app.popup2.Popup;
import app.resources2.AuthProvider;
import app.ui.ToastKt;

import auth2.BaseSocialAuthPresenter;

/**
 * Base fragment for social login: provider buttons, provider callbacks and session loading.
 */
public abstract class AuthBaseFragment<V extends IAuthView, P extends BaseSocialAuthPresenter<V>>
        extends BaseAuthFragment<V, P>
        implements IAuthView {

    public MaterialButton authPhoneButton;
    public AuthViewModel authViewModel;
    /**
     * The step most recently added by showStep. dismissLoading dismisses only this one; showStep
     * overwrites it without dismissing the earlier step.
     */
    public AuthFragment loadingDialog;
    /**
     * String form of an AuthProvider. It is set before saveOAuthData and loadSession run, because
     * both copy it into the data they produce.
     */
    public String selectedProvider = null;//provider in login

    public AuthFragment.ChannelResultCallback channelListener;
    public AuthFragment.AuthActionListener authCallback;

    public abstract ChannelsRepository getChannelsRepository();


    /**
     * Registered as a field initializer, so registration happens while the fragment is being
     * constructed, which the Activity Result API requires. Each result string goes to submitPhone.
     */
    public final ActivityResultLauncher<String> telegramAuthLauncher =
            registerForActivityResult(new DorreDexActivity.AuthResultContract(), this::submitPhone);

    private GoogleApiClient getGoogleApiClient() {
        return presenter.getGoogleApiClient();
    }

    private GoogleSignInApi getGoogleSignInApi() {
        return presenter.getGoogleSignInApi();
    }

    private void reloadSession() {
        loadSession(false);
    }

    private void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        presenter.onFacebookActivityResult(requestCode, resultCode, data);
    }
    /**
     * Returns true when the presenter handled the result; onActivityResult then skips every other
     * handler.
     */
    private boolean consumeActivityResult(int requestCode, int resultCode, Intent data) {
        return presenter.handleActivityResult(requestCode, resultCode, data);
    }
    private void loadSessionWithChannel() {
        loadSession(true);
    }
    /**
     * Opens the add-auth step for this channel, tagged with the provider from the stored OAuth
     * response.
     */
    public final void loadSessionById(final int selectedChannelId) {
        showStep(AuthFragment.newAddAuth(selectedChannelId, getSelectedProvider()));

    }
    public void loginWithTwitter() {
        trackLogin("Twitter");
        presenter.loginWithTwitter(requireActivity());
    }

    public void loginWithVk() {
        trackLogin("Vk");
        presenter.loginWithVk(requireActivity());
    }

    @Override
    public void onRegistered(AuthProvider provider, String uid, String token, String secret, String email, String phone_number) {
        Analytics.logEvent("auth_getTokenSuccess", EventParams.builder().putString("provider", provider.toString()).build());
        selectedProvider = provider.toString();
        // selectedProvider is assigned on the line above because saveOAuthData reads it into the
        // response.
        saveOAuthData(uid, token, secret, email, phone_number);

        // A logged-in user with a real id (not -1) has the new provider linked to their current
        // channel. Anyone else gets the login step.
        if (SessionManager.isUserLoggedIn() && SessionManager.getCurrentUserId() != -1) {
            loadSessionWithChannel();
        } else {
            showStep(AuthFragment.newLogin(getSelectedProvider()));
        }


    }

    @Override
    public void onLoginStarted() {

    }


    @Override
    public void onFacebookLogin(AccessToken accessToken) {
        authViewModel.setFacebookToken(accessToken);
    }


    @Nullable
    public AuthProvider getSelectedProvider() {

        // Reads the provider from the last saved OAuth response, not from selectedProvider. It
        // returns null until saveOAuthData has run.
        FetchOAuthDataResponse response = authViewModel.getOauthResponse();
        return response != null ? AuthProvider.fromName(response.session.provider) : null;
    }

    // Drops the icon and padding once the button text wraps to two lines or more
    public final void fitButtonText(MaterialButton btn) {
        btn.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removes itself on its first call, so the line count is checked only once, after
                // the first layout.
                btn.getViewTreeObserver().removeOnPreDrawListener(this);

                // A button whose text takes two lines or more loses its icon and padding.
                // Returning true lets the frame draw either way.
                if (btn.getLineCount() >= 2) {
                    btn.setIcon(null);
                    btn.setPadding(0, 0, 0, 0);
                }

                return true;
            }
        });
    }

    public final void initChannelListener() {
        channelListener = new AuthFragment.ChannelResultCallback() {

            @Override
            public void onProcessorDismissed() {
                dismissLoading();
                App.Companion.showMessage(
                        getString(R.string.network_error));

            }

            @Override
            public void onChannelResult(ChannelVO channel) {
                dismissLoading();
                AuthState state = addAuthListener.getComponent();
                // A channel result with no state, no session or no channel takes the else branch.
                if (state != null && state.getSession() != null && channel != null) {


                    SessionVO sessionVO = state.getSession();

                    // Matches by id. For example, if the result has id 7 and the second session
                    // channel has id 7, that entry is replaced, and the user's current channel and
                    // authentications are taken from it. If nothing matches, the session is still
                    // passed on unchanged.
                    for (int i = 0; i < sessionVO.getChannels().size(); i++) {
                        if (channel.id == sessionVO.getChannels().get(i).id) {
                            sessionVO.getChannels().set(i, channel);
                            sessionVO.getUser().currentChannel = channel;
                            sessionVO.getUser().authentications = channel.getAuthentications();

                        }
                    }


                    addAuthListener.setComponent(AuthState.builder(state)

                            .step(AuthStep.END)
                            .session(sessionVO)
                            .build());

                } else {

                    // Only a firebase_auth login ends the flow when there is no usable channel
                    // result. For other providers the state is left as it is.
                    if (getSelectedProvider() == AuthProvider.firebase_auth){
                        addAuthListener.setComponent(AuthState.builder(state)

                                .step(AuthStep.END)
                                .build());
                    }

                }

            }

            @Override
            public void onProcessorCancelled() {
                dismissLoading();
            }

        };
    }

    public final void initAuthCallback() {
        authCallback = new AuthFragment.AuthActionListener() {

            @Override
            public void onSuccess() {
                dismissLoading();

                // For example, firebase_auth shows "phone belongs to another user", and Google
                // shows "user exists". getSelectedProvider is read again on the next line, so both
                // lines see the same stored response.
                int m = getSelectedProvider() == AuthProvider.firebase_auth ? R.string.phone_belongs_another_user : R.string.user_exist;

                if (getSelectedProvider() == AuthProvider.firebase_auth){
                    FirebaseAuth.getInstance().signOut();
                }


                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                builder.setTitle(getString(R.string.attention_title))
                        .setMessage(getString(m))
                        .setCancelable(true)
                        .setPositiveButton(R.string.btn_ok, (dialog, id) -> dialog.dismiss());

                AlertDialog alert = builder.create();
                alert.show();


                // The flow ends with END as soon as the dialog is shown; it does not wait for the
                // user to dismiss it.
                addAuthListener.setComponent(AuthState.builder(addAuthListener.getComponent())
                        .step(AuthStep.END)

                        .build());


            }

            @Override
            public void onLogin(final AuthProvider provider, final String token) {

                dismissLoading();
                // Set before reloadSession, because loadSession puts selectedProvider into the
                // final state.
                selectedProvider = provider.toString();
                App.getInstance().loginUser(provider, token);
                reloadSession();
            }

        };


    }

    public void bindPhoneButton(View root) {
        authPhoneButton = root.findViewById(R.id.authPhone);
        if (authPhoneButton != null) {
            authPhoneButton.setOnClickListener(this::onPhoneClick);
            fitButtonText(authPhoneButton);
        }
    }

    public void bindEmailButton(View root) {
        final MaterialButton emailButton = root.findViewById(R.id.authEmail);
        if (emailButton != null) {
            emailButton.setVisibility(View.VISIBLE);
            emailButton.setOnClickListener(this::onEmailClick);
            fitButtonText(emailButton);
        }

    }

    public void bindFacebookButton(View root) {
        final View facebookButton = root.findViewById(R.id.facebookLoginButton);
        if (facebookButton != null) {
            facebookButton.setVisibility(View.VISIBLE);
            facebookButton.setOnClickListener(this::onFacebookClick);
        }
    }

    public void bindGoogleButton(View root) {
        final MaterialButton googleButton = root.findViewById(R.id.authGoogle);
        if (googleButton != null) {
            // Without Google services the button is hidden, but its click listener is still set.
            googleButton.setVisibility(
                    GoogleServices.isAvailable() ? View.VISIBLE : View.GONE
            );
            googleButton.setOnClickListener(this::onGoogleClick);
            fitButtonText(googleButton);
        }
    }
    public void bindTelegramButton(View root) {
        // Binds the Telegram button (authTg); the local variable name is kept from the Google
        // binder.
        final MaterialButton googleButton = root.findViewById(R.id.authTg);
        if (googleButton != null) {
            googleButton.setVisibility(View.VISIBLE);
            googleButton.setOnClickListener(this::onTelegramClick);
            fitButtonText(googleButton);
        }
    }

    public void bindTwitterButton(View root) {
        final View twitterButton = root.findViewById(R.id.twitterLoginButton);
        if (twitterButton != null) {
            twitterButton.setVisibility(View.VISIBLE);
            twitterButton.setOnClickListener(this::onTwitterClick);
        }
    }

    public void bindVkButton(View root) {
        final View vkButton = root.findViewById(R.id.authVk);
        if (vkButton != null) {
            vkButton.setVisibility(View.VISIBLE);
            vkButton.setOnClickListener(this::onVkClick);
        }
    }

    /**
     * A phone tap only sets the presenter's loading state; this class starts no provider flow for
     * it.
     */
    public final void onPhoneClick(View v) {
        presenter.setLoading();
    }

    public final void onEmailClick(View v) {
        addAuthListener.setComponent(AuthState.builder(addAuthListener.getComponent())
                .step(AuthStep.EMAIL_LOGIN)
                .build());
    }


    @Override
    public void sendTelegramAuth(TelegramAuthRequest request) {
        authViewModel.setTelegramRequest(request);
    }

    public final void onFacebookClick(View v) {
        loginWithFacebook();
    }



    public final void onGoogleClick(View v) {
        loginWithGoogle();
    }

    public final void onTelegramClick(View view) {
        loginWithTelegram();
    }
    @Override
    public void onAuthSuccess() {
    }

    public final void onTwitterClick(View v) {
        loginWithTwitter();
    }

    public final void onVkClick(View v) {
        loginWithVk();
    }

    /**
     * Null results from the Telegram launcher are dropped.
     */
    public final void submitPhone(String phone) {
        if (phone != null) {
            presenter.onTelegramResult(phone);

        }
    }

    public final void handleGoogleResult(int requestCode, int resultCode, Intent data) {
        // 1003 is the request code that loginWithGoogle starts. Cancelled results are not passed
        // to the presenter.
        if (requestCode == 1003) {
            if (resultCode != Activity.RESULT_CANCELED) {
                GoogleSignInResult result = getGoogleSignInApi().getSignInResultFromIntent(data);
                presenter.onGoogleResult(result);
            }

        }
    }

    public void showAuthFragment(int channelId,  AuthProvider authProvider) {
        showStep(AuthFragment.newRemove(channelId, authProvider));

    }


    /**
     * Builds a fresh response on every call, so fields not passed in are not carried over from an
     * earlier login. The provider comes from selectedProvider, so callers set that first.
     */
    public final void saveOAuthData(final String uid, final String token, final String secret, final String email, final String phone_number) {
        FetchOAuthDataResponse responseData = new FetchOAuthDataResponse();
        responseData.session.provider = selectedProvider;
        responseData.session.uid = uid;
        responseData.session.token = token;
        responseData.session.secret = secret;
        responseData.session.email = email;
        responseData.session.phone_number = phone_number;

        authViewModel.setFetchDataResponse(responseData);
    }

    public final void trackLogin(String type) {
        Analytics.logEvent("user_login", EventParams.builder().putString("type", type).build());
    }

    /**
     * Callbacks are created lazily here as well, so a step shown before onViewCreated still gets
     * both listeners. The commit is asynchronous, so the step is attached on a later pass of the
     * main thread.
     */
    public void showStep(AuthFragment authFragment) {
        loadingDialog = authFragment;
        if (authCallback == null) {
            initAuthCallback();
        }
        loadingDialog.setListener(authCallback);
        if (channelListener == null) {
            initChannelListener();
        }


        loadingDialog.setCallback(channelListener);
        loadingDialog.setListener(authCallback);
        // The processor tag is used as the fragment tag.
        getChildFragmentManager().beginTransaction().add(loadingDialog, loadingDialog.getProcessorTag()).commit();
    }

    @Override
    public void onAuthCancelled() {

    }

    @Override
    public void showAuthError(String message) {
        Popup.showPopup(requireActivity(), new Popup.ErrorPopup(null, message));
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            // Allows dismissal after the state is saved, for example when a network callback
            // arrives while the app is in the background. Clearing the field makes a repeated call
            // a no-op.
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before a presenter is set are ignored.
        if (presenter == null) return;

        if (!consumeActivityResult(requestCode, resultCode, data)) {
            // Results the presenter did not consume go to the superclass, then to the Facebook
            // handler, then to the Google handler.
            super.onActivityResult(requestCode, resultCode, data);
            forwardActivityResult(requestCode, resultCode, data);
            handleGoogleResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so fragments in the same activity share this view model and its
        // OAuth data.
        authViewModel = ViewModelProviders.of(requireActivity()).get(AuthViewModel.class);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Connected only while the fragment is started. loginWithGoogle signs out only when the
        // client reports it is connected.
        getGoogleApiClient().connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        getGoogleApiClient().disconnect();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Callbacks are rebuilt on each view creation, replacing any created earlier by showStep.
        initAuthCallback();
        initChannelListener();

    }
    @Override
    @CallSuper
    public void onFacebookConnected(AccessToken currentAccessToken) {

    }

    public final void loadSession(final boolean authWithChannel) {
        // Shows an empty loading step until the session arrives or fails; both outcomes call
        // dismissLoading.
        showStep(AuthFragment.newEmptyLoading());
            this.getChannelsRepository().getSession().subscribe(new ErrorHandlingObserver<SessionVO>() {
                @Override
                public void onNext(SessionVO s) {
                    onSessionLoaded(s);
                }


                public void onSessionLoaded(final SessionVO sessionVo) {

                    dismissLoading();

                    // true links the provider to the session's current channel through the
                    // add-auth step. false ends the flow with the session and selectedProvider.
                    if (authWithChannel ){
                       loadSessionById(sessionVo.getCurrentChannel().id);
                    }else {
                        addAuthListener.setComponent(AuthState.builder(addAuthListener.getComponent())

                                .step(AuthStep.END)
                                .session(sessionVo)
                                .provider(selectedProvider)
                                .build());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // On an error the state is left as it is; only a toast is shown.
                    ToastKt.showErrorToast(AuthBaseFragment.this, e);
                    dismissLoading();
                }
            });

    }



    public void loginWithFacebook() {
        trackLogin("Facebook");
        presenter.loginWithFacebook(requireActivity());
    }

    public void loginWithGoogle() {
        trackLogin("Google");
        selectedProvider = AuthProvider.google.toString();

        final GoogleApiClient client = getGoogleApiClient();
        if (client.isConnected()) {
            // Signs out of the connected client first, so the sign-in intent does not reuse the
            // previous Google account.
            Auth.GoogleSignInApi.signOut(client);
        }
        Intent signInIntent = getGoogleSignInApi().getSignInIntent(client);
        // The result comes back through onActivityResult to handleGoogleResult, which accepts only
        // code 1003.
        startActivityForResult(signInIntent, 1003);
    }
    public void loginWithTelegram() {
        trackLogin("Telegram");
        selectedProvider = AuthProvider.telegram.toString();

        // The Telegram activity's result arrives at submitPhone through the launcher's callback.
        telegramAuthLauncher.launch("");
    }

}
