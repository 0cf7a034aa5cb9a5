/*
 * Audio and video media versions, both declared non-null, mapped from matching keys.
 */
package com.evnelor.core.model

import com.google.gson.annotations.SerializedName

class Html5Versions(
        @SerializedName("audio") val audio: MediaVersions,
        @SerializedName("video") val video: MediaVersions
)
