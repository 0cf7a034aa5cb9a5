/*
 * Converts a parsed community into a storage entity, splitting the description into two subtitles
 * around its "**"-marked span.
 */
@file:JvmName("CommunityResponseKt")

package com.evnelor.core.responses

import storage.CommunityEntity

fun CommunityResponse.asCommunityEntity(): CommunityEntity {

    // Splits the description around its "**...**" part, if there is one
    val subtitleSplit = this.description
        ?.description
        ?.let { text ->
            val start = text.indexOf("**")
            val end = text.lastIndexOf("**")
            // A single "**" gives start == end, so the text stays whole.
            if (start > -1 && end > -1 && start != end) {
                // For "Intro **Bold** tail", start 6 and end 12 give "Intro " and " tail",
                // dropping the marked span.
                text.split(text.substring(start, end + 2))
            } else {
                listOf(text)
            }
        }

    // A null description or missing piece becomes "" below.
    val subtitle1 = subtitleSplit?.getOrNull(0)
    val subtitle2 = subtitleSplit?.getOrNull(1)

    return CommunityEntity(
        this.id,
        this.title,
        this.permalink,
        this.subscribed,
        this.bigImageUrl,
        this.mediumImageUrl,
        this.smallImageUrl,
        this.subscriptionsCount,
        this.rating,
        this.lastRatingReset,
        subtitle1 ?: "",
        subtitle2 ?: ""
    )
}
