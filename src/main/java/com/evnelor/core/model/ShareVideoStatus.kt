/*
 * Carries a shared video's processing state and optional URL; Gson maps lowercase JSON strings to
 * Status constants.
 */
package com.evnelor.core.model

import com.google.gson.annotations.SerializedName

data class ShareVideoStatus(
        val status: Status,
        val url: String?
) {
    enum class Status {
        @SerializedName("processing")
        PROCESSING,

        @SerializedName("queued")
        QUEUED,

        @SerializedName("ready")
        READY
    }
}
