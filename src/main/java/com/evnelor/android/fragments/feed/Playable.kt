package com.evnelor.android.fragments.feed

/**
 * A tab root whose feed the main screen pauses when it is left and resumes when it is shown again.
 */
interface Playable {
    fun pauseFeed()

    fun resumeFeed()
}
