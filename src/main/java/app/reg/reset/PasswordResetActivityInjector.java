package app.reg.reset;

import com.evnelor.android.reg.reset.PasswordResetActivity;

public interface PasswordResetActivityInjector {
  /**
   * PasswordResetActivityBase casts the result of generatedComponent() to this type.
   */
  void injectActivity(PasswordResetActivity unsafeCastedActivity);
}
