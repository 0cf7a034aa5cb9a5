/*
 * Enumerates the feed choices; toString yields lowercase names such as "hot".
 */
package com.evnelor.core.model.feed

enum class DefaultFeed {
    FEED, HOT, RANDOM, EXPERIMENTAL;

    override fun toString(): String {
        return super.toString().lowercase()
    }
}
