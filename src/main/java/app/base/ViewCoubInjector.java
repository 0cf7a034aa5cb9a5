/*
 * ViewCoubBaseActivity casts its component to this to inject ViewCoubActivity.
 */
package app.base;

import com.evnelor.android.ui.ViewCoubActivity;

public interface ViewCoubInjector {
    void inject(ViewCoubActivity viewCoubActivity);
}
