/*
 * Suspend function that decodes the image file at the stored path into a Bitmap, yielding null if
 * decoding fails.
 */
package com.evnelor.android.editor

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlinx.coroutines.CoroutineScope

class BitmapDecodeCoroutine(private val path: String)
    : suspend (CoroutineScope) -> Bitmap? {
    override suspend fun invoke(scope: CoroutineScope): Bitmap? = BitmapFactory.decodeFile(path)
}
