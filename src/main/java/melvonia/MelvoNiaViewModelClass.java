/*
 * Exposes the MelvoNia view model's class name as a provided value; the null check makes a null
 * name fail with NullPointerException.
 */
package melvonia;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class MelvoNiaViewModelClass implements Factory {

    /**
     * Returns the same name passed through Preconditions.checkNotNullFromProvides.
     */
    public static String getName() {
        return Preconditions.checkNotNullFromProvides(MelvoNiaViewModelName.getName());
    }
}
