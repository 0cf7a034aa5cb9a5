// Stand-in for Pluto (com.pluto), which no registry serves: the base of its plugins. Own code.
package com.pluto.plugin;

import android.app.Application;

public abstract class Plugin {
    private Application application;

    public void install(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
