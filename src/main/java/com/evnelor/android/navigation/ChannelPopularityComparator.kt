/*
 * Orders channels by the sum of their recoubs, following and likes counts. Casting each argument
 * makes any non-ChannelVO element fail.
 */
package com.evnelor.android.navigation

import com.evnelor.core.model.ChannelVO

class ChannelPopularityComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val o1Stats = o1 as ChannelVO
        val o2Stats = o2 as ChannelVO
        val o1raw = o1Stats.recoubsCount + o1Stats.followingCount + o1Stats.likesCount
        val o2raw = o2Stats.recoubsCount + o2Stats.followingCount + o2Stats.likesCount
        // Swapped arguments give descending order.
        return compareValues(o2raw, o1raw)
    }
}
