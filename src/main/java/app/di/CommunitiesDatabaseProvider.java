package app.di;

import app.inject.ProviderFactory;
import app.inject.ProvisionChecks;
import com.evnelor.core.storage.CommunitiesDatabase;

public abstract class CommunitiesDatabaseProvider implements ProviderFactory {
    public static CommunitiesDatabase provideCommunitiesDatabase(CommunitiesDatabaseModule communitiesDatabaseModule) {
        // Delegates to CommunitiesDatabaseModule.provideDatabase, with the result passed through
        // checkNotNull.
        return (CommunitiesDatabase) ProvisionChecks.checkNotNull(communitiesDatabaseModule.provideDatabase());
    }
}
