package app.di2;

import android.app.Application;

import com.evnelor.android.App;

import dagger.hilt.android.internal.managers.d_2;
import dagger.hilt.android.internal.managers.e_2;

public abstract class AppBase extends Application implements pm.c_2 {
    public final d_2 componentManager = new d_2(new e_2() {
        @Override
        public Object get() {
            // Builds the component, passing this application to the context module.
            return AppComponent.builder()
                    .contextModule(new om.a_2(AppBase.this))
                    .build();
        }
    });

    @Override
    public final Object O0() {
        return componentManager().O0();
    }

    public final d_2 componentManager() {
        return componentManager;
    }

    public boolean injected = false;
    public void inject() {
        // The flag makes repeat calls no-ops; it is unsynchronized.
        if (!injected) {
            injected = true;
            ((AppMembersInjector) O0()).injectApp((App) pm.e_2.a(this));
        }
    }

    @Override
    public void onCreate() {
        // Injection precedes super.onCreate, so fields are set before the rest of onCreate runs.
        inject();
        super.onCreate();
    }
}
