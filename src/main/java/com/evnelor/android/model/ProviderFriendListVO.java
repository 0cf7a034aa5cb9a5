/*
 * Maps registered and unregistered friend counts for each social network, plus a status string, as
 * read from JSON.
 */
package com.evnelor.android.model;

public class ProviderFriendListVO {

    public class NetworkFriendsVO {
        public int registered;
        public int unregistered;
    }

    public class NetworkFriendsListVO {
        public NetworkFriendsVO facebook;
        public NetworkFriendsVO vkontakte;
        public NetworkFriendsVO google;
        public NetworkFriendsVO twitter;
    }

    public NetworkFriendsListVO friends;

    public String status;
}
