/*
 * Status flags for one coub, keyed by coubId; every flag may be null.
 */
package com.evnelor.core.model

data class CoubStatusVO(
        val coubId: Int,
        val bookmarked: Boolean?,
        val liked: Boolean?,
        val disliked: Boolean?,
        val recoubed: Boolean?,
        val recoubedByChannelId: Int?
)
