/*
 * Provides the settings ViewModel key, reusing the class-name string from
 * SettingsViewModelClassName.
 */
package app.settings;

public abstract class SettingsViewModelKey implements dagger.internal.Factory {
  public static String getKey() {
    // checkNotNullFromProvides would reject a null name; the constant here is never null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(SettingsViewModelClassName.getClassName());
  }
}
