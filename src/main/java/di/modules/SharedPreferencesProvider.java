/*
 * Supplies the SharedPreferences that PreferencesModule opens from the Application context; a null
 * result from the module fails through checkNotNullFromProvides.
 */
package di.modules;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class SharedPreferencesProvider implements Factory {
    public static SharedPreferences provideSharedPreferences(PreferencesModule module,
                                                             Application context) {
        return Preconditions.checkNotNullFromProvides(module.provideSharedPreferences(context));
    }

}
