/*
 * A base activity that wires a MisaRaActivity into Hilt. It creates the activity component manager
 * lazily and injects once from a context-available listener registered in the constructor. The
 * activity fires that listener while super.onCreate runs, so injection happens before
 * setupComponentManager. View models are created through Hilt's activity factory, and the
 * saved-state handle holder obtained in onCreate is cleared in onDestroy.
 */
package misara;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.evnelor.android.presentation.misara.MisaRaActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class MisaRaBaseActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {

    /**
     * Volatile so the double-checked locking in componentManager() sees a fully built manager.
     */
    public volatile ActivityComponentManager cachedComponentManager;
    public final Object lock = new Object();
    /**
     * Despite its name, this holds the SavedStateHandleHolder; it stays null unless the
     * application implements GeneratedComponentManager.
     */
    public SavedStateHandleHolder componentManager;

    /**
     * Guards inject() so that repeated context callbacks inject only once.
     */
    public boolean injected = false;

    public MisaRaBaseActivity(int contentLayoutId) {
        super(contentLayoutId);
        registerContextListener();
    }

    private void registerContextListener() {
        // Register a context listener to inject once the context is available.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
               inject();
            }
        });
    }

    private void setupComponentManager() {
        // Only an application hosting a generated component gets a holder; otherwise the field
        // stays null and onDestroy skips clearing it.
        if (getApplication() instanceof GeneratedComponentManager) {
            componentManager = componentManager().getSavedStateHandleHolder();

            // Supply the creation extras while the holder is not yet valid.
            if (componentManager.isInvalid()) {
                // Extras are supplied only while the holder reports itself invalid.
                componentManager.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    /**
     * Lazily creates the component manager of this Activity.
     */
    public final ActivityComponentManager componentManager() {
        // The outer check avoids locking on every call; the inner check inside the lock stops two
        // threads from each creating a manager.
        if (cachedComponentManager == null) {
            synchronized (lock) {
                if (cachedComponentManager == null) {
                    cachedComponentManager = createComponentManager();
                }
            }
        }
        return cachedComponentManager;
    }

    /**
     * This is the overridable factory that componentManager() calls at most once.
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * Inject if not already injected
     */
    public void inject() {
        if (!injected) {
            // The flag is set before injecting, and the cast that follows requires the concrete
            // instance to be a MisaRaActivity.
            injected = true;
            ((MisaRaActivityInjector) generatedComponent()).injectActivity((MisaRaActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Delegates to Hilt's activity factory, passing the superclass factory as its delegate.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupComponentManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The holder is null when the application is not a generated component.
        if (componentManager != null) {
            componentManager.clear();
        }
    }
}
