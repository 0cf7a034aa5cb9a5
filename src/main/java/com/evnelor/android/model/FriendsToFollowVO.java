/*
 * Wraps the JSON friends array as a list of ToFollowVO entries.
 */
package com.evnelor.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FriendsToFollowVO {
    @SerializedName("friends")
    public List<ToFollowVO> friends;
}
