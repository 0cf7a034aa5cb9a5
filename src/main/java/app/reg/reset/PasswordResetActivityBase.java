package app.reg.reset;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.evnelor.android.reg.reset.PasswordResetActivity;

import dagger.hilt.android.internal.managers.a_2;
import dagger.hilt.android.internal.managers.g_2;

public abstract class PasswordResetActivityBase extends AppCompatActivity implements pm.c_2 {

    private volatile a_2 activityComponentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;
    private g_2 componentManager;

    public PasswordResetActivityBase(int layoutResId) {
        super(layoutResId);

        // The listener fires inside super.onCreate, so injection is done before subclass code that
        // follows its super.onCreate call.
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
        // Runs only when the application implements pm.b_2. Otherwise componentManager stays null,
        // which onDestroy checks.
        if (getApplication() instanceof pm.b_2) {
            componentManager = getActivityComponentManager().b();
            if (componentManager.b()) {
                componentManager.c(getDefaultViewModelCreationExtras());
            }
        }
    }

    protected final a_2 getActivityComponentManager() {
        if (activityComponentManager == null) {
            // Double-checked locking: volatile publishes the instance, and the lock ensures it is
            // created at most once.
            synchronized (componentLock) {
                if (activityComponentManager == null) {
                    activityComponentManager = createActivityComponentManager();
                }
            }
        }
        return activityComponentManager;
    }

    /**
     * It is used by {@link #getActivityComponentManager()}. An advanced api. Can be overridden if the
     * default implementation {@link a_2} is not needed or a different type of activity
     * component manager is what's needed.
     */
    protected a_2 createActivityComponentManager() {
        return new a_2(this);
    }

    protected void injectActivity() {
        // The flag keeps injection to one run even if the context listener fires again.
        if (!injected) {
            injected = true;
            // Throws ClassCastException unless O0 returns a PasswordResetActivityInjector and this
            // is a PasswordResetActivity.
            PasswordResetActivityInjector injector = (PasswordResetActivityInjector) O0();
            PasswordResetActivity activity = (PasswordResetActivity) pm.e_2.a(this);
            injector.injectActivity(activity);
        }
    }

    @Override
    public final Object O0() {
        return getActivityComponentManager().O0();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return nm.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        injectIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when injectIfNeeded skipped the setup.
        if(componentManager != null)
            componentManager.a();
    }
}
