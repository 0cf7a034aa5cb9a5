/*
 * Top-level upload response read from JSON by Gson, pairing a status URL and title with a typed
 * media status.
 */
package com.evnelor.core.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class UploadStatus<T : Parcelable>(
    @SerializedName("status_url") val statusUrl: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("data") val data: UploadMediaStatus<T>
)
