/*
 * Parcelable artist search suggestion read by Gson; snake_case keys map to imageUrl and
 * coubsCount, and imageUrl may be null.
 */
package com.evnelor.core.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ArtistSearchSuggestionVO(
		val id: String,
		val title: String,
		@SerializedName("image_url") val imageUrl: String?,
		@SerializedName("coubs_count") val coubsCount: Int
) : Parcelable
