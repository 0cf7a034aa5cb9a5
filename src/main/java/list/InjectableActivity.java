/*
 * Base activity that builds a dependency component for the screen and injects it as soon as a
 * context exists. An instance initializer registers a context-available listener that calls inject
 * once, casting this to BaseChannelListActivity. The component manager is created lazily under a
 * lock, and onCreate attaches a saved-state holder used for view models, which onDestroy clears.
 * Injection thus runs before subclass code that follows super.onCreate.
 */
package list;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.base.PeriodicSessionActivity;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class InjectableActivity extends PeriodicSessionActivity implements GeneratedComponentManagerHolder {

    {
        // Runs at construction, before any onCreate, so the listener is in place when the context
        // first becomes available.
        registerContextListener();
    }

    // handle everything in OnContextAvailable.
    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                // Fires during the base onCreate, so injected fields are set before a subclass's
                // code after super.onCreate runs.
                inject();
            }
        });
    }

    private void initializeViewModelComponent() {
        // The holder is set only under a GeneratedComponentManager. Otherwise it stays null, and
        // onDestroy skips clearing it.
        if (getApplication() instanceof GeneratedComponentManager) {
            // Fetches the holder from the component manager; the default view model creation
            // extras are attached only while the holder is invalid.
            viewModelComponentManager = componentManager().getSavedStateHandleHolder();
            if (viewModelComponentManager.isInvalid()) {
                viewModelComponentManager.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Volatile so the unlocked first check in componentManager sees a fully published manager.
     */
    public volatile ActivityComponentManager componentManager;

    public final Object componentLock = new Object();

    /**
     * Null unless the application is a GeneratedComponentManager; onDestroy relies on that null
     * check.
     */
    public SavedStateHandleHolder viewModelComponentManager;

    /**
     * Double-checked locking makes the first caller create the manager and every later caller
     * reuse it.
     */
    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public boolean injected = false;

    /**
     * The flag guards against a second context-available callback injecting again.
     */
    public void inject() {
        if (!injected) {
            injected = true;
            ChannelListActivityComponent component = (ChannelListActivityComponent) generatedComponent();
            // Subclasses must be BaseChannelListActivity instances; the explicit cast throws for
            // any other subclass.
            BaseChannelListActivity activity = (BaseChannelListActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
            component.inject(activity);
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so view models can be created through the activity's
        // component.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, by which time injection has already run through the context
        // listener.
        initializeViewModelComponent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the holder on destroy so the state it kept for view models is released.
        SavedStateHandleHolder holder = viewModelComponentManager;
        if (holder != null) {
            holder.clear();
        }
    }
}
