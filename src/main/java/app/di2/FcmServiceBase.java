/*
 * Service base for incoming Firebase messages that creates its Hilt component manager on first use
 * and injects the service's fields in onCreate before super.onCreate(). The manager is built once
 * per instance even under concurrent access, and inject() casts the component to
 * FcmServiceMembersInjector.
 */
package app.di2;

import com.evnelor.android.FcmListeningService;
import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

public abstract class FcmServiceBase extends FirebaseMessagingService implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    public volatile ServiceComponentManager componentManager;

    public final Object lock = new Object();

    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final ServiceComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (lock) {
                // The second check runs under the lock so two threads cannot both create a
                // manager, and volatile makes the finished manager visible to readers outside the
                // lock.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }

        return componentManager;
    }

    public ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    public void inject() {
        if (!injected) {
            injected = true;
            ((FcmServiceMembersInjector) generatedComponent()).injectFcmListeningService((FcmListeningService) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onCreate() {
        inject();
        super.onCreate();
    }
}
