/*
 * Declares one method that injects members into a SingleFeedActivity instance.
 */
package app.base;

import com.evnelor.android.ui.SingleFeedActivity;

public interface SingleFeedInjector {
    void inject(SingleFeedActivity singleFeedActivity);
}
