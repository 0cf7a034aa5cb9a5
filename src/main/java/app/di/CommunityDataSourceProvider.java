package app.di;

import app.editor.api.UploadService2;
import app.inject.ProviderFactory;
import app.inject.ProvisionChecks;

public abstract class CommunityDataSourceProvider implements ProviderFactory {
    public static UploadService2 provideCommunityDataSource(CommunityModule communityModule) {
        // Comes from provideCommunitiesApi, despite the data source name. The result is passed
        // through checkNotNull.
        return (UploadService2) ProvisionChecks.checkNotNull(communityModule.provideCommunitiesApi());
    }
}
