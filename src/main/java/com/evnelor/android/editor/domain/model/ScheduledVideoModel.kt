/*
 * Gson-parsed scheduled video; its publish time and image URL may be null and are read from
 * snake_case JSON keys.
 */
package com.evnelor.android.editor.domain.model

import com.google.gson.annotations.SerializedName

data class ScheduledVideoModel(
    val id: Int,
    val title: String,
    val permalink: String,
    @SerializedName("published_at")
    val publishedAt: String?,
    @SerializedName("image_url")
    val imageUrl: String?,
)
