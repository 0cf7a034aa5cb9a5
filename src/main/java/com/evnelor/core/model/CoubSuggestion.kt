/*
 * Suggestion entry read from snake_case JSON keys and passed between Android components as a
 * Parcelable.
 */
package com.evnelor.core.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcel write and read code from the constructor properties.
 */
@Parcelize
class CoubSuggestion(
        @SerializedName("title") val title: String,
        @SerializedName("views_count") val viewsCount: Int,
        @SerializedName("permalink") val permalink: String,
        @SerializedName("image_url") val imageUrl: String,
        @SerializedName("image_width") val imageWidth: Int,
        @SerializedName("image_height") val imageHeight: Int
) : Parcelable
