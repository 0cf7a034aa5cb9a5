/*
 * Parcelable track record that Gson reads from snake_case JSON keys, with a helper that fills the
 * size placeholders in the image URL.
 */
package com.evnelor.core.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class MusicVO(
        val id: String,
        val title: String,
        @SerializedName("artist_id") val artistId: String?,
        @SerializedName("artist_title") val artistTitle: String?,
        @SerializedName("album_name") val albumName: String?,
        @SerializedName("image_url") val imageUrl: String?
) : Parcelable {

    companion object {

        private const val WIDTH_PARAM = "{w}"
        private const val HEIGHT_PARAM = "{h}"

        /**
         * Replaces every {w} and {h} in the template. For example, "img/{w}x{h}.jpg" with 100 and
         * 50 gives "img/100x50.jpg", and a null url stays null.
         */
        @JvmStatic
        fun generateUrl(url: String?, w: Int, h: Int): String? = url
                ?.replace(WIDTH_PARAM, w.toString())
                ?.replace(HEIGHT_PARAM, h.toString())
    }
}
