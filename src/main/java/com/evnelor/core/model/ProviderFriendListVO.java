/*
 * Models a friend-count response: a status string plus, for each of four networks, counts of
 * registered and unregistered friends.
 */
package com.evnelor.core.model;

import com.google.gson.annotations.SerializedName;

public class ProviderFriendListVO {

    /**
     * A count whose key is absent stays 0, and an absent network object leaves its field null.
     */
    public class NetworkFriendsVO {

        @SerializedName(ModelsFieldsNames.REGISTERED)
        public int registered;

        @SerializedName(ModelsFieldsNames.UNREGISTERED)
        public int unregistered;
    }

    public class NetworkFriendsListVO {

        @SerializedName(ModelsFieldsNames.TWITTER)
        public NetworkFriendsVO twitter;

        @SerializedName(ModelsFieldsNames.FACEBOOK)
        public NetworkFriendsVO facebook;

        @SerializedName(ModelsFieldsNames.VKONTAKTE)
        public NetworkFriendsVO vkontakte;

        @SerializedName(ModelsFieldsNames.GOOGLE)
        public NetworkFriendsVO google;
    }

    @SerializedName(ModelsFieldsNames.STATUS)
    public String status;

    @SerializedName(ModelsFieldsNames.FRIENDS)
    public NetworkFriendsListVO friends;
}
