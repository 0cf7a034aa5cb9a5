package app.editor.injection;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.evnelor.android.editor.presentation.EditorActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base Activity for Injection
 */
public abstract class InjectableEditorActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {

    /**
     * Lock guarding the lazy creation of componentManager
     */
    public final Object componentLock;
    /**
     * Reference to the ComponentManager
     */
    public volatile ActivityComponentManager componentManager;
    /**
     * Boolean variable indicating the status of the injection
     */
    public boolean injected;
    /**
     * Saved state handle holder, cleared in onDestroy
     */
    public SavedStateHandleHolder componentLifecycleManager;

    //-----------------------------overriding-AppCompatActivity-methods-----------------------------------------

    public InjectableEditorActivity() {
        componentLock = new Object();
        injected = false;
        // Context-available listeners fire during onCreate, so they must be registered before it,
        // here in the constructor.
        registerContextListener();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, by which time the context listener has already triggered
        // injection.
        initComponentManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the application is not a dagger.hilt.internal.GeneratedComponentManager, because initComponentManager then never
        // assigns it.
        if (componentLifecycleManager != null) {
            componentLifecycleManager.clear();
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(
                this,
                super.getDefaultViewModelProviderFactory());
    }

    //----------------------helper-methods-----------------------

    private void registerContextListener() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(@NonNull Context context) {
                // Repeated calls are harmless because inject() checks the injected flag.
                InjectableEditorActivity.this.inject();
            }
        });
    }

    /**
     * Sets up the saved state handle holder when the application is a dagger.hilt.internal.GeneratedComponentManager
     */
    private void initComponentManager() {
        Application app = getApplication();
        if (app instanceof dagger.hilt.internal.GeneratedComponentManager) {
            componentLifecycleManager = componentManager().getSavedStateHandleHolder();
            if (componentLifecycleManager.isInvalid()) {
                componentLifecycleManager.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    /**
     * Safe access to the reference of ComponentManager
     *
     * @return reference of the ComponentManager
     */
    public final ActivityComponentManager componentManager() {
        // Double-checked locking; the volatile field lets the unlocked read see a fully built
        // manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    //-----------------------internal-methods-----------------------------------------

    /**
     * Creates the component manager for this activity
     *
     * @return reference of the ComponentManager
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * Performs members injection once
     */
    public void inject() {
        if(!injected) {
            // Set before injecting, so a re-entrant call does not inject twice; a failed injection
            // is not retried.
            injected = true;
            EditorInjector editorInjector = (EditorInjector) generatedComponent();
            // The cast throws ClassCastException unless UnsafeCasts.unsafeCast(this) returns an EditorActivity.
            editorInjector.inject((EditorActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
