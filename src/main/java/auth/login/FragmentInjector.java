/*
 * Contract for a component that fills an EmailLoginFragment's dependencies; HiltMvpFragment casts
 * its component to this type.
 */
package auth.login;

public interface FragmentInjector {
    void inject4(EmailLoginFragment fragment);
}
