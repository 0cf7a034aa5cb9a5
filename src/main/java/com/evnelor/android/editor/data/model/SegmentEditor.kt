/*
 * Data holder for one editor segment, mapped from JSON by Gson; @SerializedName binds the
 * snake_case keys, and the nullable fields accept missing or null values.
 */
package com.evnelor.android.editor.data.model

import com.evnelor.core.model.UploadVideoStatus
import com.google.gson.annotations.SerializedName

/**
 * Only the four annotated properties use JSON keys that differ from their Kotlin names.
 */
data class SegmentEditor(
    val id: Int,
    @SerializedName("cutter_ios")
    val cutterIos: String,
    val duration: Float,
    val uncropped: UploadVideoStatus.Uncropped?,
    val screens: List<String>?,
    val type: String,
    @SerializedName("source_width")
    val sourceWidth: Int,
    @SerializedName("source_height")
    val sourceHeight: Int,
    val beginning: Float,
    val ending: Float,
    val mute: Boolean,
    val playback: String?,
    @SerializedName("possible_title")
    val possibleTitle: String?
)
