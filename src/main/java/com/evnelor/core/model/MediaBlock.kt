/*
 * Groups media source blocks: two BlockVO lists and three single BlockVO entries, all nullable, so
 * a missing key leaves that block null.
 */
package com.evnelor.core.model

import com.google.gson.annotations.SerializedName

data class MediaBlock(
        @SerializedName("remixed_from_coubs") val remixedFromCoubs: List<BlockVO>?,
        @SerializedName("external_raw_videos") val externalRawVideos: List<BlockVO>?,
        @SerializedName("external_video") val externalVideo: BlockVO?,
        @SerializedName("raw_video") val rawVideo: BlockVO?,
        @SerializedName("audio_track") val audioTrack: BlockVO?
)
