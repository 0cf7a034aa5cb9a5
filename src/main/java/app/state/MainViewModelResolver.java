/*
 * Supplies the main view-model class name through Dagger's non-null check, which throws on null;
 * the literal source means it is returned unchanged.
 */
package app.state;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class MainViewModelResolver implements Factory {
    public static String resolveMainViewModel() {
        // Passes the class-name literal through Preconditions.
        return Preconditions.checkNotNullFromProvides(MainViewModelName.mainViewModelClassName());
    }
}
