/*
 * Holds a story thumbnail's template string and list of versions, either of which may be null.
 */
package com.evnelor.core.model.stories

import com.google.gson.annotations.SerializedName

data class Thumbnail(
    @SerializedName("template") val template: String? = null,
    @SerializedName("versions") val versions: List<String>? = null,
)
