/*
 * Static setters that write a SocialAuthPresenter and a ChannelsRepository directly into an
 * EmailLoginFragment's fields, so its injection can happen from outside the fragment.
 */
package auth.login;

import com.evnelor.core.repository.ChannelsRepository;

import auth2.SocialAuthPresenter;

public abstract class FieldInjector {
    public static void injectPresenter(EmailLoginFragment fragment, SocialAuthPresenter presenter) {
        fragment.socialAuthPresenter = presenter;
    }

    public static void injectRepository(EmailLoginFragment fragment, ChannelsRepository repository) {
        fragment.channelsRepo = repository;
    }
}
