package app.draft2

import app.draft.Draft2
import app.draft.DraftAudio2
import app.draft.DraftDao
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
        cacheProvider.deleteCacheDraftFile(id)
    }

    suspend fun getDraft(id: String): Result<Draft> = runCatching {
        // A null row becomes an IOException inside the failed Result instead of a thrown error.
        dao.deleteSegmentsByDraftId(id)?.toDraft() ?: throw IOException("draft not found: id=$id")
    }

    suspend fun getDrafts(): Result<List<Draft>> = runCatching {
        dao.getAllDrafts().map { it.toDraft() }
    }

    suspend fun saveDraft(
        draftId: String,
        editSettings: EditorState.EditSettings,
        segments: List<Segment>,
        audio: AudioSegment?
    ): Result<String> {
        // Database and file work runs on the IO dispatcher; any failure comes back as a failed
        // Result.
        return withContext(Dispatchers.IO) {
            runCatching {
                // An empty segment list writes nothing and still reports success with the given
                // id, so any earlier saved row for this id stays as it was.
                if (segments.isEmpty()) {
                    return@runCatching draftId
                }

                val draft = Draft2(
                    id = draftId,
                    playbackMode = when {
                        editSettings.isPingPong -> PlaybackMode.PING_PONG
                        editSettings.isBackLoop -> PlaybackMode.BACK_LOOP
                        else -> PlaybackMode.LOOP
                    },
                    videoVolume = editSettings.volume,
                    updatedAt = System.currentTimeMillis(),
                    draftAudio = audio?.run {
                        DraftAudio2(
                            sourceUri = editorSource.uri,
                            editedStartMs = editedStartMs,
                            editedEndMs = editedEndMs,
                            sourceDurationMs = sourceDurationMs,
                            audioVolume = volume.value,
                            title = title,
                            channelTitle = artist,
                            path = path
                        )
                    }
                )

                // Each record keeps its list position, so segments [a, b] are stored with indexes
                // 0 and 1.
                val segmentRecords =
                    segments.mapIndexed { index, segment ->
                        segment.toSegmentRecord(draftId, index)
                    }

                dao.insertDraftWithSegments(DraftWithSegments(draft, segmentRecords))
                draftId
            }
        }
    }
}
