/*
 * Static setters that write each injected dependency straight into an EmailPasswordFragment field;
 * the component calls them once per dependency during injection.
 */
package auth;

import com.evnelor.core.repository.ChannelsRepository;

import auth2.SocialAuthPresenter;

public abstract class AuthFragmentInjection {
    public static void setPresenter(EmailPasswordFragment instance,
                                    SocialAuthPresenter presenter) {
        // A plain field write with no null check, so whatever is passed is stored.
        instance.authPresenter = presenter;
    }

    public static void setChannelsRepository(EmailPasswordFragment instance,
                                             ChannelsRepository channelsRepo) {
        instance.channelsRepo = channelsRepo;
    }
}
