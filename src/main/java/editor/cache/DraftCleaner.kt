/*
 * Deletes draft directories whose names are not among the stored drafts, then clears the editor
 * cache, in a coroutine on the IO dispatcher.
 */
package editor.cache

import app.draft.DraftDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DraftCleaner(
    private val dao: DraftDao,
    private val cacheFiles: CacheFiles,
) {

    fun launchCleanup() = GlobalScope.launch(Dispatchers.IO) {
        // Directory names are matched against these entries, so a directory is kept only when its
        // name exactly equals a stored draft's name.
        val draftsNames = dao.getAllDrafts()
        // delete directories of drafts that no longer exist
        cacheFiles.getDraftsDir().listFiles()?.forEach { file ->
            val dirName = file.name
            if (!draftsNames.contains(dirName)) {
                cacheFiles.openDraftFile(dirName)
            }
        }
        // clear editor cache dir
        cacheFiles.openEditorDir()
    }

}
