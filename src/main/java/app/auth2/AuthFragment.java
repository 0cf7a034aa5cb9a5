/*
 * Shows a retained progress-bar dialog that runs one authentication action, chosen by the AuthMode
 * stored in its arguments: sign up, log in, link a provider to a channel, unlink one, or send a
 * recovery email. The factory methods write the mode, provider and channel id (or email) into a
 * Bundle, and onViewCreated reads them back and starts the action. OAuth data is not held here but
 * read from the activity-scoped AuthViewModel, so another screen must store it there before this
 * dialog runs. Requests go through either the service singleton's observers or the
 * RegistrationPresenter, whose answers return through the IRegistrationProcessorView methods.
 * Outcomes leave through the AuthActionListener or the inherited callback, and pausing cancels a
 * pending sign-up and dismisses the dialog.
 */
package app.auth2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.evnelor.android.R;
import com.evnelor.android.reg.mvp.view.IRegistrationProcessorView;
import com.evnelor.core.dto.FetchOAuthDataResponse;
import com.evnelor.core.exeptions.AuthException;
import com.evnelor.core.io.CoubException;
import com.evnelor.core.io.ErrorHandlingObserver;
import com.evnelor.core.model.AuthDataVO;
import com.evnelor.core.model.ChannelVO;
import com.evnelor.core.model.CheckUniquenessResponse;
import com.evnelor.core.model.UserVO;
import com.evnelor.core.responses.SimpleStatus;
import com.evnelor.core.service.CoubService;
import com.evnelor.core.service.SessionManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.CustomKeysAndValues;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonObject;

import kotlin.Unit;

import app.analytics.Analytics;
import app.analytics.EventParams;
import app.auth.SocialAuthManager;
import app.auth3.AuthViewModel;
import app.base2.ErrorMessages;
import app.resources2.AuthProvider;
import app.ui.ToastKt;
import auth.login.EmailLoginFragment;
import auth2.RegistrationPresenter;
import logging.Logger;
import io.reactivex.disposables.Disposable;

/**
 * Fields are public so that AuthFragmentSetters can assign socialAuthManager and presenter2 from
 * outside the class.
 */
public class AuthFragment extends HiltBaseFragment implements IRegistrationProcessorView {

    /**
     * Read from the arguments in onViewCreated and used to choose the request path in every
     * action. newInstance never stores null, but newSendRecoverEmail stores no provider, so it is
     * null in that mode.
     */
    public AuthProvider authProvider;
    public SocialAuthManager socialAuthManager;

    /**
     * Returned by both getPresenter and createPresenter.
     */
    public RegistrationPresenter presenter2;
    /**
     * Scoped to the host activity, so it holds the OAuth response and the Telegram request that
     * other fragments put there.
     */
    public AuthViewModel oauthViewModel;
    public AuthActionListener listener;
    public AuthMode authMode;
    /**
     * -1 for login and empty-loading instances, which carry no channel.
     */
    public int channelId;
    /**
     * Set only by the add and remove responses; hideKeyboard and the phone-number add path report
     * whatever value it holds at that moment.
     */
    public ChannelVO channel;
    /**
     * Both default to empty; signUp2 copies email and uid into the session only when both are
     * non-empty.
     */
    public String email = "";
    public String uid = "";

    /**
     * Only signUp2 assigns this, so it always refers to the sign-up request.
     */
    public Disposable disposable;

    public static AuthFragment newAddAuth(int channelId, AuthProvider authProvider) {
        return AuthFragment.newInstance(authProvider, channelId, AuthMode.ADD_AUTH);
    }

    /**
     * EMPTY_LOADING makes onViewCreated return right after reading the arguments, so this instance
     * only shows the spinner.
     */
    public static AuthFragment newEmptyLoading() {
        return AuthFragment.newInstance(
                AuthProvider.none,
                -1,
                AuthMode.EMPTY_LOADING
        );
    }

    public static AuthFragment newInstance(AuthProvider authProvider, int channelId, AuthMode authMode) {
        final AuthFragment authFragment = new AuthFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("com.evnelor.android.extra.TYPE", authMode);
        // A null provider is stored as AuthProvider.none, so the provider checks in onViewCreated
        // never see null for modes built here.
        bundle.putSerializable(
                "com.evnelor.android.extra.AUTH_PROVIDER",
                authProvider != null ? authProvider : AuthProvider.none
        );
        bundle.putInt("com.evnelor.android.extra.CHANNEL_ID", channelId);

        authFragment.setArguments(bundle);
        return authFragment;
    }

    public static AuthFragment newLogin(AuthProvider authProvider) {
        return AuthFragment.newInstance(authProvider, -1, AuthMode.LOGIN);
    }

    public static AuthFragment newRemove(int channelId, AuthProvider authProvider) {
        return AuthFragment.newInstance(authProvider, channelId, AuthMode.REMOVE);
    }

    /**
     * Stores no provider or channel id; onViewCreated then reads null and -1, which this mode
     * returns before using.
     */
    public static AuthFragment newSendRecoverEmail(String email) {
        final AuthFragment authFragment = new AuthFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("com.evnelor.android.extra.TYPE", AuthMode.SEND_RECOVER_EMAIL);
        bundle.putString("com.evnelor.android.extra.EMAIL", email);

        authFragment.setArguments(bundle);
        return authFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Activity scope means this is the same AuthViewModel instance that other fragments of the
        // activity write OAuth responses into.
        oauthViewModel = ViewModelProviders.of(requireActivity()).get(AuthViewModel.class);
        // Keeps this instance across configuration changes; HiltBaseFragment's onAttach(Activity)
        // check rejects a later attach to a different activity.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The whole UI is an indeterminate progress bar; results are shown by the listener, the
        // callback or a toast on the parent.
        return inflater.inflate(R.layout.progress_bar_indeterminate, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels a sign-up still in flight, then dismisses the dialog, so leaving the screen
        // abandons the current action.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        dismiss();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments no mode is known, so the dialog just dismisses itself.
        if (getArguments() != null) {
            final Bundle arguments = getArguments();
            authMode = (AuthMode) arguments.getSerializable("com.evnelor.android.extra.TYPE");
            channelId = arguments.getInt("com.evnelor.android.extra.CHANNEL_ID", -1);
            authProvider = (AuthProvider) arguments.getSerializable("com.evnelor.android.extra.AUTH_PROVIDER");

            if (authMode == AuthMode.EMPTY_LOADING) {
                return;
            }

            if (authMode == AuthMode.REMOVE) {
                // Read again without a default, so a missing key here gives 0 instead of -1.
                channelId = arguments.getInt("com.evnelor.android.extra.CHANNEL_ID");
                removeAuth();
                return;
            }

            if (authMode == AuthMode.SEND_RECOVER_EMAIL) {
                email = arguments.getString("com.evnelor.android.extra.EMAIL", "");
                sendRecoverEmail();
                return;
            }

            // The email and uid keys are read only in this mode; execution then continues into the
            // provider dispatch below.
            if (authMode == AuthMode.SIGN_UP) {
                email = arguments.getString("com.evnelor.android.extra.EMAIL", "");
                uid = arguments.getString("com.evnelor.android.extra.UID", "");
            }

            // Google first fetches a token and Telegram authenticates with the view model's
            // request (the flag says whether this is an add); every other provider goes straight
            // to the uniqueness check, which requires a saved OAuth response.
            if (authProvider == AuthProvider.google) {
                ((RegistrationPresenter) presenter).fetchGoogleToken(getOAuthResponse());

            } else if (authProvider == AuthProvider.telegram) {
                ((RegistrationPresenter) presenter).telegramAuth(oauthViewModel.getTelegramRequest(),
                        authMode == AuthMode.ADD_AUTH);

            } else {
                findUserOnServer();
            }
        } else {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public boolean isDismissibleOnTouch() {
        return false;
    }

    /**
     * Links the current provider to channelId. The channel id is stamped onto the shared OAuth
     * response first because that object is what the generic branch posts.
     */
    public final void addAuthentication() {
        getOAuthResponse().id = channelId;

        if (authProvider == AuthProvider.firebase_auth) {
            // Phone auth (firebase_auth) sends only the session token, not the whole response.
            CoubService.getInstance()
                    .updatePhoneNumber(getOAuthResponse().session.token)
                    .subscribe(new ErrorHandlingObserver<JsonObject>() {

                        @Override
                        public void onNext(JsonObject result) {
                            // Across this class, success is reported as a channel result or
                            // onProcessorCancelled, and service failures as onProcessorDismissed.
                            if (callback instanceof ChannelResultCallback) {
                                ((ChannelResultCallback) callback).onChannelResult(channel);
                            } else {
                                callback.onProcessorCancelled();
                            }
                        }

                        @Override
                        public void onServiceException(CoubException.Service e) {
                            Analytics.logServiceException("updatePhoneNumber", e);
                            callback.onProcessorDismissed();
                        }
                    });

        } else if (authProvider == AuthProvider.telegram) {
            ((RegistrationPresenter) presenter).loadSession();

        } else {
            CoubService.getInstance()
                    .addProviderAuth(getOAuthResponse())
                    .subscribe(new ErrorHandlingObserver<AuthDataVO>() {

                        @Override
                        public void onNext(final AuthDataVO result) {
                            if (callback instanceof ChannelResultCallback) {
                                // Kept so a later hideKeyboard call reports the updated channel.
                                channel = result.channel;
                                ((ChannelResultCallback) callback).onChannelResult(channel);
                            } else {
                                callback.onProcessorCancelled();
                            }

                            // Copies the server's authentication list into the cached session
                            // user; this runs for every callback type, not just channel ones.
                            SessionManager.INSTANCE.updateLocalSession(session -> {
                                session.getUser().authentications = result.channel.getAuthentications();
                                return Unit.INSTANCE;
                            });
                        }

                        @Override
                        public void onServiceException(CoubException.Service e) {
                            Analytics.logServiceException("addSocialAuth", e);
                            callback.onProcessorDismissed();
                        }
                    });
        }
    }

    /**
     * Throws IllegalStateException when the view model holds no OAuth response.
     */
    public final void findUserOnServer() {
        if (getOAuthResponse() != null) {
            ((RegistrationPresenter) presenter).checkUniqueness(getOAuthResponse());
        } else {
            throw new IllegalStateException("Trying to find user on server without saved oauth response");
        }
    }

    /**
     * Read through the view model each time, so it reflects what other fragments stored; callers
     * null-check it where a missing response is an error.
     */
    public final FetchOAuthDataResponse getOAuthResponse() {
        return oauthViewModel.getOauthResponse();
    }

    @Override
    public void showUniquenessResult(CheckUniquenessResponse.Result result) {
        // Modes other than SIGN_UP, LOGIN and ADD_AUTH ignore the result.
        switch (authMode) {
            case SIGN_UP:
                // The listener gets onSuccess only when the result has the identifier matching
                // this provider: phone number for firebase_auth, email for password, oauth for the
                // four social providers; otherwise signUp2 runs. Example: google with result.oauth
                // set calls onSuccess, while google with only result.email set signs up.
                if ((result.phoneNumber != null && authProvider == AuthProvider.firebase_auth)
                        || (result.email != null && authProvider == AuthProvider.password)) {
                    if (listener != null) {
                        listener.onSuccess();
                    }

                } else if (result.oauth != null && (authProvider == AuthProvider.twitter
                        || authProvider == AuthProvider.vkontakte
                        || authProvider == AuthProvider.google
                        || authProvider == AuthProvider.facebook)) {
                    if (listener != null) {
                        listener.onSuccess();
                    }

                } else {
                    signUp2();
                }
                break;

            case LOGIN:
                // Any identifier present leads to sign-in, none leads to sign-up, whatever the
                // provider.
                if (result.oauth != null || result.phoneNumber != null || result.email != null) {
                    loginWithOAuth();
                } else {
                    signUp2();
                }
                break;

            case ADD_AUTH:
                // Runs only for a logged-in session whose user id is not -1; otherwise the result
                // is ignored.
                if (SessionManager.isUserLoggedIn()
                        && SessionManager.getLastSession().getUser().id != -1) {
                    // A phone number already present for firebase_auth only reports success; every
                    // other case links the provider.
                    if (result.phoneNumber != null && authProvider == AuthProvider.firebase_auth) {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    } else {
                        addAuthentication();
                    }
                }
                break;
        }
    }

    /**
     * Creates an account from the saved OAuth response after logging the start event and saving
     * the response on EmailLoginFragment's companion. The request URL and response are put into
     * Crashlytics custom keys first, so a later crash report carries them.
     */
    public final void signUp2() {
        Analytics.logEvent("loginPage_signUp_start", EventParams.builder()
                .putString("via", authProvider.toString())
                .build()
        );

        EmailLoginFragment.companion.saveResponse(getOAuthResponse());
        // Both values must be non-empty; either one alone leaves the session untouched.
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(uid)) {
            getOAuthResponse().session.email = email;
            getOAuthResponse().session.uid = uid;
        }

        FirebaseCrashlytics.getInstance().setCustomKeys(new CustomKeysAndValues.Builder()
                .putString("url", "sessions/signup")
                .putString("response", getOAuthResponse().toString())
                .build());
        CoubService.getInstance()
                .signUp(getOAuthResponse())
                .subscribe(new ErrorHandlingObserver<UserVO>() {
                    // Overrides onError without calling super, so every failure becomes a toast on
                    // the parent via showValidationErrors, which also dismisses the dialog.
                    @Override
                    public void onError(Throwable t) {
                        final String errorRawMessage = "Signup user error" + ErrorMessages.INSTANCE.getErrorText(t);
                        final String errorMessage = ErrorMessages.INSTANCE.getErrorMessage(t, errorRawMessage);
                        showValidationErrors(errorMessage, "signUp", errorRawMessage);
                    }

                    @Override
                    public void onNext(UserVO userVO) {
                        Analytics.logEvent("loginPage_signUp_finished", EventParams.builder()
                                .putString("via", authProvider.toString())
                                .build()
                        );

                        // The listener is dereferenced without a null check, so it must be set
                        // before sign-up completes.
                        listener.onLogin(authProvider, userVO.apiToken);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so onPause can cancel the request.
                        disposable = d;
                    }
                });
    }

    /**
     * Logs the login event before checking the response, then hands the response to the
     * presenter's sign-in; throws IllegalStateException if none is saved.
     */
    public final void loginWithOAuth() {
        Analytics.logEvent("user_login", EventParams.builder()
                .putString("via", authProvider.toString())
                .build()
        );

        final FetchOAuthDataResponse response = getOAuthResponse();

        if (response != null) {
            ((RegistrationPresenter) presenter).signIn(response);
        } else {
            throw new IllegalStateException("Trying to login without saved oauth response");
        }
    }

    /**
     * Unlinks the provider from channelId: phone auth resets the number, Telegram goes through the
     * presenter, and others call the social removal with the provider's name.
     */
    public final void removeAuth() {
        if (authProvider == AuthProvider.firebase_auth) {
            CoubService.getInstance()
                    .resetPhoneNumber()
                    .subscribe(
                            status -> onPhoneReset(status),
                            throwable -> onRemoveAuthError(throwable)
                    );

        } else if (authProvider == AuthProvider.telegram) {
            ((RegistrationPresenter) presenter).removeTelegramAuth(channelId);
        } else {
            CoubService.getInstance()
                    .removeSocialAuth(channelId, authProvider.toString())
                    .subscribe(new ErrorHandlingObserver<AuthDataVO>() {

                        @Override
                        public void onNext(final AuthDataVO result) {
                            // Clears the stored response, then ends the local SDK session where
                            // there is one: LoginManager for facebook, FirebaseAuth for twitter,
                            // socialAuthManager for vkontakte; other providers skip this step.
                            oauthViewModel.clearOauthResponse();

                            switch (authProvider) {
                                case facebook:
                                    LoginManager.getInstance().logOut();
                                    break;
                                case twitter:
                                    FirebaseAuth.getInstance().signOut();
                                    break;
                                case vkontakte:
                                    socialAuthManager.logOut();
                                    break;
                                default:
                                    break;
                            }

                            if (callback instanceof ChannelResultCallback) {
                                channel = result.channel;
                                ((ChannelResultCallback) callback).onChannelResult(channel);
                            } else {
                                callback.onProcessorCancelled();
                            }

                            // Same cached-session update as in addAuthentication, here with the
                            // list left after removal.
                            SessionManager.INSTANCE.updateLocalSession(session -> {
                                session.getUser().authentications = result.channel.getAuthentications();
                                return Unit.INSTANCE;
                            });
                        }

                        @Override
                        public void onServiceException(CoubException.Service e) {
                            Analytics.logServiceException("removeSocialAuth", e);
                            callback.onProcessorDismissed();
                        }
                    });
        }
    }

    /**
     * The status is not inspected; a successful reset clears the response, signs out of
     * FirebaseAuth and reports onProcessorCancelled.
     */
    public final void onPhoneReset(SimpleStatus status) {
        oauthViewModel.clearOauthResponse();
        FirebaseAuth.getInstance().signOut();
        callback.onProcessorCancelled();
    }

    public final void onRemoveAuthError(Throwable e) {
        // Passes null as the raw error, so the user-facing message is also what gets logged.
        showValidationErrors(ErrorMessages.INSTANCE.getErrorMessage(e, null), "removeSocialAuth", null);
    }

    public final void sendRecoverEmail() {
        ((RegistrationPresenter) presenter).sendRecoverEmail(email);
    }

    @Override
    public void showNameError(String apiToken) {
        Analytics.logEvent("loginPage_login_finished", EventParams.builder()
                .putString("via", authProvider.toString())
                .build()
        );

        listener.onLogin(authProvider, apiToken);
        dismiss();
    }

    @Override
    public void showPasswordError(String token) {
        // Puts the token from the presenter into the saved session and reruns the uniqueness check
        // with it.
        getOAuthResponse().session.token = token;
        findUserOnServer();
    }

    @Override
    public void showEmailError(String apiToken) {
        // In ADD_AUTH mode the token is ignored and the provider is linked instead.
        if (authMode == AuthMode.ADD_AUTH) {
            addAuthentication();
        } else {
            showNameError(apiToken);
        }
    }

    @Override
    public void showValidationErrors(String message, String source, String rawError) {
        // Logs the raw error when one is given, otherwise the message.
        Logger.logError(new AuthException.EmailAuthException(rawError != null ? rawError : message));
        Analytics.logError(source, message);

        final Fragment targetFragment = getParentFragment();

        // With no parent fragment, or a parent without a view, there is nowhere to show the toast,
        // so the dialog just closes.
        if (getParentFragment() == null) {
            dismissAllowingStateLoss();
            return;
        }
        if (targetFragment.getView() == null) {
            dismissAllowingStateLoss();
            return;
        }

        ToastKt.showToast(targetFragment, message);
        dismissAllowingStateLoss();
    }

    @Override
    public void showFieldError(int resourceId, String source) {
        final String message = getString(resourceId);
        showValidationErrors(message, source, null);
    }

    @Override
    public void showErrorRes(int connectionStatusCode) {
        // Shows the Play services error dialog for the status code on the host activity, with the
        // same request code as startIntent.
        GooglePlayServicesUtil.getErrorDialog(connectionStatusCode, requireActivity(), 1002).show();
    }

    @Override
    public void setLoading(boolean active) {
        // Maps true to onProcessorCancelled and false to onProcessorDismissed; the spinner layout
        // itself does not change.
        if (active) {
            callback.onProcessorCancelled();
        } else {
            callback.onProcessorDismissed();
        }
    }

    @Override
    public void hideKeyboard() {
        // Reports the current channel, as the success branches of add and remove do.
        if (callback instanceof ChannelResultCallback) {
            ((ChannelResultCallback) callback).onChannelResult(channel);
        } else {
            callback.onProcessorCancelled();
        }
    }

    @Override
    public RegistrationPresenter getPresenter() {
        return presenter2;
    }

    @Override
    public RegistrationPresenter createPresenter() {
        return presenter2;
    }

    @Override
    public void startIntent(Intent intent) {
        // Null intents are ignored; the result returns to this fragment under the request code
        // that showErrorRes also uses.
        if (intent != null) {
            startActivityForResult(intent, 1002);
        }
    }

    public void setListener(AuthActionListener listener) {
        this.listener = listener;
    }

    /**
     * onLogin receives the api token from sign-up or login, under the parameter name session;
     * onSuccess comes from showUniquenessResult when the result already has this provider's
     * identifier.
     */
    public interface AuthActionListener {

        void onLogin(AuthProvider authProvider, String session);

        void onSuccess();
    }

    /**
     * Only the modes checked in onViewCreated and showUniquenessResult change behaviour; any other
     * value follows the provider dispatch, and its uniqueness result is ignored.
     */
    public enum AuthMode {
        SIGN_UP,
        LOGIN,
        ADD_AUTH,
        REMOVE,
        FIND_EMAIL,
        EMPTY_LOADING,
        SEND_RECOVER_EMAIL
    }

    /**
     * Callbacks implementing this receive the channel on success instead of onProcessorCancelled.
     */
    public interface ChannelResultCallback extends Callback {

        void onChannelResult(ChannelVO channel);
    }
}
