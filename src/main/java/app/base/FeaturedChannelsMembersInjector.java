/*
 * Static setter that stores a FeaturedChannels instance in the activity's channelsRepository
 * field, with no checks.
 */
package app.base;

import app.featured.FeaturedChannels;

import com.evnelor.android.ui.FeaturedChannelsActivity;

public abstract class FeaturedChannelsMembersInjector {
    public static void injectFeed(FeaturedChannelsActivity instance, FeaturedChannels feed) {
        instance.channelsRepository = feed;
    }
}
