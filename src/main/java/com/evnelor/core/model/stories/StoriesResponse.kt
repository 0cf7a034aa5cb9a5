/*
 * Gson reads the list from the "stories" JSON key, and getData returns that list as the page data
 * for PagedData.
 */
package com.evnelor.core.model.stories

import com.evnelor.core.service.PagedData
import com.google.gson.annotations.SerializedName

class StoriesResponse(@SerializedName("stories") val stories: List<Story>) : PagedData<Story>() {

    override fun getData(): List<Story> = stories

}
