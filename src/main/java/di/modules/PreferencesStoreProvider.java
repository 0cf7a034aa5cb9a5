/*
 * Supplies the PlayerControls store that PreferencesModule builds on top of the given
 * SharedPreferences; a null store from the module is rejected by checkNotNullFromProvides.
 */
package di.modules;

import android.content.SharedPreferences;

import app.resources2.PlayerControls;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class PreferencesStoreProvider implements Factory {
    public static PlayerControls providePreferencesStore(PreferencesModule module,
                                                         SharedPreferences prefs) {
        return Preconditions.checkNotNullFromProvides(module.providePreferenceStore(prefs));
    }

}
