/*
 * Injection contract that HiltBaseFragment casts its generated component to.
 */
package app.explore;

import com.evnelor.android.fragments.feed.FeedFragment;

public interface ProcessorInjector {
    void inject8(FeedFragment feedFragment);
}
