/*
 * Base activity that injects the DorreDexActivity subclass through a lazily built
 * ActivityComponentManager. The constructor registers a context-available listener whose inject()
 * casts generatedComponent() to DorreDexActivityInjector and passes this activity in, once per
 * instance. onCreate then takes the component manager's SavedStateHandleHolder and fills in its
 * extras if it is invalid. onDestroy clears that holder. ViewModels are created through Hilt's
 * activity factory, which wraps the default one.
 */
package app.dorredex;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.evnelor.android.reg.tg.DorreDexActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Base activity that sets up Hilt injection for {@link DorreDexActivity}.
 */
public abstract class HiltDorreDexActivity extends AppCompatActivity
        implements GeneratedComponentManagerHolder {
    /**
     * Built at most once by componentManager(); volatile so the unlocked first null check sees a
     * fully constructed manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public SavedStateHandleHolder viewModelInjector;
    /**
     * Set before the injector runs, so a repeated or re-entrant inject() returns without injecting
     * twice.
     */
    public boolean injected = false;

    public HiltDorreDexActivity() {
        // Registered in the constructor so the listener is in place before the activity first
        // receives its context.
        registerInjectionListener();
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is handed to Hilt's activity factory, so ViewModel lookups from
        // this activity go through Hilt.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup injection of ViewModels
        setupViewModelExtras();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clear ViewModels
        if (viewModelInjector != null) {
            viewModelInjector.clear();
        }
    }

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both saw
     * null from each creating a manager.
     */
    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public ActivityComponentManager createComponentManager() {
        // Public and non-final, so a subclass may return its own manager; only componentManager()
        // calls it, under the lock.
        return new ActivityComponentManager(this);
    }

    public void inject() {
        if (!injected) {
            injected = true;
            ((DorreDexActivityInjector) generatedComponent()).injectDorreDexActivity((DorreDexActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    private void registerInjectionListener() {
        // The listener calls inject() when the context arrives, so fields are injected before code
        // that runs after that point uses them.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void setupViewModelExtras() {
        // Only a GeneratedComponentManager gets a saved-state holder. Otherwise viewModelInjector stays
        // null and onDestroy skips clear().
        if (getApplication() instanceof GeneratedComponentManager) {
            viewModelInjector = componentManager().getSavedStateHandleHolder();
            // Extras are only written while the holder reports itself invalid, so a holder that is
            // already set up keeps its extras.
            if (viewModelInjector.isInvalid()) {
                viewModelInjector.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }
}
