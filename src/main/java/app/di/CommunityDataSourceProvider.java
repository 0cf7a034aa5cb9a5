/*
 * Static provider whose UploadService2 comes from CommunityModule.provideCommunitiesApi.
 * checkNotNullFromProvides turns a null result into an exception.
 */
package app.di;

import app.editor.api.UploadService2;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class CommunityDataSourceProvider implements Factory {
    public static UploadService2 provideCommunityDataSource(CommunityModule communityModule) {
        return Preconditions.checkNotNullFromProvides(communityModule.provideCommunitiesApi());
    }
}
