/*
 * Full channel record extending the base fields with authentications, a Meta block of links and
 * description, background coub and image, counters, and six autopost flags; equality still follows
 * the base id alone.
 */
package com.evnelor.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChannelVO extends ChannelBaseVO {

    public List<AuthenticationVO> authentications;
    public Meta meta;

    @SerializedName("background_coub") public CoubVO bgCoub;
    @SerializedName("background_image") public String bgImgUrl;
    public int likes_count;
    public int simple_coubs_count;
    public int recoubs_count;
    @SerializedName("views_count") public int viewsCount;
    @SerializedName("unread_notifications_count") public int unreadNotificationCount;

    //settings post
    public boolean autopost_coub_to_twitter;
    public boolean autopost_coub_to_facebook;
    public boolean autopost_coub_to_vkontakte;
    public boolean autopost_recoub_to_twitter;
    public boolean autopost_recoub_to_facebook;
    public boolean autopost_recoub_to_vkontakte;

    /**
     * Link strings for each network plus homepage and description, filled by field name.
     */
    public static class Meta {
        public String google;
        public String facebook;
        public String tumblr;
        public String twitter;
        public String vimeo;
        public String youtube;
        public String vkontakte;
        public String homepage;
        public String description;
    }

}
