/*
 * Holds the signed-in session: the user, their channels, and followed channel ids kept both as one
 * flat list and grouped by own-channel permalink. The follow and unfollow methods update the flat
 * list and, when one exists, the permalink group. The Int overloads first map an own-channel id to
 * its permalink.
 */
package com.evnelor.core.model

import com.google.gson.annotations.SerializedName

data class SessionVO(
        @SerializedName("user") val user: UserVO,
        @SerializedName("channels") val channels: MutableList<ChannelVO>,
        @SerializedName("i_follow") val iFollowList: MutableList<Int>,
        @SerializedName("total_i_follow") val iFollowByChannelPermalink: Map<String, MutableList<Int>>
) {

    /**
     * Finds the session's copy of myChannelVO by id and checks the id list stored under its
     * permalink; a missing channel, permalink or entry gives false.
     */
    fun amIFollow(myChannelVO: ChannelVO, channelId: Int): Boolean {
        val flatChannelVO = channels.firstOrNull() { it.id == myChannelVO.id }
        return iFollowByChannelPermalink.get(flatChannelVO?.permalink ?: return false)?.contains(channelId) ?: false
    }

    fun amIFollowThisChannel(channelId: Int): Boolean {
        return iFollowList.contains(channelId)
    }

    /**
     * Finds the channel in channels whose id matches the user's current channel, else returns
     * user.currentChannel itself.
     */
    val currentChannel: ChannelVO?
        get() = channels.firstOrNull() {
            it.id == user.currentChannel?.id
        } ?: user.currentChannel

    fun getNotificationCount(): Int {
        var notificationCount : Int = 0
        for (channel in channels) {
            notificationCount += channel.unreadNotificationCount
        }
        return notificationCount
    }

    /**
     * A null permalink makes this a no-op; add appends without checking, so repeated calls leave
     * duplicate ids.
     */
    fun addFollowedChannel(permalink: String?, id: Int) {
        permalink ?: return
        iFollowList.add(id)
        iFollowByChannelPermalink[permalink]?.add(id)
    }

    fun removeFollowedChannel(permalink: String?, id: Int) {
        permalink ?: return
        iFollowList.remove(id)
        iFollowByChannelPermalink[permalink]?.remove(id)
    }

    fun addFollowedChannel(permalink: Int?, id: Int) {
        permalink ?: return
        iFollowList.add(id)
        iFollowByChannelPermalink[channels.find { ch -> ch.id == permalink }?.permalink]?.add(id)
    }

    fun removeFollowedChannel(permalink : Int?, id: Int) {
        permalink ?: return
        iFollowList.remove(id)
        iFollowByChannelPermalink[channels.find { ch -> ch.id == permalink }?.permalink]?.remove(id)
    }

    fun isItMyActiveChannel(jsonChannelId: Int): Boolean {
        return user.currentChannel?.id == jsonChannelId
    }

    /**
     * Searches user.channels, not the session-level channels list.
     */
    fun isItMyChannel(jsonChannelId: Int): Boolean {
        return !user.channels.none {
            it.id == jsonChannelId
        }
    }

    fun isItMyChannel(permalink: String?): Boolean {
        return !user.channels.none {
            it.permalink == permalink
        }
    }
}
