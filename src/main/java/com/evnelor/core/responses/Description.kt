/*
 * Gson model for the nested object that holds a community's description text.
 */
package com.evnelor.core.responses

import com.google.gson.annotations.SerializedName

data class Description(
    @SerializedName("description")
    val description: String
)
