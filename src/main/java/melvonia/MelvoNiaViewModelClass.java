package melvonia;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class MelvoNiaViewModelClass implements Factory {

    /**
     * Returns the same name passed through Preconditions.checkNotNullFromProvides, cast back to String.
     */
    public static String getName() {
        return (String) Preconditions.checkNotNullFromProvides(MelvoNiaViewModelName.getName());
    }
}
