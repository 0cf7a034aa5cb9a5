/*
 * One friend entry from a provider: ids, names, provider, type, title, follow flag, follower
 * count, permalink and avatar versions.
 */
package com.evnelor.core.model;

import com.google.gson.annotations.SerializedName;

public class FriendVO {

    @SerializedName("id")
    public int id;
    @SerializedName("friend_id")
    public int friendId;
    @SerializedName("name")
    public String name;
    @SerializedName("name_from_provider")
    public String nameFromProvider;
    @SerializedName("screen_name")
    public String screenName;
    /**
     * FriendsList.getFriendsCount calls equals on this, so it must be non-null there.
     */
    @SerializedName("provider")
    public String provider;
    @SerializedName("type")
    public String type;
    @SerializedName("title")
    public String title;
    /**
     * FriendsList counts the entries where this is false.
     */
    @SerializedName("follow_flag")
    public boolean followFlag;
    @SerializedName("followers_count")
    public int followersCount;
    @SerializedName("permalink")
    public String permalink;
    @SerializedName("avatar_versions")
    public AvatarVersions avatarVersions;

}
