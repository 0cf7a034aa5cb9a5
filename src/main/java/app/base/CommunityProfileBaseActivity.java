/*
 * Adds Hilt member injection to a ViewModelActivity subclass. The constructor hooks injection onto
 * the context-available event, and the activity component manager is created lazily with
 * double-checked locking. After onCreate, the saved-state holder is bound and then cleared in
 * onDestroy. View models are obtained through Hilt's activity factory, which delegates to the
 * superclass factory.
 */
package app.base;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.evnelor.android.ui.CommunityProfileActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

/**
 * Injection setup for CommunityProfileActivity. The result of dagger.hilt.internal.UnsafeCasts.unsafeCast(this) is cast to that type,
 * so any other subclass fails with ClassCastException.
 */
public abstract class CommunityProfileBaseActivity extends app.base2.ViewModelActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    /**
     * Volatile, so a thread that skips the lock still sees the manager only once it is fully
     * constructed.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public SavedStateHandleHolder componentHelper;
    /**
     * Makes injectActivity idempotent, so repeated context-available events inject only once.
     */
    public boolean injected = false;

    public CommunityProfileBaseActivity() {
        // Injection has to be registered before onCreate, because the framework dispatches
        // context-available listeners from inside onCreate.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    private void injectIfNeeded() {
        if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
            SavedStateHandleHolder helper = componentManager().getSavedStateHandleHolder();
            // Kept in a field so onDestroy clears the same holder that was bound here.
            componentHelper = helper;
            // Extras are supplied only when the holder is invalid; a holder that is already valid
            // is left unchanged.
            if (helper.isInvalid()) {
                helper.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object generatedComponent() {
        // Building the manager on first access means the first injection call creates it.
        return componentManager().generatedComponent();
    }

    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // Re-checked under the lock so that two threads racing past the first check still
                // create just one manager.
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

    public void injectActivity() {
        if (!injected) {
            // Marked before the injector call so that re-entry during injection returns early.
            injected = true;
            ((CommunityProfileInjector) generatedComponent()).inject((CommunityProfileActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override 
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Injection has already run by now. This only binds the saved-state holder, and only when
        // the application is a dagger.hilt.internal.GeneratedComponentManager.
        injectIfNeeded();
    }

    @Override 
    public void onDestroy() {
        super.onDestroy();
        // Null if the application was not a GeneratedComponentManager, in which case nothing was
        // bound to clear.
        if (componentHelper != null) {
            componentHelper.clear();
        }
    }
}
