/*
 * Sealed, parcelable payloads telling EditorActivity how the editor was opened and therefore which
 * first screen to show.
 */
package com.evnelor.android.editor.presentation

import android.os.Parcelable
import com.evnelor.android.editor.domain.model.EditInfoSource
import com.evnelor.core.dto.editor.CuttedAudioData
import com.evnelor.core.dto.editor.PublishSegment
import kotlinx.parcelize.Parcelize

sealed class EditorExtra : Parcelable {
    @Parcelize
    class NewCoub(
        val previewUrl: String,
        val publishSegments: List<PublishSegment>,
        val playback: String,
        val volume: Float,
        val cuttedAudio: CuttedAudioData?,
        val audioVolume: Float?,
        val info: EditInfoSource,
        val permalink: String?,
        val channelId: Int?,
        val withSound: Boolean,
        val categoryId: Int?,
        val description: String?,
        val isPublic: Boolean,
    ) : EditorExtra()

    @Parcelize
    class ReCoub(val url: String) : EditorExtra()

    @Parcelize
    class EditCoubInfo(val coubId: Int) : EditorExtra()

    @Parcelize
    class EditCoub(val permalink: String) : EditorExtra()
}
