/*
 * Finalization settings that Gson maps from snake_case keys: a playback value, segments keyed by
 * string, the internal audio volume, and a nullable audio volume, cut audio data and audio track.
 */
package com.evnelor.android.editor.data.model

import com.evnelor.core.dto.editor.CuttedAudioData
import com.google.gson.annotations.SerializedName

data class FinalizationDataEditor(
    val playback: String,
    val segments: Map<String, SegmentEditor>,
    @SerializedName("internal_audio_volume")
    val internalAudioVolume: Float,
    @SerializedName("audio_volume")
    val audioVolume: Float?,

    @SerializedName("cutted_audio_data")
    val cuttedAudioData: CuttedAudioData?,

    @SerializedName("audio_track")
    val audioTrack: AudioTrack?,
)
