/*
 * Returns a fixed, fully qualified class name string, read by ContentSettingsViewModelKey.
 */
package contentsettings;

public abstract class ContentSettingsViewModelClassName {
    public static String getClassName() {
        return "com.evnelor.android.settings.contentsettings.ContentSettingsViewModel";
    }
}
