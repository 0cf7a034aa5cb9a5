/*
 * Gives OnBoardActivity its Hilt wiring: a lazily built ActivityComponentManager supplies the
 * generated component, which is cast to OnBoardActivityInjector and injects the activity once,
 * when its context first becomes available. onCreate then links the saved-state holder to the
 * default view-model creation extras, and onDestroy clears that holder. View models come from the
 * Hilt activity factory wrapped around the superclass default.
 */
package app.auth.errors;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.base.PeriodicSessionActivity;

import com.evnelor.android.reg.OnBoardActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class OnBoardBaseActivity extends PeriodicSessionActivity implements GeneratedComponentManagerHolder {
    public final Object componentLock = new Object();
    /**
     * Read without the lock first; volatile makes a manager published inside the lock visible to
     * other threads fully built.
     */
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

    /**
     * Set before injecting so that any later inject() call, from any path, does nothing.
     */
    public boolean injected = false;
    public dagger.hilt.android.internal.managers.SavedStateHandleHolder activityComponentManager;

    public OnBoardBaseActivity() {
        // Registered in the constructor so injection runs when the activity's context becomes
        // available, which ComponentActivity signals at the start of its onCreate.
        registerInjectListener();
    }

    private void registerInjectListener() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void initViewModelCreationExtras() {
        if (getApplication() instanceof GeneratedComponentManager) {
            activityComponentManager = componentManager().getSavedStateHandleHolder();
            // Extras are supplied only while the holder reports itself invalid; otherwise the
            // holder is left as it is.
            if (activityComponentManager.isInvalid()) {
                activityComponentManager.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    public void inject() {
        if (!injected) {
            injected = true;
            // The generated component is expected to implement OnBoardActivityInjector, and the
            // cast to OnBoardActivity requires this instance to be one.
            OnBoardActivityInjector injector = (OnBoardActivityInjector) generatedComponent();
            injector.injectActivity((OnBoardActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModelCreationExtras();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only assigned in onCreate when the application is a GeneratedComponentManager; otherwise it stays null here.
        if (activityComponentManager != null) {
            activityComponentManager.clear();
        }
    }
}
