/*
 * An API token together with a channel record.
 */
package com.evnelor.android.model;

public class AuthDataVO {
    public String api_token;
    public ChannelVO channel;
}
