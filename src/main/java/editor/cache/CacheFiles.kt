/*
 * Builds paths under the app's cache and files directories for editor media, and deletes those
 * directories. The directory getters create their directories on every call, while the media
 * helpers only return a path and leave the file to be written elsewhere.
 */
package editor.cache

import android.content.Context
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CacheFiles(private val context: Context) {

    fun getEditorDir(): File = File(context.cacheDir, "editor").also { it.mkdirs() }
    fun getDraftsDir(): File = File(context.filesDir, "editor/drafts").also { it.mkdirs() }

    /**
     * The draft name itself is created as a directory, so that segment and audio paths can be
     * placed inside it.
     */
    fun getDraftFile(name: String): File = File(getDraftsDir(), name).also { it.mkdirs() }
    /**
     * A null draft name puts files in the editor cache directory, which the cleaner clears; a name
     * puts them in the persistent drafts directory.
     */
    fun getFile(draftName: String?) = if (draftName == null) getEditorDir() else getDraftFile(draftName)

    // Deletes the editor cache directory with all its contents.
    suspend fun openEditorDir(): Result<Boolean> = withContext(Dispatchers.IO) {
        runCatching { getEditorDir().deleteRecursively() }
    }

    // Deletes the directory of the given draft with all its contents.
    suspend fun openDraftFile(draftName: String): Result<Boolean> = withContext(Dispatchers.IO) {
        runCatching { getDraftFile(draftName).deleteRecursively() }
    }

    suspend fun createSegmentFile(segmentName: String?) = withContext(Dispatchers.IO) {
        // A random UUID keeps each segment name distinct within the directory.
        File(getFile(segmentName), "segment${UUID.randomUUID()}.mp4").path
    }

    suspend fun createReversedFile(segmentName: String) = withContext(Dispatchers.IO) {
        // Reversed clips always go to the editor cache, so "/a/clip.mp4" gives "clip_reversed.mp4"
        // there.
        File(getEditorDir(), "${File(segmentName).nameWithoutExtension}_reversed.mp4").path
    }

    suspend fun createAudioFile(segmentName: String?) = withContext(Dispatchers.IO) {
        File(getFile(segmentName), "audiotrack${UUID.randomUUID()}.mp3").path
    }

}
