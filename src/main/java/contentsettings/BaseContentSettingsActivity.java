package contentsettings;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.evnelor.android.settings.contentsettings.ContentSettingsActivity;

import e.b_2;
import pm.c_2;
import pm.e_2;

public abstract class BaseContentSettingsActivity extends AppCompatActivity implements c_2 {
    public volatile dagger.hilt.android.internal.managers.a_2 componentManager;

    public final Object componentLock = new Object();
    public boolean injected = false;
    public dagger.hilt.android.internal.managers.g_2 viewModelComponentManager;

    public BaseContentSettingsActivity() {
        super();
        // Registered in the constructor, so the listener is in place before the activity
        // dispatches an available context. inject() then runs during super.onCreate.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(
                new b_2() {
                    @Override
                    public void a(Context context) {
                        inject();
                    }
                });
    }

    private void initViewModelComponent() {
        // Skipped unless the Application is a pm.b_2. viewModelComponentManager then stays null,
        // which is why onDestroy checks it.
        if (!(getApplication() instanceof pm.b_2)) {
            return;
        }
        viewModelComponentManager = componentManager().b();
        if (viewModelComponentManager.b()) {
            viewModelComponentManager.c(getDefaultViewModelCreationExtras());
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
    public final dagger.hilt.android.internal.managers.a_2 componentManager() {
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
    public dagger.hilt.android.internal.managers.a_2 createComponentManager() {
        return new dagger.hilt.android.internal.managers.a_2(this);
    }

    /**
     * Returns the component held by the component manager.
     */
    @Override
    public final Object O0() {
        return componentManager().O0();
    }

    public void inject() {
        // One-shot guard, set before the call, so a failed injection is not retried. O0() must
        // return a ContentSettingsActivityInjector, or the cast throws.
        if (!injected) {
            injected = true;
            ((ContentSettingsActivityInjector) O0()).inject((ContentSettingsActivity) e_2.a(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return nm.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the Application was not a pm.b_2.
        if (viewModelComponentManager != null) {
            viewModelComponentManager.a();
        }
    }
}
