/*
 * Decodes the image file at this path into a Bitmap, giving null when BitmapFactory cannot decode
 * it.
 */
package com.evnelor.android.ui.editor

import android.graphics.Bitmap
import android.graphics.BitmapFactory

fun String.decodeShadowFrame(): Bitmap? {
    return BitmapFactory.decodeFile(this)
}
