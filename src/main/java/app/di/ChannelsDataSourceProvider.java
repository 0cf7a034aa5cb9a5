package app.di;

import app.featured.FeaturedChannels;
import app.inject.ProviderFactory;
import app.inject.ProvisionChecks;
import com.evnelor.core.repository.ChannelsRepository;

public abstract class ChannelsDataSourceProvider implements ProviderFactory {
    public static FeaturedChannels provideChannelsDataSource(CommunityModule communityModule, ChannelsRepository channelsRepository) {
        // Builds FeaturedChannels from the channels repository via
        // provideFeaturedChannelsRepositoryImpl, with the result passed through checkNotNull.
        return (FeaturedChannels) ProvisionChecks.checkNotNull(communityModule.provideFeaturedChannelsRepositoryImpl(channelsRepository));
    }
}
