/*
 * Models, for Gson, the JSON body of a comments request: a message plus a list of comments, each
 * nesting its author, like counts and media; the classes hold no logic.
 */
package com.evnelor.core.responses

import com.google.gson.annotations.SerializedName

/**
 * Gson builds these without calling the constructor, so a missing key leaves a non-null reference
 * such as text holding null, and a number or Boolean holding 0 or false.
 */
data class GetCommentsResponse(
    val message: String,
    val result: List<Comment>
) {

    /**
     * Unannotated properties read keys spelled exactly as the property, such as dateRFC and
     * replyTo; annotated ones read snake_case keys such as is_pinned.
     */
    data class Comment(
        val id: Int,
        val author: Author,
        val date: Long,
        val dateRFC: String,
        val isFavorited: Boolean,
        @SerializedName("date_favorite")
        val dateFavorite: Long,
        val isEdited: Boolean,
        val likes: Likes,
        val media: List<Media>,
        val level: Int,
        @SerializedName("is_pinned")
        val isPinned: Boolean,
        @SerializedName("is_ignored")
        val isIgnored: Boolean,
        @SerializedName("is_removed")
        val isRemoved: Boolean,

        val replyTo: Int,
        val text: String,
        @SerializedName("text_wo_md")
        val textWithoutMd: String,
        val html: String,
        @SerializedName("source_id")
        val sourceId: Int,
        val highlight: String
    )

    data class Author(
        val id: Int,
        val name: String,
        @SerializedName("avatar_url")
        val avatarUrl: String,
        @SerializedName("is_verified")
        val isVerified: Boolean,
        val type: Int,
        @SerializedName("is_online")
        val isOnline: Boolean,
        @SerializedName("online_status_text")
        val onlineStatusText: String
    )

    data class Likes(
        @SerializedName("is_liked")
        val isLiked: Int,
        val count: Int,
        val summ: Int
    )

    data class Media(
        val type: Int,
        val imageUrl: String,
        val iframeUrl: String?,
        val service: String?,
        val additionalData: AdditionalData?,
        val size: Size
    ) {

        data class AdditionalData(
            val type: String,
            val url: String,
            val hasAudio: Boolean
        )

        data class Size(
            val width: Int?,
            val height: Int?,
            val ratio: Float
        )
    }
}
