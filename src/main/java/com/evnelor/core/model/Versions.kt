package com.evnelor.core.model

import com.google.gson.annotations.SerializedName

/**
 * Two optional quality entries read from the high and med JSON keys.
 */
data class Versions(
        @SerializedName("high")
        val high: Quality? = null,
        @SerializedName("med")
        val med: Quality? = null)
