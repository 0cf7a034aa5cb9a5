/*
 * Wraps the channel object returned under the channel key.
 */
package com.evnelor.core.model;

import com.google.gson.annotations.SerializedName;

public class AuthDataVO {

    @SerializedName("channel")
    public ChannelVO channel;
}
