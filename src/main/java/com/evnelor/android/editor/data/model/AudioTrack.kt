/*
 * Audio track with a numeric id, a file value, and an optional title and artist.
 */
package com.evnelor.android.editor.data.model

data class AudioTrack(
    val id: Int,
    val file: String,
    val title: String?,
    val artist: String?,
)
