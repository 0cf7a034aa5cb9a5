/*
 * Holds one signed-in session: an API token, the user, the user's own channels and the ids of
 * channels the user follows, with Gson mapping each field to the JSON key in its annotation. The
 * query methods scan channelsRaw or compare against the user's ids. setFollowing changes
 * iFollowList in place, so later amIFollowThisChannel calls see the change. getCurrentChannel and
 * isItMyActiveChannel both read user.currentChannel.
 */
package com.evnelor.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import unnamed.CollectionsKt;
import unnamed.ComparisonsKt;
import unnamed.Intrinsics;

public final class SessionVO {
    @SerializedName("i_follow")
    private Collection<Integer> iFollowList;
    @SerializedName("user")
    private UserVO user;

    @SerializedName("channels")
    private final List<ChannelVO> channelsRaw;

    @SerializedName("api_token")
    private final String apiToken;

    public final String getApiToken() {
        return this.apiToken;
    }

    public final UserVO getUser() {
        return this.user;
    }

    public final void setUser(UserVO user) {
        Intrinsics.checkNotNullParameter(user, "<set-?>");
        this.user = user;
    }

    public final Collection<Integer> getIFollowList() {
        return this.iFollowList;
    }

    public final void setIFollowList(Collection<Integer> iFollowList) {
        Intrinsics.checkNotNullParameter(iFollowList, "<set-?>");
        this.iFollowList = iFollowList;
    }

    public final List<ChannelVO> getChannels() {
        Iterable<ChannelVO> channels = (Iterable)this.channelsRaw;
        Comparator<ChannelVO> comparator;

        // Most active channels (recoubs + followings + likes) first
        comparator = new Comparator<ChannelVO>() {
            @Override
            public final int compare(ChannelVO a, ChannelVO b) {

                // Comparing b's total against a's reverses natural order: with totals 5 and 12,
                // the channel totalling 12 comes first.
                return ComparisonsKt.compareValues((Comparable) Integer.valueOf(b.getRecoubsCount() + b.followingCount + b.getLikesCount()), (Comparable) Integer.valueOf(a.getRecoubsCount() + a.followingCount + a.getLikesCount()));
            }
        };
        return CollectionsKt.toList(CollectionsKt.sortedWith(channels, comparator));
    }

    public final ChannelVO getCurrentChannel() {
        // Linear scan for the first owned channel whose id matches the user's current channel;
        // when nothing matches, the loop exits through the hasNext check and null is returned.
        Iterator iterator = ((Iterable)this.channelsRaw).iterator();

        Object channel;
        do {
            if (!iterator.hasNext()) {
                channel = null;
                break;
            }

            channel = iterator.next();
        } while(((ChannelVO)channel).id != this.user.currentChannel.id);

        return (ChannelVO)channel;
    }

    public final boolean amIFollowThisChannel(int channelId) {
        return this.iFollowList.contains(channelId);
    }

    public final void setFollowing(int channelId, boolean isFollow) {
        if (isFollow) {
            // Whether repeated follows of one id create duplicates depends on the collection type
            // passed in.
            this.iFollowList.add(channelId);
        } else {
            // Collection offers only remove(Object), so channelId is boxed and removed by value,
            // not by index; one matching occurrence goes.
            this.iFollowList.remove(channelId);
        }

    }

    public final boolean isItMe(int userId) {
        return this.user.id == userId;
    }

    public final boolean isItMyChannel(int channelId) {
        Iterable channels = (Iterable)this.channelsRaw;
        boolean result;
        // An empty collection returns false at once, the same answer the scan would give.
        if(channels instanceof Collection && ((Collection)channels).isEmpty()) {
            result = false;
        } else {
            Iterator iterator = channels.iterator();

            do {
                if (!iterator.hasNext()) {
                    result = false;
                    return result;
                }
            } while(((ChannelVO)iterator.next()).id != channelId);

            result = true;
        }

        return result;
    }

    public final boolean isItMyChannel(String permalink) {
        Iterable channels = (Iterable)this.channelsRaw;
        boolean result;
        if(channels instanceof Collection && ((Collection)channels).isEmpty()) {
            result = false;
        } else {
            Iterator iterator = channels.iterator();

            do {
                if (!iterator.hasNext()) {
                    result = false;
                    return result;
                }
            } while(!Intrinsics.areEqual(((ChannelVO)iterator.next()).permalink, permalink));

            result = true;
        }

        return result;
    }

    public final boolean isItMyActiveChannel(int channelId) {
        // Only the user's active channel is checked, not every owned channel; isItMyChannel covers
        // those.
        return this.user.currentChannel.id == channelId;
    }

    public SessionVO(String apiToken, UserVO user, List<ChannelVO> channelsRaw, Collection<Integer> iFollowList) {
        super();
        // Each argument is checked before any field is assigned.
        Intrinsics.checkNotNullParameter(apiToken, "apiToken");
        Intrinsics.checkNotNullParameter(user, "user");
        Intrinsics.checkNotNullParameter(channelsRaw, "channelsRaw");
        Intrinsics.checkNotNullParameter(iFollowList, "iFollowList");
        this.apiToken = apiToken;
        this.user = user;
        this.channelsRaw = channelsRaw;
        this.iFollowList = iFollowList;
    }
}
