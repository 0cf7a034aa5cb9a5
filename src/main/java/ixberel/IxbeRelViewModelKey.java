/*
 * Exposes that name as a key after a not-null check that throws on null.
 */
package ixberel;

import dagger.internal.Factory;

public abstract class IxbeRelViewModelKey implements Factory {
    public static String getKey() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(IxbeRelViewModelClassName.getClassName());
    }
}
