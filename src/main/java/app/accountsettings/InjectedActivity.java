package app.accountsettings;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;

import com.evnelor.android.accountSettings.AccountSettingsActivity;

import dagger.hilt.android.internal.managers.a_2;
import dagger.hilt.android.internal.managers.g_2;

import e.b_2;

import pm.c_2;

/**
 * Base of {@link AccountSettingsActivity} that injects it once its context is available.
 */
public abstract class InjectedActivity extends BaseActivity implements c_2 {
    public g_2 componentManager;

    public volatile a_2 generatedComponentManager;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    public InjectedActivity() {
        // Registered in the constructor so the listener exists before the context becomes
        // available; registering any later could miss that event.
        registerInjectionListener();
    }

    private void registerInjectionListener() {
        addOnContextAvailableListener(new b_2() {
            @Override
            public void a(Context context) {
                inject();
            }
        });
    }

    private void setupViewModelInjection() {
        // Only applications that provide components can set up the view model extras.
        if (getApplication() instanceof pm.b_2) {
            componentManager = getComponentManager().b();
            if (componentManager.b()) {
                componentManager.c(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object O0() {
        return getComponentManager().O0();
    }

    public final a_2 getComponentManager() {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // manager, and the second check inside the lock stops two threads from each creating one.
        if (generatedComponentManager == null) {
            synchronized (componentManagerLock) {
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
    public a_2 createComponentManager() {
        return new a_2(this);
    }

    /**
     * Injects this activity, only the first time it is called.
     */
    public void inject() {
        // The flag is set before injecting, so a second or re-entrant call does nothing.
        if (!injected) {
            injected = true;
            ((ActivityInjector) O0()).injectActivity((AccountSettingsActivity) pm.e_2.a(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return nm.a_2.a(this, super.getDefaultViewModelProviderFactory());    
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // componentManager stays null when the application is not a pm.b_2, which onDestroy allows
        // for.
        setupViewModelInjection();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the application check in setupViewModelInjection failed or onCreate never
        // reached it.
        if (componentManager != null) {
            componentManager.a();
        }
    }
}
