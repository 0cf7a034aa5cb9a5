/*
 * Hilt component interface that injects dependencies into a SettingsActivity.
 */
package app.settings;

import com.evnelor.android.settings.SettingsActivity;

public interface SettingsActivityInjector {
  void injectActivity(SettingsActivity activity);
}
