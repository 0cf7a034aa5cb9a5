package app.sheets

import com.evnelor.core.model.ChannelBaseVO

/**
 * A null array counts as empty. The set drops duplicate ids before converting back.
 */
fun ChannelBaseVO.toggleFollower(id: Int, isUnfollow: Boolean) {
    followersByUsersChannels = with(followersByUsersChannels?.toMutableSet() ?: mutableSetOf()) {
        if (isUnfollow) remove(id) else add(id)
        toIntArray()
    }
}
