/*
 * Supplies SessionManager from SessionManagerHolder, so every injection gets the same INSTANCE; a
 * null result fails through checkNotNullFromProvides.
 */
package di.modules;

import com.evnelor.core.service.SessionManager;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class SessionManagerProvider implements Factory {
    public static SessionManager provideSessionManager(SessionManagerHolder holder) {
        return Preconditions.checkNotNullFromProvides(holder.getSessionManager());
    }

}
