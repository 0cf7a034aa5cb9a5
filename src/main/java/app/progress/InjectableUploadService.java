/*
 * Lets an upload service get its dependencies from a Hilt service component. onCreate triggers a
 * one-time injection, which lazily builds the component manager and passes this instance, cast to
 * UploadService, to the component's inject method. The manager is shared across threads through a
 * volatile field guarded by componentLock.
 */
package app.progress;

import com.evnelor.android.editor.domain.upload.UploadService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import service.BaseService;

public abstract class InjectableUploadService extends BaseService implements GeneratedComponentManagerHolder {
    public final Object componentLock;
    public volatile ServiceComponentManager componentManager;
    public boolean injected;

    public InjectableUploadService() {
        this.componentLock = new Object();
        this.injected = false;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public void onCreate() {
        // Injection runs before super.onCreate so the injected fields are already set while the
        // base class's onCreate executes.
        injectIfNeeded();
        super.onCreate();
    }


    /**
     * Used to provide a new {@link ServiceComponentManager} component manager within each
     * enclosing class.
     */
    public ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    public final ServiceComponentManager componentManager() {
        // Double-checked locking: the volatile read skips the lock once the manager is set, and
        // the second check inside the lock stops two racing first callers from each creating a
        // manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Injects the fields of this service through the generated component, at most once.
     */
    public void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ((UploadServiceInjector) generatedComponent()).inject((UploadService) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }
}
