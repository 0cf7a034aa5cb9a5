package app.di;

import app.editor.api.CommunityService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.evnelor.core.repository.CommunityRepository;
import com.evnelor.core.storage.CommunitiesDatabase;

public abstract class CommunityRepositoryProvider implements Factory {
    public static CommunityRepository provideCommunityRepository(CommunityModule communityModule, CommunityService communityService, CommunitiesDatabase communitiesDatabase) {
        // Builds the repository from the community service and database via CommunityModule. The
        // result passes through Preconditions.checkNotNull.
        return Preconditions.checkNotNullFromProvides(communityModule.provideCommunityRepository(communityService, communitiesDatabase));
    }
}
