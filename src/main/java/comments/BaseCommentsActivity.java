/*
 * Builds one ActivityComponentManager per activity on first use, under double-checked locking.
 * When the application supplies components, onCreate takes the saved-state holder from that
 * manager and gives it the default view-model creation extras while it is invalid, and onDestroy
 * clears the holder. The default view-model factory wraps the superclass's factory.
 */
package comments;

import android.app.Application;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

/**
 * Base for CommentsActivity: sets the given layout and joins the activity to the component tree,
 * so its fragments get their view models from the view-model component and the activity holds the
 * saved-state holder for them. CommentsActivity has no members to inject.
 */
public abstract class BaseCommentsActivity extends AppCompatActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    /**
     * Stays null unless the application implements GeneratedComponentManager, which is why
     * onDestroy checks it before clearing.
     */
    public SavedStateHandleHolder componentManager;
    /**
     * Volatile, so a thread that sees it non-null outside the lock also sees the fully built
     * manager.
     */
    public volatile ActivityComponentManager generatedComponentManager;
    public final Object componentLock = new Object();

    public BaseCommentsActivity(int contentLayoutId) {
        super(contentLayoutId);
    }

    private void initComponentManager() {
        Application application = getApplication();
        if (application instanceof dagger.hilt.internal.GeneratedComponentManager) {
            componentManager = componentManager().getSavedStateHandleHolder();
            // The extras are set only while the holder reports itself invalid, so a holder already
            // set up keeps its state.
            if (componentManager.isInvalid()) {
                componentManager.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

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

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the creation extras come from the activity as it now
        // stands.
        initComponentManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (componentManager != null) {
            componentManager.clear();
        }
    }
}
