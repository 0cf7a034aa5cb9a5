/*
 * Reads a media file's duration and single frames through MediaMetadataRetriever on the IO
 * dispatcher, releasing the retriever in a finally block so it is freed even when the source or
 * extraction throws.
 */
package editor.media

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MediaMetadataLoader {
    suspend fun readDuration(path: String): Long = withContext(Dispatchers.IO) {
        MediaMetadataRetriever().run {
            try {
                setDataSource(path)
                // A missing duration key gives 0 rather than an error.
                extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
            } finally {
                release()
            }
        }
    }

    suspend fun readFrameAt(path: String, timeMs: Long): Bitmap? = withContext(Dispatchers.IO) {
        MediaMetadataRetriever().run {
            try {
                setDataSource(path)
                // The time is given in microseconds, so 1500 ms becomes 1500000.
                getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST)
            } finally {
                release()
            }
        }
    }
}
