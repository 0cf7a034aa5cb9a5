/*
 * Orders channels by descending activity, the sum of recoubs, following and likes; for example, a
 * channel with sum 7 sorts before one with sum 3.
 */
package com.evnelor.android.fragments

import com.evnelor.core.model.ChannelVO

class ChannelActivityComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        o2 as ChannelVO
        o1 as ChannelVO

        return compareValues(
                o2.recoubsCount + o2.followingCount + o2.likesCount,
                o1.recoubsCount + o1.followingCount + o1.likesCount
        )
    }
}
