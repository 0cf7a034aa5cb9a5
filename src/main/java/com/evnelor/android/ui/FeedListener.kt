package com.evnelor.android.ui

/**
 * A screen that hosts feeds: it pauses them while it is paused or a call is on, and resumes them
 * afterwards.
 */
interface FeedListener {
    fun onFeedResumed()

    fun onFeedPaused()
}
