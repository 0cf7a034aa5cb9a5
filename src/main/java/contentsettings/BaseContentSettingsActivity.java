package contentsettings;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.evnelor.android.settings.contentsettings.ContentSettingsActivity;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseContentSettingsActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

    public final Object componentLock = new Object();
    public boolean injected = false;
    public dagger.hilt.android.internal.managers.SavedStateHandleHolder viewModelComponentManager;

    public BaseContentSettingsActivity() {
        super();
        // Registered in the constructor, so the listener is in place before the activity
        // dispatches an available context. inject() then runs during super.onCreate.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        inject();
                    }
                });
    }

    private void initViewModelComponent() {
        // Skipped unless the Application is a dagger.hilt.internal.GeneratedComponentManager. viewModelComponentManager then stays null,
        // which is why onDestroy checks it.
        if (!(getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager)) {
            return;
        }
        viewModelComponentManager = componentManager().getSavedStateHandleHolder();
        if (viewModelComponentManager.isInvalid()) {
            viewModelComponentManager.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the context listener has already injected by now.
        initViewModelComponent();
    }

    /**
     * Returns the component manager, creating it on first use.
     */
    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
        // Double-checked locking over a volatile field. The manager is created at most once per
        // activity.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager. This method can be overridden to change the creation process.
     */
    public dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    /**
     * Returns the component held by the component manager.
     */
    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public void inject() {
        // One-shot guard, set before the call, so a failed injection is not retried. generatedComponent() must
        // return a ContentSettingsActivityInjector, or the cast throws.
        if (!injected) {
            injected = true;
            ((ContentSettingsActivityInjector) generatedComponent()).inject((ContentSettingsActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the Application was not a dagger.hilt.internal.GeneratedComponentManager.
        if (viewModelComponentManager != null) {
            viewModelComponentManager.clear();
        }
    }
}
