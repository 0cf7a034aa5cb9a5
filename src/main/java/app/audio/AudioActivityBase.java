/*
 * Hooks Hilt dependency injection into an AppCompatActivity whose subclass is an AudioActivity.
 * The constructor registers a context-available listener that calls injectOnce. That listener
 * fires inside super.onCreate, so injection happens before initComponentManager runs. injectOnce
 * gets the activity component from the lazily built ActivityComponentManager and casts it to
 * AudioActivityEntryPoint to inject the activity. onCreate then takes the SavedStateHandleHolder
 * from that same manager, and onDestroy clears it.
 */
package app.audio;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.evnelor.android.presentation.audio.AudioActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class AudioActivityBase extends AppCompatActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    public SavedStateHandleHolder componentManager;
    public volatile ActivityComponentManager generatedComponentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    /**
     * id goes to the AppCompatActivity constructor as the content layout resource. The listener is
     * registered here, before any lifecycle callback, so it is in place when the context becomes
     * available.
     */
    public AudioActivityBase(int id) {
        super(id);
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
     * Only runs when the Application implements GeneratedComponentManager. Otherwise
     * componentManager stays null and onDestroy skips clear. A holder reporting isInvalid is given
     * the default view model creation extras.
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
     * Double-checked lazy creation. The volatile read skips the lock once the manager exists, and
     * the second null check under componentLock stops two threads from each building one.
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
     * injected is set before inject is called, so repeat or re-entrant calls do nothing; if inject
     * throws, injection is not retried. The casts assume the component implements
     * AudioActivityEntryPoint and that this object is an AudioActivity.
     */
    public void injectOnce() {
        if (!injected) {
            injected = true;
            AudioActivityEntryPoint entryPoint = (AudioActivityEntryPoint) generatedComponent();
            AudioActivity activity = UnsafeCasts.unsafeCast(this);
            entryPoint.inject(activity);
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes the superclass factory to DefaultViewModelFactories.getActivityFactory, whose
        // result becomes this activity's view model factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initComponentManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the application check in initComponentManager failed.
        if (componentManager != null) {
            componentManager.clear();
        }
    }
}
