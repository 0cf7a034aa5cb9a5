/*
 * Response carrying a list of featured channels as ToFollowVO items.
 */
package com.evnelor.core.model

data class FeaturedChannelsResponse(
        val channels: List<ToFollowVO>
)
