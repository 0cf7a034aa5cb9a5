/*
 * Declares a single method that injects members into a RandomActivity instance.
 */
package app.base;

import com.evnelor.android.ui.RandomActivity;

public interface RandomInjector {
    void inject(RandomActivity randomActivity);
}
