package app.accountsettings;

import com.evnelor.android.accountSettings.AccountSettingsActivity;

/**
 * Injects the members of an {@link AccountSettingsActivity}.
 */
public interface ActivityInjector {
  /**
   * Called once per activity from InjectedActivity.inject, which guards it with the injected flag.
   */
  void injectActivity(AccountSettingsActivity injectedActivity);
}
