/*
 * Optional video and audio versions; either may be null, which is also the default.
 */
package com.evnelor.core.model

import com.google.gson.annotations.SerializedName

data class Html5FileVersions(
        @SerializedName("video") val video: Versions? = null,
        @SerializedName("audio") val audio: Versions? = null
)
