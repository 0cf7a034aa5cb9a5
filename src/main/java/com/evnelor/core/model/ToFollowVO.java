/*
 * Holds one Gson-mapped record with view, follower and following counts, names, a follow flag,
 * provider details and a nested Meta block. Meta carries like and follow counts plus an array of
 * SmallChannel title and permalink pairs. Fields whose key is missing from the JSON keep their
 * Java defaults.
 */
package com.evnelor.core.model;

import com.google.gson.annotations.SerializedName;

public class ToFollowVO {
    /**
     * Integer.MIN_VALUE serves as an unset marker. Gson keeps field initializers when a key is
     * missing, so both avatarResId and id read as this value until they are set.
     */
    public static final int NO_AVATAR = Integer.MIN_VALUE;

    @SerializedName("views_count")
    public int viewsCount;

    @SerializedName("followers_count")
    public int followersCount;

    @SerializedName("following_count")
    public int followingCount;

    public int avatarResId = NO_AVATAR;

    @SerializedName("friend_id")
    public int friendId;

    @SerializedName("avatar_versions")
    public AvatarVersions avatarVersions;

    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String description;

    @SerializedName("permalink")
    public String permalink;

    @SerializedName("name_from_provider")
    public String nameFromProvider;

    @SerializedName("provider")
    public String provider;

    @SerializedName("follow_flag")
    public boolean followFlag;

    @SerializedName("type")
    public String type;

    @SerializedName("kind")
    public String kind;

    @SerializedName("id")
    public int id = NO_AVATAR;

    @SerializedName("name")
    public String name;

    @SerializedName("meta")
    public Meta meta;

    public static class SmallChannel {

        @SerializedName("title")
        public String title;

        @SerializedName("permalink")
        public String permalink;
    }

    public static class Meta {

        @SerializedName("likes_count")
        public int likes_count;

        /**
         * May be null when the key is absent.
         */
        @SerializedName("channels")
        public SmallChannel[] channels;

        @SerializedName("follows_count")
        public int follows_count;
    }
}
