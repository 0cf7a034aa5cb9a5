package contentsettings;

import com.evnelor.android.settings.contentsettings.ContentSettingsFragment;

/**
 * Implemented by whatever generatedComponent() returns; BaseContentSettingsFragment.inject() casts to this type.
 */
public interface ContentSettingsFragmentInjector {
    void injectContentSettingsFragment(ContentSettingsFragment contentSettingsFragment);
}
