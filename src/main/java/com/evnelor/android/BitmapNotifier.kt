/*
 * Posts a prepared notification once an image load finishes: a non-null bitmap becomes the large
 * icon, and a null one still posts the notification without it.
 */
package com.evnelor.android

import android.app.NotificationManager
import android.graphics.Bitmap
import androidx.core.app.NotificationCompat

internal class BitmapNotifier(
        private val builder: NotificationCompat.Builder,
        private val manager: NotificationManager,
        private val tag: String,
        private val id: Int
) : (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        if (bitmap != null) {
            builder.setLargeIcon(bitmap)
        }

        manager.notify(tag, id, builder.build())
    }
}
