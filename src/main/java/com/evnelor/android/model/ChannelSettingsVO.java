/*
 * Channel settings: link strings for several networks and a homepage, title, description, id, and
 * six autopost flags, one per coub or recoub and network.
 */
package com.evnelor.android.model;

public class ChannelSettingsVO {

    public String vimeo;
    public String youtube;
    public String tumblr;
    public String homepage;
    public String title;
    public boolean autopost_coub_to_facebook;
    public boolean autopost_coub_to_twitter;
    public boolean autopost_recoub_to_facebook;
    public boolean autopost_recoub_to_twitter;
    public boolean autopost_recoub_to_vkontakte;
    public boolean autopost_coub_to_vkontakte;
    public int id;
    public String description;

}
