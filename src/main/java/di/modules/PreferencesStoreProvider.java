package di.modules;

import android.content.SharedPreferences;

import app.resources2.PlayerControls;
import providers.ViewModelKeyLookup;
import providers.ViewModelKeysProvider;

public abstract class PreferencesStoreProvider implements ViewModelKeysProvider {
    /**
     * Builds PlayerControls from the given SharedPreferences through the module. The module must
     * not be null.
     */
    public static PlayerControls providePreferencesStore(PreferencesModule module,
                                                         SharedPreferences prefs) {
        return ViewModelKeyLookup.checkNotNull(module.providePreferenceStore(prefs));
    }

}
