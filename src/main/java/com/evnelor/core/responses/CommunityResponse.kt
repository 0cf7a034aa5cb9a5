/*
 * Gson model of one community; rating and lastRatingReset are marked @Transient, so Gson skips
 * them.
 */
package com.evnelor.core.responses

import com.google.gson.annotations.SerializedName

/**
 * The transient rating fields are never filled from JSON; only Kotlin callers set them.
 */
data class CommunityResponse(
    @SerializedName("id")
    val id: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("permalink")
    val permalink: String,
    @SerializedName("i_subscribed")
    val subscribed: Boolean,
    @SerializedName("big_image_url")
    val bigImageUrl: String?,
    @SerializedName("med_image_url")
    val mediumImageUrl: String?,
    @SerializedName("small_image_url")
    val smallImageUrl: String?,
    @SerializedName("subscriptions_count")
    val subscriptionsCount: Int,
    @SerializedName("description")
    val description: Description?,
    @Transient
    val rating: Int,
    @Transient
    val lastRatingReset: Long = 0L
)
