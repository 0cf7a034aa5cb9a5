package app.auth.errors;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.t0_2;

import app.base.PeriodicSessionActivity;

import com.evnelor.android.reg.OnBoardActivity;

import pm.b_2;
import pm.c_2;
import pm.e_2;

/**
 * Base for OnBoardActivity: inject() casts this to OnBoardActivity, so only that class should
 * extend it.
 */
public abstract class OnBoardBaseActivity extends PeriodicSessionActivity implements c_2 {
    public final Object componentLock = new Object();
    public volatile dagger.hilt.android.internal.managers.a_2 componentManager;

    public boolean injected = false;
    public dagger.hilt.android.internal.managers.g_2 activityComponentManager;

    public OnBoardBaseActivity() {
        registerInjectListener();
    }

    /**
     * Registered in the constructor so injection runs when a context first becomes available,
     * ahead of code that follows super.onCreate.
     */
    private void registerInjectListener() {
        addOnContextAvailableListener(new e.b_2() {
            @Override
            public void a(Context context) {
                inject();
            }
        });
    }

    private void initViewModelCreationExtras() {
        if (getApplication() instanceof b_2) {
            activityComponentManager = getComponentManager().b();
            if (activityComponentManager.b()) {
                activityComponentManager.c(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object O0() {
        return getComponentManager().O0();
    }

    /**
     * Double-checked locking: the volatile field plus the lock mean at most one manager is
     * created, even across threads.
     */
    public final dagger.hilt.android.internal.managers.a_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public dagger.hilt.android.internal.managers.a_2 createComponentManager() {
        return new dagger.hilt.android.internal.managers.a_2(this);
    }

    public void inject() {
        // The flag is set before injecting, so repeated calls run the injector only once.
        if (!injected) {
            injected = true;
            OnBoardActivityInjector injector = (OnBoardActivityInjector) O0();
            injector.injectActivity((OnBoardActivity) e_2.a(this));
        }
    }

    @Override
    public t0_2.b_2 getDefaultViewModelProviderFactory() {
        return nm.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModelCreationExtras();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only assigned in onCreate when the application is a b_2; otherwise it stays null here.
        if (activityComponentManager != null) {
            activityComponentManager.a();
        }
    }
}
