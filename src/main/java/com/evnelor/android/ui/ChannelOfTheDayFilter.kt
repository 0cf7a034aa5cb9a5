/*
 * Supplies a new channel-of-the-day feed fragment, created with true, each time it is invoked.
 */
package com.evnelor.android.ui

import app.explore.CoubFeedFragment

/**
 * Функция для фильтра канала дня.
 */
object ChannelOfTheDayFilter : () -> CoubFeedFragment {

    override fun invoke(): CoubFeedFragment {
        return CoubFeedFragment.createChannelOfTheDay(true)
    }
}
