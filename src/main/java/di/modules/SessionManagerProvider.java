package di.modules;

import com.evnelor.core.service.SessionManager;

import providers.ViewModelKeyLookup;
import providers.ViewModelKeysProvider;

public abstract class SessionManagerProvider implements ViewModelKeysProvider {
    /**
     * Every call yields the same SessionManager.INSTANCE through the holder. The holder must not
     * be null.
     */
    public static SessionManager provideSessionManager(SessionManagerHolder holder) {
        return ViewModelKeyLookup.checkNotNull(holder.getSessionManager());
    }

}
