package app.di2;

import com.evnelor.android.FcmListeningService;
import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.h_2;

public abstract class FcmServiceBase extends FirebaseMessagingService implements pm.c_2 {
    public volatile h_2 componentManager;

    public final Object lock = new Object();

    public boolean injected = false;

    @Override
    public final Object O0() {
        return componentManager().O0();
    }

    public final h_2 componentManager() {
        // Double-checked locking. Volatile lets the unlocked read see a fully built manager, and
        // the lock ensures only one is created.
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }

        return componentManager;
    }

    /**
     * Called at most once per instance, under the lock.
     */
    public h_2 createComponentManager() {
        return new h_2(this);
    }

    public void inject() {
        if (!injected) {
            injected = true;
            ((FcmServiceMembersInjector) O0()).injectFcmListeningService((FcmListeningService) pm.e_2.a(this));
        }
    }

    @Override
    public void onCreate() {
        // Injection precedes super.onCreate, so fields are set before the rest runs.
        inject();
        super.onCreate();
    }
}
