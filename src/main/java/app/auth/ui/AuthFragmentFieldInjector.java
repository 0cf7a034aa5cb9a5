/*
 * Static setters that write a LoginFragment's presenter and channels repository fields directly,
 * overwriting earlier values without any checks.
 */
package app.auth.ui;

import com.evnelor.core.repository.ChannelsRepository;

import auth2.SocialAuthPresenter;

/**
 * Sets the injected fields of a LoginFragment.
 */
public abstract class AuthFragmentFieldInjector {
    public static void injectViewModel(LoginFragment loginFragment, SocialAuthPresenter vm) {
        loginFragment.authPresenter = vm;
    }

    public static void injectChannelsRepository(LoginFragment loginFragment, ChannelsRepository channelsRepository) {
        loginFragment.channelsRepo = channelsRepository;
    }
}
