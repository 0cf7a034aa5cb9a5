package contentsettings;

import com.evnelor.android.settings.contentsettings.ContentSettingsActivity;

/**
 * Implemented by whatever O0() returns; BaseContentSettingsActivity.inject() casts to this type.
 */
public interface ContentSettingsActivityInjector {
    void inject(ContentSettingsActivity contentSettingsActivity);
}
