/*
 * One abuse entry from JSON: ids, channel title and permalink, reason, creation time and claim
 * text, with the time kept as a raw string.
 */
package com.evnelor.core.model;

import com.google.gson.annotations.SerializedName;

public class AbuseVO {

    @SerializedName("id")
    public int id;

    @SerializedName("channel_title")
    public String channelTitle;

    @SerializedName("channel_permalink")
    public String channelPermalink;

    @SerializedName("user_id")
    public int userId;

    @SerializedName("reason")
    public String reason;

    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("claim_text")
    public String claimText;
}
