/*
 * Channel fields filled by Gson through SerializedName keys, with a follow flag that toggleFollow
 * flips locally.
 */
package com.evnelor.android.model;

import com.evnelor.android.aux.FollowUnfollowInterface;
import com.google.gson.annotations.SerializedName;

public class ChannelBaseVO implements FollowUnfollowInterface {

    public int id;
    public String permalink;
    public String title;
    @SerializedName("i_follow_him") public boolean iFollowHim;
    @SerializedName("follows_by_users_channels") public int[] followersByUsersChannels;
    @SerializedName("following_count") public int followingCount;
    @SerializedName("followers_count") public int followersCount;
    @SerializedName("avatar_versions") public AvatarVersions avatarVersions;

    @Override
    public void toggleFollow() {
        iFollowHim = !iFollowHim;
    }

    @Override
    public boolean equals(Object o) {
        // Identity is the id alone: two instances with equal id are equal and hash alike whatever
        // their other fields, so sets and maps keep one per channel id.
        return o instanceof ChannelBaseVO && ((ChannelBaseVO)o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
