/*
 * Static setters that write the coub and channel repositories straight into a CoubMoreDialog's
 * fields, so those fields must be visible in this package.
 */
package app.bottomsheets;

import com.evnelor.core.repository.ChannelsRepository;
import com.evnelor.core.repository.CoubRepository;

public abstract class RepositoryInjector {

    public static void setCoubRepository(CoubMoreDialog fragment, CoubRepository coubRepository) {
        fragment.coubRepository = coubRepository;
    }

    public static void setChannelsRepository(CoubMoreDialog fragment, ChannelsRepository channelsRepository) {
        fragment.channelsRepository = channelsRepository;
    }
}
