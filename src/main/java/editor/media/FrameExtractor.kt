package editor.media

import android.graphics.Bitmap
import com.evnelor.android.editor.presentation.editor.Segment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/** Loads frame bitmaps for segments on the IO dispatcher. */
class FrameExtractor(
    private val metadataRetriever: MediaMetadataLoader,
) {

    /**
     * Wraps any exception from readFrameAt in the Result, so a failed read reaches callers as a
     * failure value rather than a throw.
     */
    private suspend fun loadFrame(segment: Segment, ms: Long): Result<Bitmap?> = withContext(Dispatchers.IO) {
        runCatching { metadataRetriever.readFrameAt(segment.path, ms) }
    }

    /**
     * Starts both reads concurrently and waits for both. A null segment, or a failed read, gives
     * null in its slot.
     */
    suspend fun loadFrames(first: Segment?, second: Segment?): Pair<Bitmap?, Bitmap?> = coroutineScope {
        val bitmapJob = async {
                first?.let {
                    // Takes the first segment's frame at the end of its edited range.
                    loadFrame(it, it.editedMs.end).getOrNull()
                }
        }
        val bitmapJob1 = async {
                second?.let {
                    // Takes the second segment's frame at the start of its edited range.
                    loadFrame(it, it.editedMs.start).getOrNull()
                }
        }
        bitmapJob.await() to bitmapJob1.await()
    }
}
