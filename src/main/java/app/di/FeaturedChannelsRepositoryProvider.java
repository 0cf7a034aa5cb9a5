/*
 * Static provider that wraps a FeaturedChannels source into an IFeaturedChannelsRepository via
 * CommunityModule. The FeaturedChannels argument can come from ChannelsDataSourceProvider, and a
 * null result is rejected.
 */
package app.di;

import app.featured.FeaturedChannels;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.evnelor.core.repository.IFeaturedChannelsRepository;

public abstract class FeaturedChannelsRepositoryProvider implements Factory {
    public static IFeaturedChannelsRepository provideFeaturedChannelsRepository(CommunityModule communityModule, FeaturedChannels featuredChannels) {
        return Preconditions.checkNotNullFromProvides(communityModule.provideFeaturedChannelsRepository(featuredChannels));
    }
}
