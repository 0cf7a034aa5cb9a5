package app.accountsettings;

/**
 * Injects the members of a {@link ChangePasswordFragment}.
 */
public interface FragmentInjector {
  /**
   * Called once per fragment from InjectedFragment.inject, which guards it with the injected flag.
   */
  void injectFragment(ChangePasswordFragment injectedFragment);
}
