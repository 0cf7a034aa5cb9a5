/*
 * Injection contract that HiltBaseDialog casts its generated component to.
 */
package app.explore;

public interface ChannelsListInjector {
    void inject(ChannelsListFragment channelsListFragment);
}
