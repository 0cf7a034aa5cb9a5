/*
 * Decodes the image file at path into a Bitmap; BitmapFactory.decodeFile returns null when the
 * file is missing or cannot be decoded.
 */
package com.evnelor.android.editor

import android.graphics.Bitmap
import android.graphics.BitmapFactory

class ThumbnailDecodeCoroutine(private val path: String) {
    suspend fun decode(): Bitmap? {
        return BitmapFactory.decodeFile(path)
    }
}
