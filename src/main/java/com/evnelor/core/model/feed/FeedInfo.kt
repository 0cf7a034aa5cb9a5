/*
 * Immutable value grouping a feed's path, mode, start and end indexes, and channel id and
 * permalink.
 */
package com.evnelor.core.model.feed

import app.feed3.FeedMode

data class FeedInfo(
    val feedPath: String,
    val feedMode: FeedMode,
    val startIndex: Int,
    val endIndex: Int,
    val channelId: Int,
    val channelPermalink: String
)
