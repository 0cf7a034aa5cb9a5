package app.auth.ui;

/**
 * Injects a LoginFragment.
 */
public interface AuthFragmentInjector {

    /**
     * Called once per fragment from HiltAuthBaseFragment.injectOnce.
     */
    void inject(LoginFragment loginFragment);
}
