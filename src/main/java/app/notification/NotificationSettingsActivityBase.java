/*
 * Hooks Hilt dependency injection into an AppCompatActivity whose subclass is a
 * NotificationSettingsActivity. The constructor registers a context-available listener that calls
 * injectOnce while super.onCreate runs. injectOnce casts the component from the lazily created
 * ActivityComponentManager to NotificationSettingsEntryPoint and injects the activity. After
 * super.onCreate, initComponentManager keeps the manager's SavedStateHandleHolder, and onDestroy
 * clears that holder. Unlike AudioActivityBase, no content layout id is passed to the superclass.
 */
package app.notification;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.evnelor.android.settings.notification.NotificationSettingsActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class NotificationSettingsActivityBase extends AppCompatActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    public SavedStateHandleHolder componentManager;
    public volatile ActivityComponentManager generatedComponentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    /**
     * Registering here, before any lifecycle callback, puts the listener in place before the
     * activity receives its context.
     */
    public NotificationSettingsActivityBase() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectOnce();
            }
        });
    }

    /**
     * The holder is taken only when the Application implements GeneratedComponentManager;
     * otherwise componentManager stays null. An invalid holder receives
     * getDefaultViewModelCreationExtras.
     */
    private void initComponentManager() {
        Application application = getApplication();
        if (application instanceof dagger.hilt.internal.GeneratedComponentManager) {
            componentManager = componentManager().getSavedStateHandleHolder();
            if (componentManager.isInvalid()) {
                componentManager.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    /**
     * Double-checked creation. The volatile field lets later calls skip the lock, and the inner
     * null check under componentLock means only one manager is ever stored.
     */
    public final ActivityComponentManager componentManager() {
        if (generatedComponentManager == null) {
            synchronized (componentLock) {
                if (generatedComponentManager == null) {
                    generatedComponentManager = createComponentManager();
                }
            }
        }
        return generatedComponentManager;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * The flag is set before inject is called, so repeated context events do nothing. If inject
     * throws, it is not retried. Both casts assume this object is a NotificationSettingsActivity
     * and that the component implements the entry point.
     */
    public void injectOnce() {
        if (!injected) {
            injected = true;
            NotificationSettingsEntryPoint entryPoint = (NotificationSettingsEntryPoint) generatedComponent();
            NotificationSettingsActivity activity = UnsafeCasts.unsafeCast(this);
            entryPoint.inject(activity);
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is passed to DefaultViewModelFactories.getActivityFactory, and
        // its result serves this activity's view models.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // By this point super.onCreate has already fired the context listener, so injection has
        // run.
        initComponentManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when initComponentManager skipped the holder because of the application type.
        if (componentManager != null) {
            componentManager.clear();
        }
    }
}
