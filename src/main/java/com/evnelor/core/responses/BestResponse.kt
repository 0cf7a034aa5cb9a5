/*
 * Gson model for a top-level JSON array of yearly entries, each with a start date string and tabs
 * giving feed, share and optional image URLs.
 */
package com.evnelor.core.responses

import com.google.gson.annotations.SerializedName

/**
 * Extends ArrayList so Gson can fill it straight from a JSON array.
 */
class BestResponse : ArrayList<BestResponse.BestElement>(){
    data class BestElement(
        @SerializedName("year")
        val year: Int,
        @SerializedName("start_date")
        val startDate: String,
        @SerializedName("best_tabs")
        val bestTabs: List<BestTab>
    ) {
        data class BestTab(
            @SerializedName("kind")
            val kind: String,
            @SerializedName("content_type")
            val contentType: String,
            @SerializedName("feed_url")
            val feedUrl: String,
            @SerializedName("share_url")
            val shareUrl: String,
            @SerializedName("app_image_url")
            val appImageUrl: String?
        )
    }
}
