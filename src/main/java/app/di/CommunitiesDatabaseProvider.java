/*
 * Static provider that gets the CommunitiesDatabase from CommunitiesDatabaseModule. If the holder
 * yields null, checkNotNullFromProvides throws, so injection sites never receive null.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.evnelor.core.storage.CommunitiesDatabase;

public abstract class CommunitiesDatabaseProvider implements Factory {
    public static CommunitiesDatabase provideCommunitiesDatabase(CommunitiesDatabaseModule communitiesDatabaseModule) {
        return Preconditions.checkNotNullFromProvides(communitiesDatabaseModule.provideDatabase());
    }
}
