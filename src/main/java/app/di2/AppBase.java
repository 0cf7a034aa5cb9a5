/*
 * Builds the app-wide dependency component and fills the application's fields from it before the
 * rest of startup. The supplier gives the manager an AppComponent whose context module wraps this
 * instance. generatedComponent() always asks the manager, and onCreate runs inject() ahead of
 * super.onCreate().
 */
package app.di2;

import android.app.Application;

import com.evnelor.android.App;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

public abstract class AppBase extends Application implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return AppComponent.builder()
                    .contextModule(new dagger.hilt.android.internal.modules.ApplicationContextModule(AppBase.this))
                    .build();
        }
    });

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final ApplicationComponentManager componentManager() {
        return componentManager;
    }

    public boolean injected = false;
    /**
     * The flag turns repeat calls into no-ops, and the cast to App throws ClassCastException
     * unless the running subclass is App.
     */
    public void inject() {
        if (!injected) {
            injected = true;
            ((AppMembersInjector) generatedComponent()).injectApp((App) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onCreate() {
        inject();
        super.onCreate();
    }
}
