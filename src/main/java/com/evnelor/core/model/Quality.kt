/*
 * Gson-mapped size and url pair, with a constructor default for each field.
 */
package com.evnelor.core.model

import com.google.gson.annotations.SerializedName

data class Quality(
        @SerializedName("size") val size: Int = 0,
        @SerializedName("url") val url: String = ""
)
