/*
 * Gson-mapped entry of FriendsToFollowVO.friends, carrying follow state, counts and avatar
 * versions. A nested Meta groups SmallChannel title and permalink pairs with like and follow
 * counts.
 */
package com.evnelor.android.model;

import com.google.gson.annotations.SerializedName;

public class ToFollowVO {

    public static class Meta {
        public SmallChannel[] channels;
        public int likes_count;
        public int follows_count;
    }

    public static class SmallChannel {
        public String title;
        public String permalink;
    }

    public int id;
    public String title;
    public String permalink;
    public String type;
    public String kind;
    public String description;
    public String provider;
    public int followers_count;
    public Meta meta;
    /**
     * Plain flag with no toggle method here, unlike FriendVO.
     */
    public boolean follow_flag;
    public int friend_id;

    public String name_from_provider;
    public String name;

    public int following_count;

    @SerializedName("avatar_versions")
    public AvatarVersions avatarVersions;
}
