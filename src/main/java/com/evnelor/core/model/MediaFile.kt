/*
 * A media file's URL and size, read from the url and size keys.
 */
package com.evnelor.core.model

import com.google.gson.annotations.SerializedName

class MediaFile(
    @SerializedName("url") val url: String,
    @SerializedName("size") val size: Int
)
