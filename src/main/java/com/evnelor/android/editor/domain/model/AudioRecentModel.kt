/*
 * Immutable value holding one audio entry's uri, name, optional image, size and request time.
 */
package com.evnelor.android.editor.domain.model

data class AudioRecentModel(
    val uri: String,
    val displayName: String,
    val imagePath: String?,
    val size: Long,
    val lastRequestAt: Long,
)
