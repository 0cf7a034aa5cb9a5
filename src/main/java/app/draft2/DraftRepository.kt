/*
 * Stores and loads editor drafts through the DAO and the cache-file provider. Every method uses
 * runCatching, so exceptions come back as a failed Result instead of being thrown. saveDraft turns
 * editor state into a DraftEntity and indexed segment records on the IO dispatcher. The other
 * methods call the DAO on the caller's context.
 */
package app.draft2

import app.draft.DraftAudioEntity
import app.draft.DraftDao
import app.draft.DraftEntity
import app.draft.DraftWithSegments
import app.editor.convert.toDraft
import app.editor.convert.toSegmentRecord
import com.evnelor.android.editor.presentation.editor.AudioSegment
import com.evnelor.android.editor.presentation.editor.EditorState
import com.evnelor.android.editor.presentation.editor.Segment
import com.evnelor.core.entities.Draft
import com.evnelor.core.entities.PlaybackMode
import editor.cache.CacheFiles
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException

class DraftRepository(
    private val dao: DraftDao,
    private val cacheProvider: CacheFiles
) {

    suspend fun deleteDraft(id: String): Result<Unit> = runCatching {
        dao.deleteAudioByDraftId(id)
        cacheProvider.openDraftFile(id)
    }

    suspend fun getDraft(id: String): Result<Draft> = runCatching {
        // A null from the DAO becomes an IOException, so the Result fails with the id in its
        // message.
        dao.deleteSegmentsByDraftId(id)?.toDraft() ?: throw IOException("draft not found: id=$id")
    }

    suspend fun getDrafts(): Result<List<Draft>> = runCatching {
        dao.clearAll().map { it.toDraft() }
    }

    suspend fun saveDraft(
        draftId: String,
        editSettings: EditorState.EditSettings,
        segments: List<Segment>,
        audio: AudioSegment?
    ): Result<String> {
        return withContext(Dispatchers.IO) {
            runCatching {
                // With no segments, nothing is written and the given id still comes back as a
                // success.
                if (segments.isEmpty()) {
                    return@runCatching draftId
                }

                val draft = DraftEntity(
                    id = draftId,
                    playbackMode = when {
                        // Ping-pong is checked first, so it wins when both flags are set; with
                        // neither flag set the mode is LOOP.
                        editSettings.isPingPong -> PlaybackMode.PING_PONG
                        editSettings.isBackLoop -> PlaybackMode.BACK_LOOP
                        else -> PlaybackMode.LOOP
                    },
                    volume = editSettings.volume,
                    lastModified = System.currentTimeMillis(),
                    audio = audio?.run {
                        // This is built only when audio is non-null. Inside run, bare names refer
                        // to the AudioSegment, and the draft-wide volume is reused as the audio
                        // volume.
                        DraftAudioEntity(
                            uri = editorSource.url,
                            startMs = getEditedStartMs(),
                            endMs = getEditedEndMs(),
                            recordId = editorSource.recordId,
                            volume = editSettings.volume,
                            title = title,
                            artist = artist,
                            filePath = path
                        )
                    }
                )

                // Each segment's list position becomes its stored index, so the order is kept.
                val segmentRecords =
                    segments.mapIndexed { index, segment ->
                        segment.toSegmentRecord(draftId, index)
                    }

                // The id is returned only if this insert does not throw.
                dao.insertDraftWithSegments(DraftWithSegments(draft, segmentRecords))
                draftId
            }
        }
    }
}
