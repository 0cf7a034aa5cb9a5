/*
 * Gives default bodies to the sign-in fragment injectors, so AppComponent's fragment component
 * only has to implement accountGraph(). Each body asks that graph for every dependency it sets.
 * socialAuthPresenter() and registrationPresenter() build a new presenter on each call, so two
 * fragments never share one. channelsRepository() and socialAuthManager() return single shared
 * instances.
 */
package app.di2;

import app.auth.ui.AuthFragmentFieldInjector;
import app.auth.ui.AuthFragmentInjector;
import app.auth.ui.LoginFragment;
import app.auth.ui.LoginFragmentInjector;
import app.auth.ui.RecoverPasswordFragment;
import app.auth2.AuthFragment;
import app.auth2.AuthFragmentSetters;
import auth.AuthFragmentInjection;
import auth.EmailPasswordFragment;
import auth.login.EmailLoginFragment;
import auth.login.FieldInjector;
import evlaren.EvlaRenFragment;
import evlaren.EvlaRenFragmentInjector;

/**
 * The account area's sign-in fragment injectors, for AppComponent's fragment component to
 * implement; it hands over the area's graph.
 */
interface AccountFragmentInjectors extends AuthFragmentInjector, LoginFragmentInjector,
        auth.AuthFragmentComponent, auth.login.FragmentInjector, app.auth2.AuthFragmentComponent,
        EvlaRenFragmentInjector {

    /**
     * FragmentCImpl returns the singleton component's graph, so every fragment component reads the
     * same one.
     */
    AccountGraph accountGraph();

    @Override
    default void inject(LoginFragment fragment) {
        // LoginFragment, EmailPasswordFragment and EmailLoginFragment each receive the same pair,
        // a fresh presenter and the shared channels repository, each through its own setter
        // helper.
        AuthFragmentFieldInjector.injectViewModel(fragment, accountGraph().socialAuthPresenter());
        AuthFragmentFieldInjector.injectChannelsRepository(fragment, accountGraph().channelsRepository());
    }

    @Override
    default void inject(RecoverPasswordFragment fragment) {
    }

    @Override
    default void inject(EmailPasswordFragment fragment) {
        AuthFragmentInjection.setPresenter(fragment, accountGraph().socialAuthPresenter());
        AuthFragmentInjection.setChannelsRepository(fragment, accountGraph().channelsRepository());
    }

    @Override
    default void inject4(EmailLoginFragment fragment) {
        FieldInjector.injectPresenter(fragment, accountGraph().socialAuthPresenter());
        FieldInjector.injectRepository(fragment, accountGraph().channelsRepository());
    }

    @Override
    default void inject(AuthFragment fragment) {
        AuthFragmentSetters.setSocialAuthManager(fragment, accountGraph().socialAuthManager());
        AuthFragmentSetters.setPresenter(fragment, accountGraph().registrationPresenter());
    }

    @Override
    default void inject(EvlaRenFragment fragment) {
        // Only the presenter is set here; EvlaRenFragment receives no repository.
        fragment.authPresenter = accountGraph().socialAuthPresenter();
    }
}
