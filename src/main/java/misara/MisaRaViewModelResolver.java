/*
 * Provides the view model class name for injection, with the provides-method null check applied to
 * it.
 */
package misara;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class MisaRaViewModelResolver implements Factory {

    public static String resolveViewModelClass() {
        return Preconditions.checkNotNullFromProvides(MisaRaViewModelName.viewModelClassName());
    }
}
