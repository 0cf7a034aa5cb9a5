package app.di;

import app.editor.api.CommunityService;
import app.inject.ProviderFactory;
import app.inject.ProvisionChecks;
import com.evnelor.core.repository.CommunityRepository;
import com.evnelor.core.storage.CommunitiesDatabase;

public abstract class CommunityRepositoryProvider implements ProviderFactory {
    public static CommunityRepository provideCommunityRepository(CommunityModule communityModule, CommunityService communityService, CommunitiesDatabase communitiesDatabase) {
        // Builds the repository from the community service and database via CommunityModule. The
        // result passes through ProvisionChecks.checkNotNull.
        return (CommunityRepository) ProvisionChecks.checkNotNull(communityModule.provideCommunityRepository(communityService, communitiesDatabase));
    }
}
