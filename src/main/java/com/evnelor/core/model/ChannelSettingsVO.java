/*
 * Gson-mapped channel settings: the owner-visibility flag, title and description, external profile
 * links, and per-network autopost switches.
 */
package com.evnelor.core.model;

import com.google.gson.annotations.SerializedName;

public class ChannelSettingsVO {

    @SerializedName("id") public int id;
    @SerializedName("hide_owner") public boolean hideOwner;

    @SerializedName("title") public String title;
    @SerializedName("description") public String description;

    @SerializedName("homepage") public String homepage;
    @SerializedName("youtube") public String youtube;
    @SerializedName("vimeo") public String vimeo;
    @SerializedName("tumblr") public String tumblr;

    /**
     * The autopost flags come in pairs for each network: one for recoubs and one for the channel's
     * own coubs.
     */
    @SerializedName("autopost_recoub_to_facebook") public boolean autopostRecoubToFacebook;
    @SerializedName("autopost_coub_to_facebook") public boolean autopostCoubToFacebook;
    @SerializedName("autopost_recoub_to_twitter") public boolean autopostRecoubToTwitter;
    @SerializedName("autopost_coub_to_twitter") public boolean autopostCoubToTwitter;
    @SerializedName("autopost_recoub_to_vkontakte") public boolean autopostRecoubToVkontakte;
    @SerializedName("autopost_coub_to_vkontakte") public boolean autopostCoubToVkontakte;

}
