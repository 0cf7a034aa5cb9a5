/*
 * Supplies the CommunitiesDatabase by reading it from the shared
 * CommunitiesDatabaseHolder.INSTANCE.
 */
package app.di;

import app.storage.CommunitiesDatabaseHolder;
import com.evnelor.core.storage.CommunitiesDatabase;

public final class CommunitiesDatabaseModule {
    public final CommunitiesDatabase provideDatabase() {
        return CommunitiesDatabaseHolder.INSTANCE.getDatabase();
    }
}
