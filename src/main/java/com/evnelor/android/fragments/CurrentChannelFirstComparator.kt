/*
 * Moves the session's current channel ahead of all others by id. Other channels compare equal, so
 * a stable sort keeps their order.
 */
package com.evnelor.android.fragments

import com.evnelor.core.model.ChannelVO
import com.evnelor.core.model.SessionVO

class CurrentChannelFirstComparator<T>(private val sessionVo: SessionVO) : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        return compareValues(
                (o2 as ChannelVO).id == sessionVo.currentChannel?.id,
                (o1 as ChannelVO).id == sessionVo.currentChannel?.id
        )
    }
}
