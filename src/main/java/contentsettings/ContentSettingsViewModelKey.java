/*
 * Exposes that class name as a key, passed through a not-null check that throws on null.
 */
package contentsettings;

import dagger.internal.Factory;

public abstract class ContentSettingsViewModelKey implements Factory {
    public static String getKey() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(ContentSettingsViewModelClassName.getClassName());
    }
}
