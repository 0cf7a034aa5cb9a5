/*
 * Settings of one coub: tags, title, channel and coub ids, visibility text, permalink.
 */
package com.evnelor.android.model;

public class CoubSettingsVO {

    public String tags;
    public String title;
    public int channelId;
    public int coubId;
    public String visibilityType;
    public String permalink;

}
