package di.modules

import android.app.Application
import android.content.SharedPreferences
import android.preference.PreferenceManager
import core.PreferenceStore
import app.resources2.ThemePreferences

class PreferencesModule {

    /**
     * ThemePreferences wraps whichever SharedPreferences is passed in.
     */
    fun providePreferenceStore(sharedPrefs: SharedPreferences): PreferenceStore {
        return ThemePreferences(sharedPrefs)
    }

    fun provideSharedPreferences(application: Application): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(application)
    }
}
