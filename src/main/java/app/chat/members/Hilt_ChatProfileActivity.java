/*
 * Adds Hilt wiring on top of MvpActivity for ChatProfileActivity. The constructor registers a
 * context-available listener that injects once, by casting the lazily created component to
 * ChatProfileInjector. onCreate then takes the saved-state holder from the component manager and
 * gives it default extras if it is invalid. onDestroy clears the holder. The view-model factory is
 * Hilt's, wrapping MvpActivity's default.
 */
package app.chat.members;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.evnelor.messenger.ui.ChatProfileActivity;

import app.mvp.MvpActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

// Hilt base class that injects ChatProfileActivity once its context is available.
public abstract class Hilt_ChatProfileActivity extends MvpActivity implements GeneratedComponentManagerHolder {

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // MvpActivity's default factory becomes the fallback inside Hilt's activity factory.
        return DefaultViewModelFactories.getActivityFactory(
                this,
                super.getDefaultViewModelProviderFactory());
    }
    /**
     * Volatile, since componentManager() reads it before taking componentLock.
     */
    public volatile ActivityComponentManager activityComponentManager;
    public final Object componentLock = new Object();
    /**
     * One-shot guard for injectActivity.
     */
    public boolean injected = false;

    /**
     * Left null when the application is not a GeneratedComponentManager.
     */
    public SavedStateHandleHolder savedStateHandleHolder;

    /**
     * Creates the activity component manager.
     */
    public ActivityComponentManager createActivityComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Returns the activity component manager, creating it lazily.
     */
    @Override
    public final ActivityComponentManager componentManager() {
        // The first check avoids locking once the manager is set. The second check, under the
        // lock, stops concurrent callers from each building one.
        if (activityComponentManager == null) {
            synchronized (componentLock) {
                if (activityComponentManager == null) {
                    activityComponentManager = createActivityComponentManager();
                }
            }
        }
        return activityComponentManager;
    }

    /** Injects this activity once. */
    public void injectActivity() {
        if (!injected) {
            // Set before the injector call, so re-entry during injection is ignored.
            injected = true;
            ((ChatProfileInjector) generatedComponent()).injectChatProfile((ChatProfileActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    private void registerContextListener() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        injectActivity();
                    }
                });
    }

    /**
     * Registering here means injection happens on the context callback, before the activity is in
     * use.
     */
    public Hilt_ChatProfileActivity() {
        registerContextListener();
    }

    private void injectIfNeeded() {
        if (getApplication() instanceof GeneratedComponentManager) {
            savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
            // An invalid holder receives the default creation extras. A valid one is untouched.
            if (savedStateHandleHolder.isInvalid()) {
                savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectIfNeeded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nothing to clear when onCreate skipped the holder.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }
}
