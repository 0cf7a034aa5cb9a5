package contentsettings;

import com.evnelor.android.settings.contentsettings.ContentSettingsActivity;

/**
 * Implemented by whatever generatedComponent() returns; BaseContentSettingsActivity.inject() casts to this type.
 */
public interface ContentSettingsActivityInjector {
    void inject(ContentSettingsActivity contentSettingsActivity);
}
