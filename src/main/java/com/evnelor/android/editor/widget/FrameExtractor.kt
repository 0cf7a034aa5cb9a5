/*
 * Rx mapper from a frame index to the video frame at index times step milliseconds, multiplied by
 * 1000 because getFrameAtTime takes microseconds.
 */
package com.evnelor.android.editor.widget

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever

import io.reactivex.functions.Function

class FrameExtractor(
    private val retriever: MediaMetadataRetriever,
    private val step: Int
) : Function<Int, Bitmap> {
    override fun apply(t: Int): Bitmap = retriever.getFrameAtTime(t * step * 1000L)
}
