/*
 * Injection entry point that HiltMvpBaseFragment uses to inject a RecoverPasswordFragment.
 */
package app.auth.ui;

public interface LoginFragmentInjector {
    void inject(RecoverPasswordFragment androidFragment);
}
