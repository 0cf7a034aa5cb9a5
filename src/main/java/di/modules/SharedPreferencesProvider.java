package di.modules;

import android.app.Application;
import android.content.SharedPreferences;

import providers.ViewModelKeyLookup;
import providers.ViewModelKeysProvider;

public abstract class SharedPreferencesProvider implements ViewModelKeysProvider {
    /**
     * Obtains SharedPreferences from the module using the application context. The module must not
     * be null.
     */
    public static SharedPreferences provideSharedPreferences(PreferencesModule module,
                                                             Application context) {
        return ViewModelKeyLookup.checkNotNull(module.provideSharedPreferences(context));
    }

}
