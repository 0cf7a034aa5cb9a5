package app.settings;

public abstract class SettingsViewModelKey implements keys.ViewModelKeysProvider {
  public static String getKey() {
    // Throws ClassCastException if the lookup gives a non-String; a null result is returned as
    // null.
    return (String) keys.ViewModelKeyLookup.lookup(SettingsViewModelClassName.getClassName());
  }
}
