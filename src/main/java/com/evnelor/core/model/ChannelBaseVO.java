/*
 * Channel fields from JSON layered over ChannelDescription, with identity decided by id alone.
 */
package com.evnelor.core.model;

import com.google.gson.annotations.SerializedName;

public class ChannelBaseVO extends ChannelDescription {

    @SerializedName("permalink")
    public String permalink;

    @SerializedName("follows_by_users_channels")
    public int[] followersByUsersChannels;

    @SerializedName("views_count")
    public int viewsCount;

    @SerializedName("description")
    public String description;

    @SerializedName("followers_count")
    public int followersCount;

    @SerializedName("following_count")
    public int followingCount;

    @SerializedName("avatar_retina")
    public String avatarRetina;

    @SerializedName("avatar_versions")
    public AvatarVersions avatarVersions;

    /**
     * Only id is compared, so two copies with different counts or text are equal; hashCode returns
     * id to match.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ChannelBaseVO && ((ChannelBaseVO) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    /**
     * True when the follows array has at least one entry; null or empty gives false.
     */
    public boolean iFollowHim() {
        return followersByUsersChannels != null && followersByUsersChannels.length > 0;
    }

    /**
     * Boxes the int id to satisfy EntityWithId<Integer>.
     */
    @Override
    public Integer getId() {
        return id;
    }

    public int getViewsCount() {
        return viewsCount;
    }

}
