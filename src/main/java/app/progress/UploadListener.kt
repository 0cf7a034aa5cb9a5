/*
 * Callbacks for an upload, each keyed by the upload's id: start, media prepared, progress, status
 * changes and errors. It also gives the upload token and looks up a media item's path, size and
 * duration, the last two throwing IOException.
 */
package app.progress

import android.net.Uri
import com.evnelor.core.model.UploadMediaStatus
import java.io.IOException

interface UploadListener {
    fun onUploadStarted(id: String)

    fun onMediaPrepared(id: String, mediaUri: Uri)

    fun onUploadProgress(id: String, progress: Float)

    fun onUploadStatusChanged(id: String, status: UploadMediaStatus<*>)

    fun onUploadError(id: String, throwable: Throwable, needUpdateNotification: Boolean = true)

    val uploadToken: String?

    fun getMediaPath(contentUri: Uri): String

    @Throws(IOException::class)
    fun getMediaSize(contentUri: Uri): Int

    @Throws(IOException::class)
    fun getMediaDuration(contentUri: Uri): Long
}
