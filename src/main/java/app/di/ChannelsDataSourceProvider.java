/*
 * Static provider that turns a ChannelsRepository into FeaturedChannels through
 * CommunityModule.provideFeaturedChannelsRepositoryImpl, and throws from checkNotNullFromProvides
 * if the module returns null.
 */
package app.di;

import app.featured.FeaturedChannels;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.evnelor.core.repository.ChannelsRepository;

public abstract class ChannelsDataSourceProvider implements Factory {
    public static FeaturedChannels provideChannelsDataSource(CommunityModule communityModule, ChannelsRepository channelsRepository) {
        return Preconditions.checkNotNullFromProvides(communityModule.provideFeaturedChannelsRepositoryImpl(channelsRepository));
    }
}
