/*
 * Three int arrays under the likes, recoubs and follows keys.
 */
package com.evnelor.core.model;

import com.google.gson.annotations.SerializedName;

public class ChangeChannelVO {


    @SerializedName("likes")
    public int[] likes;
    @SerializedName("recoubs")
    public int[] recoubs;
    @SerializedName("follows")
    public int[] follows;

}
