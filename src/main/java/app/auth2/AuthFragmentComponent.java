/*
 * Component method that HiltBaseFragment calls once to inject an AuthFragment.
 */
package app.auth2;

public interface AuthFragmentComponent {

    void inject(AuthFragment authFragment);
}
