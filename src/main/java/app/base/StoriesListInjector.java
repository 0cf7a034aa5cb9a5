/*
 * Declares a single method that injects members into a StoriesListActivity instance.
 */
package app.base;

import com.evnelor.android.ui.StoriesListActivity;

public interface StoriesListInjector {
    void inject(StoriesListActivity storiesListActivity);
}
