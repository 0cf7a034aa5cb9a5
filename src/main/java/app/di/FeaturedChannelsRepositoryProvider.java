package app.di;

import app.featured.FeaturedChannels;
import app.inject.ProviderFactory;
import app.inject.ProvisionChecks;
import com.evnelor.core.repository.IFeaturedChannelsRepository;

public abstract class FeaturedChannelsRepositoryProvider implements ProviderFactory {
    public static IFeaturedChannelsRepository provideFeaturedChannelsRepository(CommunityModule communityModule, FeaturedChannels featuredChannels) {
        // Wraps the given FeaturedChannels in a repository via CommunityModule, with the result
        // passed through checkNotNull.
        return (IFeaturedChannelsRepository) ProvisionChecks.checkNotNull(communityModule.provideFeaturedChannelsRepository(featuredChannels));
    }
}
