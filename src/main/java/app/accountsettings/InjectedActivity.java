/*
 * Injects an AccountSettingsActivity through Hilt's ActivityComponentManager as soon as its
 * context becomes available, and sends default view model creation through Hilt's activity
 * factory. The constructor registers a context listener that calls inject, and inject reaches the
 * component through componentManager, which builds the manager lazily and at most once. onCreate
 * then takes the SavedStateHandleHolder from that same manager and gives it the default creation
 * extras when it reports invalid. onDestroy clears the holder.
 */
package app.accountsettings;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;

import com.evnelor.android.accountSettings.AccountSettingsActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Base of {@link AccountSettingsActivity} that injects it once its context is available.
 */
public abstract class InjectedActivity extends BaseActivity implements GeneratedComponentManagerHolder {
    /**
     * Set only in onCreate, and only when the application implements GeneratedComponentManager;
     * otherwise it stays null, which is why onDestroy checks it.
     */
    public SavedStateHandleHolder componentManager;

    /**
     * Volatile so the unlocked first null check in componentManager never sees a half-built
     * manager written by another thread.
     */
    public volatile ActivityComponentManager generatedComponentManager;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    public InjectedActivity() {
        // Done in the constructor so the listener is in place before the activity dispatches its
        // context-available event.
        registerInjectionListener();
    }

    private void registerInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void setupViewModelInjection() {
        // Only applications that provide components can set up the view model extras.
        if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
            componentManager = componentManager().getSavedStateHandleHolder();
            // Only an invalid holder receives the default extras; a valid one is left as it is.
            if (componentManager.isInvalid()) {
                componentManager.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final ActivityComponentManager componentManager() {
        if (generatedComponentManager == null) {
            synchronized (componentManagerLock) {
                // Second check under the lock: two threads that both saw null still create one
                // manager.
                if (generatedComponentManager == null) {
                    generatedComponentManager = createComponentManager();
                }
            }
        }
        return generatedComponentManager;
    }

    /**
     * Creates the component manager of this activity.
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * Injects this activity, only the first time it is called.
     */
    public void inject() {
        if (!injected) {
            // Set before injecting, so a reentrant call to inject returns without injecting twice.
            injected = true;
            ((ActivityInjector) generatedComponent()).injectActivity((AccountSettingsActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());    
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // componentManager stays null when the application is not a dagger.hilt.internal.GeneratedComponentManager, which onDestroy allows
        // for.
        setupViewModelInjection();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (componentManager != null) {
            componentManager.clear();
        }
    }
}
