/*
 * Decodes the image file at the constructor's path into a Bitmap; runDecode returns null when
 * BitmapFactory cannot decode the file.
 */
package com.evnelor.android.ui.editor

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlinx.coroutines.CoroutineScope

internal class DecodeBitmapCoroutine internal constructor(private val path: String) {
    var coroutineScope: CoroutineScope? = null

    internal suspend fun runDecode(): Bitmap? {
        return BitmapFactory.decodeFile(path)
    }
}
