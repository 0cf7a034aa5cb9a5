/*
 * Holds one coub entry inside a story, with its position, headline and description, and Story
 * keeps a list of these.
 */
package com.evnelor.core.model.stories

import com.evnelor.core.model.CoubVO
import com.google.gson.annotations.SerializedName

class StoryCoub(
    @SerializedName(value = "headline") val headline: String? = null,
    @SerializedName(value = "position") val position: Int = 0,
    @SerializedName(value = "description") val description: String? = null,
    @SerializedName(value = "coub") val coub: CoubVO? = null,
)
