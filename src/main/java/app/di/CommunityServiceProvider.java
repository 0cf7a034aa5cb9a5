/*
 * Static provider that returns the UploadApi built by
 * CommunityModule.provideFeaturedCommunitiesApi, and rejects null through checkNotNullFromProvides
 * before it reaches callers.
 */
package app.di;

import app.editor.api.UploadApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class CommunityServiceProvider implements Factory {
    public static UploadApi provideCommunityService(CommunityModule communityModule) {
        return Preconditions.checkNotNullFromProvides(communityModule.provideFeaturedCommunitiesApi());
    }
}
