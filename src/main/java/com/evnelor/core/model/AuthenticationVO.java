/*
 * Gson-deserialized authentication record that maps snake_case JSON keys to its id, user and
 * channel ids, provider name, and the username that provider reports.
 */
package com.evnelor.core.model;

import com.google.gson.annotations.SerializedName;

public class AuthenticationVO {

    @SerializedName("id")
    public int    id;
    @SerializedName("user_id")
    public int    userId;
    @SerializedName("provider")
    public String provider;
    @SerializedName("username_from_provider")
    public String usernameFromProvider;
    @SerializedName("channel_id")
    public int    channelId;


}
