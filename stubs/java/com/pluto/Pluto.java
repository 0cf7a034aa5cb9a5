// Stand-in for Pluto (com.pluto), the on-device debug inspector, which no registry serves: the
// installer the app calls. It records the plugins and shows nothing. Own code.
package com.pluto;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import com.pluto.plugin.Plugin;

public final class Pluto {
    private Pluto() {
    }

    public static final class Installer {
        private final Application application;
        private final List<Plugin> plugins = new ArrayList<>();

        public Installer(Application application) {
            this.application = application;
        }

        public Installer addPlugin(Plugin plugin) {
            plugins.add(plugin);
            return this;
        }

        public void install() {
            for (Plugin plugin : plugins) {
                plugin.install(application);
            }
        }
    }
}
