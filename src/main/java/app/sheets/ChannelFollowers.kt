/*
 * Adds or removes an id in the channel's follower array, treating null as empty.
 */
package app.sheets

import com.evnelor.core.model.ChannelBaseVO

fun ChannelBaseVO.toggleFollower(id: Int, follow: Boolean) {
    followersByUsersChannels = with(followersByUsersChannels?.toMutableSet() ?: mutableSetOf()) {
        if (follow) add(id) else remove(id)
        toIntArray()
    }
}
