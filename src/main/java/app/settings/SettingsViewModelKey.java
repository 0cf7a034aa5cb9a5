package app.settings;

public abstract class SettingsViewModelKey implements dagger.internal.Factory {
  public static String getKey() {
    // Throws ClassCastException if the lookup gives a non-String; a null result is returned as
    // null.
    return (String) dagger.internal.Preconditions.checkNotNullFromProvides(SettingsViewModelClassName.getClassName());
  }
}
