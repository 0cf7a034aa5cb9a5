/*
 * Static setter the component uses to write ChannelsRepository into a BaseChannelListActivity
 * during injection.
 */
package list;

import com.evnelor.core.repository.ChannelsRepository;

public abstract class ChannelListActivityInjection {
    public static void setChannelsRepository(BaseChannelListActivity instance,
                                             ChannelsRepository channelsRepository) {
        instance.channelsRepository = channelsRepository;
    }
}
