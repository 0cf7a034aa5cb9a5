/*
 * Connects the password reset activity to a Hilt-generated activity component. A context-available
 * listener added in the constructor injects once during super.onCreate, casting the generated
 * component to PasswordResetActivityInjector and this activity to PasswordResetActivity. onCreate
 * then takes the SavedStateHandleHolder from the lazily built ActivityComponentManager, and
 * onDestroy clears it.
 */
package app.reg.reset;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.evnelor.android.reg.reset.PasswordResetActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

public abstract class PasswordResetActivityBase extends AppCompatActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {

    /**
     * Volatile so that double-checked locking in componentManager() publishes a fully built
     * manager.
     */
    private volatile ActivityComponentManager activityComponentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;
    /**
     * Holds the SavedStateHandleHolder; it is null until onCreate, and stays null afterwards when
     * the application is not a component manager.
     */
    private SavedStateHandleHolder componentManager;

    public PasswordResetActivityBase(int layoutResId) {
        super(layoutResId);

        // Registering here puts the listener in place before any lifecycle callback dispatches
        // context availability.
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
        // Runs only when the application implements dagger.hilt.internal.GeneratedComponentManager. Otherwise componentManager stays null,
        // which onDestroy checks.
        if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
            componentManager = componentManager().getSavedStateHandleHolder();
            // Creation extras from getDefaultViewModelCreationExtras are supplied only when the
            // holder reports itself invalid.
            if (componentManager.isInvalid()) {
                componentManager.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    /**
     * At most one manager is created per activity, and threads that see a non-null field see it
     * fully built.
     */
    public final ActivityComponentManager componentManager() {
        if (activityComponentManager == null) {
            synchronized (componentLock) {
                if (activityComponentManager == null) {
                    activityComponentManager = createActivityComponentManager();
                }
            }
        }
        return activityComponentManager;
    }

    /**
     * It is used by {@link #componentManager()}. An advanced api. Can be overridden if the
     * default implementation {@link ActivityComponentManager} is not needed or a different type of activity
     * component manager is what's needed.
     */
    protected ActivityComponentManager createActivityComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void injectActivity() {
        if (!injected) {
            // Set before the casts, so a failed injection is not attempted again.
            injected = true;
            // Throws ClassCastException unless generatedComponent() returns a PasswordResetActivityInjector and this
            // is a PasswordResetActivity.
            PasswordResetActivityInjector injector = (PasswordResetActivityInjector) generatedComponent();
            PasswordResetActivity activity = (PasswordResetActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
            injector.injectActivity(activity);
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs after super.onCreate, so the listener's injection has already happened.
        injectIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(componentManager != null)
            componentManager.clear();
    }
}
