/*
 * Hands out the single shared SessionManager.INSTANCE on every call.
 */
package di.modules;

import com.evnelor.core.service.SessionManager;

public final class SessionManagerHolder {
    public final SessionManager getSessionManager() {
        return SessionManager.INSTANCE;
    }
}
