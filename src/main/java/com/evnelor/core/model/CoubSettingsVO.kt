/*
 * Immutable Gson-mapped settings for one coub: permalink, channel, title, tags, visibility,
 * categories, age restriction and publish state. Every field is nullable or defaulted, so absent
 * keys leave the defaults in place.
 */
package com.evnelor.core.model

import com.google.gson.annotations.SerializedName

/**
 * The generated equals compares the categories array by reference, not by its contents.
 */
data class CoubSettingsVO(
        @SerializedName("permalink")
        val permalink: String? = null,
        @SerializedName("channel_id")
        val channelId: Int = 0,
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("tags")
        val tags: String? = null,
        @SerializedName("visibility_type")
        val visibilityType: String? = null,
        @SerializedName("categories")
        val categories: Array<String>? = null,
        @SerializedName("age_restricted")
        val ageRestricted: Boolean? = null,
        @SerializedName("published_at")
        val publishedAt: String? = null,
        @SerializedName("published")
        val published: Boolean? = null
)
