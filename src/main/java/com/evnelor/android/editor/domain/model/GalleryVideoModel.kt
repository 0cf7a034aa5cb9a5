/*
 * Immutable value pairing a video id and duration with its uri.
 */
package com.evnelor.android.editor.domain.model

data class GalleryVideoModel(
    val id: Long,
    val duration: Long,
    val uri: String,
)
