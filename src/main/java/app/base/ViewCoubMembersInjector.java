/*
 * Static setters that put the channels and community repositories into ViewCoubActivity's fields.
 * Each assigns one field and does no checks, so the calls can run in any order.
 */
package app.base;

import com.evnelor.android.ui.ViewCoubActivity;
import com.evnelor.core.repository.ChannelsRepositoryImpl;
import com.evnelor.core.repository.CommunityRepository;

public abstract class ViewCoubMembersInjector {
    public static void injectChannelsRepository(ViewCoubActivity instance, ChannelsRepositoryImpl channelsRepositoryImpl) {
        instance.channelsRepository = channelsRepositoryImpl;
    }

    public static void injectCommunityRepository(ViewCoubActivity instance, CommunityRepository communityRepository) {
        instance.communityRepository = communityRepository;
    }
}
