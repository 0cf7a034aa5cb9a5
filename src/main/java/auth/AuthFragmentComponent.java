/*
 * Declares the component call that fills an EmailPasswordFragment's injected fields.
 */
package auth;

public interface AuthFragmentComponent {
    void inject(EmailPasswordFragment injectionTarget);

}
