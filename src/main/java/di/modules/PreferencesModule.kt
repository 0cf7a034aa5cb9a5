/*
 * Supplies the application's default SharedPreferences and wraps them in ThemePreferences,
 * returned under the PlayerControls type.
 */
package di.modules

import android.app.Application
import android.content.SharedPreferences
import android.preference.PreferenceManager
import app.resources2.PlayerControls
import app.resources2.ThemePreferences

class PreferencesModule {

    fun providePreferenceStore(sharedPrefs: SharedPreferences): PlayerControls {
        return ThemePreferences(sharedPrefs)
    }

    fun provideSharedPreferences(application: Application): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(application)
    }
}
