package app.reg.reset;

import com.evnelor.android.reg.reset.PasswordResetFragment;

public interface PasswordResetFragmentInjector {
  /**
   * PasswordResetFragmentBase casts the result of generatedComponent() to this type.
   */
  void injectFragment(PasswordResetFragment unsafeCastedFragment);
}
