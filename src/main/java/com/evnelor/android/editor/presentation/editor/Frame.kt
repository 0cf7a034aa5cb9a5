/*
 * Describes a preview picture for the editor: either a faded bitmap ghost or a video frame
 * addressed by a string model and frame position, each with its pixel size.
 */
package com.evnelor.android.editor.presentation.editor

import android.graphics.Bitmap

/**
 * A picture's width and height in pixels.
 */
typealias WxH = Pair<Int, Int>

sealed class Frame(
    open val model: Any,
    open val size: WxH,
    open val frame: Long,
    val alpha: Float
) {

    // Width over height as float, e.g. 1920x1080 gives about 1.78.
    val aspectRatio get() = size.first / size.second.toFloat()

    // Always drawn at alpha 0.35 and frame 0.
    data class GhostFrame(
        override val model: Bitmap,
        override val size: WxH
    ) : Frame(
        model = model,
        size = size,
        frame = 0,
        alpha = 0.35F
    ) {

        // Recycles the bitmap, so this ghost must not be drawn afterwards.
        fun release() {
            model.recycle()
        }

        override fun toString() =
            "GhostFrame(model=$model, size=$size)"
    }

    data class Video(
        override val model: String,
        override val size: WxH,
        override val frame: Long
    ) : Frame(
        model = model,
        size = size,
        frame = frame,
        alpha = 1F
    ) {

        override fun toString() =
            "Video(model=$model, size=$size, frame=$frame)"
    }
}
