/*
 * Supplies the fully qualified settings ViewModel class name as a string.
 */
package app.settings;

public abstract class SettingsViewModelClassName {
  public static String getClassName() {
    return "com.evnelor.android.settings.SettingsViewModel";
  }
}
