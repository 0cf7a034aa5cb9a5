/*
 * Wraps the list of ToFollowVO entries under the friends key.
 */
package com.evnelor.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FriendsToFollowVO {

    @SerializedName("friends")
    public List<ToFollowVO> friends;
}
