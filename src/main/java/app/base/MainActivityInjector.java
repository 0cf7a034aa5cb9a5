/*
 * Declares a single method that injects members into a MainActivity instance.
 */
package app.base;

import com.evnelor.android.ui.MainActivity;

public interface MainActivityInjector {
    void inject(MainActivity mainActivity);
}
