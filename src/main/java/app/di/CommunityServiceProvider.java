package app.di;

import app.editor.api.UploadApi;
import app.inject.ProviderFactory;
import app.inject.ProvisionChecks;

public abstract class CommunityServiceProvider implements ProviderFactory {
    public static UploadApi provideCommunityService(CommunityModule communityModule) {
        // Comes from provideFeaturedCommunitiesApi, despite the service name. The result is passed
        // through checkNotNull.
        return (UploadApi) ProvisionChecks.checkNotNull(communityModule.provideFeaturedCommunitiesApi());
    }
}
