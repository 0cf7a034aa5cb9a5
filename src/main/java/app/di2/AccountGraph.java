/*
 * Builds the sign-in and account-settings objects from suppliers that the singleton component
 * passes in. The constructor only stores suppliers and wraps factories in DoubleCheck and calls
 * none of them, so the graph can exist before the singleton's own providers are assigned; each
 * dependency is read on first use. googleApiClient, authRepository and vkAuthHelper are made once
 * per graph. Presenters and view models are made fresh for each request.
 */
package app.di2;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.evnelor.android.accountSettings.AccountSettingsViewModel;
import com.evnelor.android.accountSettings.ChangePasswordViewModel;
import com.evnelor.android.accountSettings.auth.AccountSettingsAuthViewModel;
import com.evnelor.core.repository.AccountSettingsRepository;
import com.evnelor.core.repository.AuthRepository;
import com.evnelor.core.repository.AuthRepositoryImpl_Factory;
import com.evnelor.core.repository.ChannelsRepository;
import com.evnelor.core.service.SessionManager;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import app.accountsettings.auth.AccountSettingsAuthPresenter;
import app.auth.FacebookLoginHelper;
import app.auth.SocialAuthManager;
import app.auth.VkAuthHelper;
import app.di.GoogleSignInModule;
import app.request.ChangePasswordUseCase;
import app.request.RecoverPasswordUseCase;
import app.request.UpdateUserInfoUseCase;
import auth2.RegistrationPresenter;
import auth2.SocialAuthPresenter;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;
import di.modules.ApiModule;
import di.modules.AuthApiProvider;
import di.modules.TelegramAddAuthApiProvider;
import di.modules.TelegramAuthApiProvider;

/**
 * The account area's part of the hand-written component (sign-in, account settings): its
 * singletons, the presenters the sign-in screens are injected with, and its view models, which
 * AppComponent's view-model component lists through {@link #viewModels}.
 */
final class AccountGraph {

    private final Supplier<Context> context;
    private final Supplier<ChannelsRepository> channelsRepository;
    private final Supplier<AccountSettingsRepository> accountSettingsRepository;
    private final Supplier<SessionManager> sessionManager;
    /**
     * One module instance, used for every auth storage, sign-in API and sign-in repository this
     * graph builds.
     */
    private final GoogleSignInModule googleSignInModule = new GoogleSignInModule();

    /** One VK helper: the SocialAuthManager that logs out and the presenters' VK sign-in. */
    private final Provider<VkAuthHelper> vkAuthHelper = DoubleCheck.provider(VkAuthHelper::new);
    private final Provider<GoogleApiClient> googleApiClient;
    private final Provider<AuthRepository> authRepository;

    AccountGraph(Supplier<Context> context, ApiModule apiModule, Supplier<ChannelsRepository> channelsRepository,
            Supplier<AccountSettingsRepository> accountSettingsRepository, Supplier<SessionManager> sessionManager) {
        this.context = context;
        this.channelsRepository = channelsRepository;
        this.accountSettingsRepository = accountSettingsRepository;
        this.sessionManager = sessionManager;
        // DoubleCheck builds the client once, on the first get(), from the Application.
        googleApiClient = DoubleCheck.provider(() -> googleSignInModule.provideGoogleApiClient(application()));
        // All three auth APIs come from the ApiModule passed in. The repository is built once, on
        // the first get().
        authRepository = DoubleCheck.provider(() -> AuthRepositoryImpl_Factory.newInstance(
                AuthApiProvider.provideAuthApi(apiModule),
                TelegramAuthApiProvider.provideTelegramAuthApi(apiModule),
                TelegramAddAuthApiProvider.provideTelegramAddAuthApi(apiModule)));
    }

    private Application application() {
        // Casts the application context. A context whose application context is not an Application
        // would throw ClassCastException here.
        return (Application) context.get().getApplicationContext();
    }

    ChannelsRepository channelsRepository() {
        return channelsRepository.get();
    }

    SocialAuthManager socialAuthManager() {
        // Returns the instance every presenter built here also receives, so the manager and the
        // presenters act on one helper.
        return vkAuthHelper.get();
    }

    /** A new presenter for each screen it is injected into. */
    SocialAuthPresenter socialAuthPresenter() {
        return new SocialAuthPresenter(googleSignInModule.provideAuthStorage(), vkAuthHelper.get(),
                googleSignInModule.provideGoogleSignInApi(), googleApiClient.get(), new FacebookLoginHelper());
    }

    RegistrationPresenter registrationPresenter() {
        // Makes a new presenter on each call, over the once-built authRepository and the shared
        // channels repository. The sign-in repository is requested from the module again on each
        // call.
        return new RegistrationPresenter(googleSignInModule.provideSignInRepository(application()),
                authRepository.get(), channelsRepository.get());
    }

    // View models, by class name.

    static final String[] VIEW_MODELS = {
            "com.evnelor.android.accountSettings.AccountSettingsViewModel",
            "com.evnelor.android.accountSettings.ChangePasswordViewModel",
            "com.evnelor.android.accountSettings.auth.AccountSettingsAuthViewModel",
    };

    /**
     * The LinkedHashMap keeps VIEW_MODELS order, and every name maps to TRUE. AppComponent's
     * activity component merges this map into its view-model keys.
     */
    static Map<String, Boolean> viewModelKeys() {
        Map<String, Boolean> keys = new LinkedHashMap<>();
        for (String name : VIEW_MODELS) {
            keys.put(name, Boolean.TRUE);
        }
        return keys;
    }

    /**
     * Keys are taken from VIEW_MODELS by index, so the array's order must match these three puts.
     * For example, swapping its first two entries would make AccountSettingsViewModel's name build
     * a ChangePasswordViewModel. Each provider builds a new view model, with new use cases, on
     * every get().
     */
    Map<String, javax.inject.Provider<ViewModel>> viewModels() {
        Map<String, javax.inject.Provider<ViewModel>> map = new LinkedHashMap<>();
        map.put(VIEW_MODELS[0], () -> new AccountSettingsViewModel(sessionManager.get(),
                new UpdateUserInfoUseCase(accountSettingsRepository.get(), channelsRepository.get())));
        map.put(VIEW_MODELS[1], () -> new ChangePasswordViewModel(new ChangePasswordUseCase(accountSettingsRepository.get()),
                new RecoverPasswordUseCase(accountSettingsRepository.get()), sessionManager.get()));
        // The settings auth view model gets its own AccountSettingsAuthPresenter. It is built with
        // the same arguments as socialAuthPresenter() but is of that other type.
        map.put(VIEW_MODELS[2], () -> new AccountSettingsAuthViewModel(sessionManager.get(), channelsRepository.get(),
                new AccountSettingsAuthPresenter(googleSignInModule.provideAuthStorage(), vkAuthHelper.get(),
                        googleSignInModule.provideGoogleSignInApi(), googleApiClient.get(), new FacebookLoginHelper())));
        return map;
    }
}
