/*
 * Models a story as Gson reads it from JSON, with each property bound to its snake_case key
 * through SerializedName. Beyond holding data, it builds a views label for display and checks
 * whether an id appears in its likedBy or repostedBy lists. Only commentsCount is mutable, and it
 * is the one property without a SerializedName key.
 */
package com.evnelor.core.model.stories

import android.content.res.Resources
import com.evnelor.core.model.ChannelBaseVO
import com.evnelor.core.model.CoubVO
import com.evnelor.core.model.TagVO
import com.google.gson.annotations.SerializedName
import app.util.FormatUtils

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and keys absent
 * from the JSON keep these values, such as published being true and every count being zero.
 */
data class Story(
    @SerializedName(value = "thumbnail") val thumbnail: Thumbnail? = null,
    @SerializedName(value = "thumbnail_coub") val thumbnailCoub: CoubVO? = null,
    @SerializedName(value = "reposted_by") val repostedBy: List<Int> = emptyList(),
    @SerializedName(value = "channel") val channel: ChannelBaseVO? = null,
    @SerializedName(value = "post_channel") val postChannel: ChannelBaseVO? = null,
    @SerializedName(value = "liked_by") val likedBy: List<Int> = emptyList(),
    @SerializedName(value = "description") val description: String? = null,
    @SerializedName(value = "published") val published: Boolean = true,
    @SerializedName(value = "not_safe_for_work") val notSafeForWork: Boolean = false,
    @SerializedName(value = "title") val title: String? = null,
    @SerializedName(value = "tags") val tags: List<TagVO> = emptyList(),
    @SerializedName(value = "likes_count") val likesCount: Int = 0,
    @SerializedName(value = "bottom_text") val bottomText: String? = null,
    @SerializedName(value = "age_restricted") val ageRestricted: Boolean = false,
    @SerializedName(value = "id") val id: Int = 0,
    @SerializedName(value = "views_count") val viewsCount: Int = 0,
    @SerializedName(value = "reposts_count") val repostsCount: Int = 0,
    @SerializedName(value = "permalink") val permalink: String? = null,
    @SerializedName(value = "published_at") val publishedAt: String? = null,
    @SerializedName(value = "reposted_at") val repostedAt: String? = null,
    @SerializedName(value = "story_coubs") val coubs: List<StoryCoub> = emptyList(),
    @SerializedName(value = "coubs_count") val coubsCount: Int = 0,
    @SerializedName(value = "is_repost") val isRepost: Boolean = false,
    @SerializedName(value = "suggested_to_feature") val suggestedToFeature: Boolean = false,
    @SerializedName(value = "position_on_page") val positionOnPage: Int? = null,
    var commentsCount: Int = 0,
) {
    // With zero views this returns an empty string, so neither the separator nor a number is
    // shown. Otherwise the separator from FormatUtils comes first, followed by its short views
    // form.
    fun createViewsString(resources: Resources): String =
        if (viewsCount == 0) "" else FormatUtils.getSeparator() + FormatUtils.formatViewsShort(viewsCount, resources)

    // This function shares its name with the likedBy property and returns true when id occurs in
    // that list, found by a linear scan.
    fun likedBy(id: Int) = likedBy.contains(id)

    // This returns true when id occurs in the repostedBy list, using the same linear check as
    // likedBy.
    fun repostedBy(id: Int) = repostedBy.contains(id)
}
