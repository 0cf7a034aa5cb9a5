/*
 * FeaturedBaseActivity casts its component to this to inject FeaturedActivity.
 */
package app.base;

import com.evnelor.android.ui.FeaturedActivity;

public interface FeaturedInjector {
    void inject(FeaturedActivity featuredActivity);
}
