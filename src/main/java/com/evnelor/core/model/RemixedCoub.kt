/*
 * Gson-mapped remix reference: an id plus the permalink read from coub_permalink.
 */
package com.evnelor.core.model

import com.google.gson.annotations.SerializedName

data class RemixedCoub(
        val id: String,
        @SerializedName("coub_permalink") val permalink: String
)
