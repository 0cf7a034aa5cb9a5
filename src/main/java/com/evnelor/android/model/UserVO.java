/*
 * Gson-mapped user profile holding the api token, password, profile fields, avatar URLs,
 * per-network autopost switches, the current channel and activity counts. Most fields carry a
 * SerializedName that maps a snake_case JSON key to a camelCase field, while password maps by its
 * own name.
 */
package com.evnelor.android.model;

import com.google.gson.annotations.SerializedName;

public class UserVO {
    @SerializedName("id")
    public int id;

    @SerializedName("api_token")
    public String apiToken;

    public String password;

    @SerializedName("name")
    public String name;

    /**
     * The JSON key sex is stored under the name gender.
     */
    @SerializedName("sex")
    public String gender;

    /**
     * Kept as the raw string and not parsed into a date.
     */
    @SerializedName("birthday")
    public String birthDay;

    @SerializedName("city")
    public String city;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("avatar_versions")
    public AvatarVersions avatarVersions;

    @SerializedName("large_avatar")
    public String avatarLarge;

    @SerializedName("small_avatar")
    public String avatarSmall;

    @SerializedName("background_image")
    public String bgImgUrl;

    @SerializedName("permalink")
    public String permalink;

    @SerializedName("email")
    public String email;

    @SerializedName("autopost_recoub_to_twitter")
    public boolean autopostRecoubToTwitter;

    @SerializedName("autopost_recoub_to_facebook")
    public boolean autopostRecoubToFacebook;

    @SerializedName("autopost_recoub_to_vkontakte")
    public boolean autopostRecoubToVkontakte;

    @SerializedName("autopost_coub_to_twitter")
    public boolean autopostCoubToTwitter;

    @SerializedName("autopost_coub_to_facebook")
    public boolean autopostCoubToFacebook;

    @SerializedName("autopost_coub_to_vkontakte")
    public boolean autopostCoubToVkontakte;

    /**
     * A full ChannelVO, whereas SessionVO.User holds only ChannelBaseVO for the same key.
     */
    @SerializedName("current_channel")
    public ChannelVO currentChannel;

    @SerializedName("followers_count")
    public int followersCount;

    @SerializedName("following_count")
    public int followingCount;

    @SerializedName("likes_count")
    public int likesCount;

    @SerializedName("recoubs_count")
    public int recoubsCount;

    @SerializedName("views_count")
    public int viewsCount;

    /**
     * Separate from recoubsCount and read from simple_coubs_count.
     */
    @SerializedName("simple_coubs_count")
    public int simpleCoubsCount;

}
