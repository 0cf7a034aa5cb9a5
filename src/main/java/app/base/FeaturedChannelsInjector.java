/*
 * Declares one method that injects members into a FeaturedChannelsActivity.
 */
package app.base;

import com.evnelor.android.ui.FeaturedChannelsActivity;

public interface FeaturedChannelsInjector {
    void inject(FeaturedChannelsActivity featuredChannelsActivity);
}
