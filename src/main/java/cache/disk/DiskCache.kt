/*
 * Adapts a CacheStore to the Cache interface. Every key a caller passes goes through keyFor before
 * it reaches the store. The store's editors and snapshots are wrapped so that file 0 of an entry
 * serves as its metadata and file 1 as its data. Editors come from edit or from a snapshot's
 * openEditor, and snapshots come from get or from an editor's getSnapshot.
 */
package cache.disk

import kotlinx.coroutines.CoroutineDispatcher
import tp.h_2
import tp.l_2
import tp.r0_2

class DiskCache constructor(
    private val maxSize: Long,
    private val directory: r0_2,
    private val fileSystem: l_2,
    dispatcher: CoroutineDispatcher,
) : Cache {

    // each entry holds two files: metadata (0) and data (1)
    private val cacheStore: CacheStore = CacheStore(fileSystem, directory, dispatcher, maxSize, 1, 2)

    override fun fileSystem(): l_2 = fileSystem

    fun directory(): r0_2 = directory

    fun maxSize(): Long = maxSize

    fun keyFor(url: String): String = h_2.d.c(url).y().k()

    /**
     * This is null whenever the store yields no editor for the derived key, so callers must check
     * for null before writing.
     */
    override fun edit(key: String): Cache.EntryEditor? =
        cacheStore.edit(keyFor(key))?.let { EntryEditorImpl(it) }

    override fun get(key: String): Cache.EntrySnapshot? =
        cacheStore[keyFor(key)]?.let { EntrySnapshotImpl(it) }

    class EntryEditorImpl(private val editor: CacheStore.CacheEditor) : Cache.EntryEditor {

        override fun commit() = editor.commit()

        override fun getSnapshot(): Cache.EntrySnapshot? =
            editor.snapshot()?.let { EntrySnapshotImpl(it) }

        override fun getMetadata(): r0_2 = editor.file(0)

        override fun getData(): r0_2 = editor.file(1)
    }

    class EntrySnapshotImpl(private val snapshot: CacheStore.CacheSnapshot) : Cache.EntrySnapshot {

        override fun close() {
            snapshot.close()
        }

        override fun getMetadata(): r0_2 = snapshot.file(0)

        override fun getData(): r0_2 = snapshot.file(1)

        override fun openEditor(): Cache.EntryEditor? {
            return snapshot.openEditor()?.let { EntryEditorImpl(it) }
        }
    }

    companion object
}
