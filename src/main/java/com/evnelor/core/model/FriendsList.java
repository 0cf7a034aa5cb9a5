/*
 * One page of friends from a provider with paging totals, plus two static counters over the
 * friends list.
 */
package com.evnelor.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FriendsList {

    @SerializedName("provider")
    public String provider;
    @SerializedName("page")
    public int page;
    @SerializedName("per_page")
    public int perPage;
    @SerializedName("total_pages")
    public int totalPages;
    @SerializedName("total_friends")
    public int totalFriends;
    @SerializedName("friends")
    public List<FriendVO> friends;
    /**
     * Boxed, so it is null when the key is absent.
     */
    @SerializedName("friends_fetching_flag")
    public Boolean friendsFetchingFlag;

    /**
     * Counts unfollowed friends whose provider equals providerName exactly; list.friends and each
     * provider must be non-null. For example, entries (a, false), (b, false) and (a, true) with
     * "a" give 1.
     */
    public static int getFriendsCount(FriendsList list, String providerName) {
        int counter = 0;

        for (FriendVO friendVO : list.friends) {
            if (!friendVO.followFlag && friendVO.provider.equals(providerName)) {
                counter++;
            }
        }

        return counter;
    }

    /**
     * Same count without the provider filter; an empty list gives 0.
     */
    public static int getNotMutualFriendsCount(FriendsList list) {
        int counter = 0;

        for (FriendVO friendVO : list.friends) {
            if (!friendVO.followFlag) {
                counter++;
            }
        }

        return counter;
    }
}
