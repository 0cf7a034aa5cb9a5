package app.fragment.base;

public interface HiltFragmentInjector {
  /**
   * HiltFragmentBase casts the result of generatedComponent() to this type before calling it.
   */
  void injectFragment(SendSuccessFragment unsafeCastedFragment);
}
