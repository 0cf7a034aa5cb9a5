/*
 * Holds one block parsed from JSON by Gson field names. Raw values stay nullable, and the public
 * getters turn null into an empty string or zero. Where the optional meta object has a non-null
 * title, artist or service, that value is used ahead of the top-level fields.
 */
package com.evnelor.core.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class BlockVO(
    @SerializedName("id") val id: Int,
    @SerializedName("meta") val meta: JsonObject?,
    @SerializedName("type") private val _type: String? = "",
    @SerializedName("title") private val _title: String? = "",
    @SerializedName("url") private val _url: String? = "",
    @SerializedName("image") private val _image: String? = "",
    @SerializedName("image_retina") private val _imageRetina: String? = "",
    @SerializedName("coub_permalink") private val _coubPermalink: String? = "",
    @SerializedName("coub_channel_title") private val _coubChannelTitle: String? = "",
    @SerializedName("coub_channel_permalink") private val _coubChannelPermalink: String? = "",
    @SerializedName("coub_views_count") private val _coubViewCount: Int? = 0,
    @SerializedName("coub_likes_count") private val _coubLikesCount: Int? = 0
) {
    val type: String get() = _type.orEmpty()

    /**
     * Uses meta's title only when meta exists, has the key and the value is not JSON null;
     * otherwise it falls back to the top-level title, or to an empty string.
     */
    val title: String
        get() = if (meta != null && meta.has("title") && !meta.get("title").isJsonNull) {
            meta.get("title").asString
        } else {
            _title.orEmpty()
        }

    /**
     * There is no top-level artist fallback, so any block without a usable meta artist reads as
     * Unknown.
     */
    val artist: String
        get() = if (meta != null && meta.has("artist") && !meta.get("artist").isJsonNull) {
            meta.get("artist").asString
        } else {
            "Unknown"
        }

    val url: String get() = _url.orEmpty()

    val image: String get() = _image.orEmpty()
    val imageRetina: String get() = _imageRetina.orEmpty()
    val coubPermalink: String get() = _coubPermalink.orEmpty()
    val coubChannelTitle: String get() = _coubChannelTitle.orEmpty()
    val coubChannelPermalink: String get() = _coubChannelPermalink.orEmpty()
    val coubViewCount: Int get() = _coubViewCount ?: 0
    val coubLikesCount: Int get() = _coubLikesCount ?: 0

    /**
     * Compares the meta service string with each entry's stringService, ignoring case, and returns
     * the first match; a missing, null or unmatched service gives NA.
     */
    fun getSourceServiceType(): SourceServiceType {
        return if (meta != null && meta.has("service") && !meta.get("service").isJsonNull) {
            val s = meta.get("service").asString
            var type: SourceServiceType? = null
            for (serviceType in SourceServiceType.entries) {
                if (serviceType.stringService.equals(s, ignoreCase = true)) {
                    type = serviceType
                    break
                }
            }
            type ?: SourceServiceType.NA
        } else {
            SourceServiceType.NA
        }
    }
}
