/*
 * Hilt component interface that injects dependencies into a SettingsFragment.
 */
package app.settings;

import com.evnelor.android.settings.SettingsFragment;

public interface SettingsFragmentInjector {
  void injectSettingsFragment(SettingsFragment fragment);
}
