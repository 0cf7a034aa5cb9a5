/*
 * Assigns a ChannelsListFragment's repository field, which createPresenter then passes to
 * WhoToFollowPresenter.
 */
package app.explore;

import com.evnelor.core.repository.IFeaturedChannelsRepository;

public abstract class FeaturedChannelsInjector {
    public static void setRepository(ChannelsListFragment channelsListFragment, IFeaturedChannelsRepository iFeaturedChannelsRepository) {
        channelsListFragment.featuredChannelsRepository = iFeaturedChannelsRepository;
    }
}
