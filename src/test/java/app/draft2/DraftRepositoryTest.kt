/*
 * Exercises DraftRepository against a fresh in-memory EditorDatabase built for each test, with its
 * draft DAO and a CacheFiles over the test application context. Drafts are saved through the
 * repository and read back either through it or, for bare ids, straight from the DAO. Each test
 * therefore checks both what the repository stores and how it maps stored rows back into drafts.
 * Every repository call returns a Result, and getOrThrow makes a failed save, read or delete fail
 * the test at that step.
 */
package app.draft2

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.evnelor.android.editor.data.db.EditorDatabase
import com.evnelor.android.editor.presentation.editor.AudioSegment
import com.evnelor.android.editor.presentation.editor.EditorState
import com.evnelor.android.editor.presentation.editor.Segment
import com.evnelor.core.entities.AudioEditorSource
import com.evnelor.core.entities.EditorSource
import com.evnelor.core.entities.PlaybackMode
import editor.cache.CacheFiles
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import range.Range

/**
 * Drafts go through the editor's Room database as the generated implementation writes and reads
 * them: a saved draft comes back with its segments in order and its soundtrack, saving it again
 * replaces its segments, and deleting it removes it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DraftRepositoryTest {

    private lateinit var database: EditorDatabase
    private lateinit var repository: DraftRepository

    @Before
    fun setUp() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // In-memory, so no draft outlives the test. allowMainThreadQueries lifts Room's check
        // against queries on the main thread, which is the thread a Robolectric test runs on.
        database = Room.inMemoryDatabaseBuilder(context, EditorDatabase::class.java)
            .allowMainThreadQueries()
            .build()
        repository = DraftRepository(database.draftDao(), CacheFiles(context))
    }

    @After
    fun tearDown() {
        // Closing discards the in-memory data, so the next setUp starts with an empty database.
        database.close()
    }

    /**
     * The segment's uuid is url, and its recordId is url's length (1 for "a", 2 for "bb"). Every
     * segment is built with index 0, so any other index a read draft carries must come from the
     * repository.
     */
    private fun segment(url: String, startMs: Long, endMs: Long) = Segment(
        uuid = url,
        path = "/cache/$url.mp4",
        editorSource = EditorSource(
            videoUrl = "https://cdn.example/$url.mp4",
            duration = 8000,
            recordId = url.length,
            previewUrl = "https://cdn.example/$url.jpg",
            timelinePreviewUrl = "https://cdn.example/$url-t.jpg",
            sourceWidth = 640,
            sourceHeight = 360,
            possibleTitle = null,
        ),
        maxDuration = 8000,
        originMs = Range(0, 8000),
        editedShift = 0,
        editedMs = Range(startMs, endMs),
        editSettings = EditorState.SegmentState(volume = 0.5f, isBackLoop = true),
        index = 0,
    )

    @Test
    fun savedDraftComesBackAndSavingAgainReplacesItsSegments() = runBlocking {
        val audio = AudioSegment(
            path = "/cache/song.mp3",
            title = "Song",
            artist = "Band",
            editorSource = AudioEditorSource(url = "https://cdn.example/song.mp3", recordId = 77, title = "Song", artist = "Band"),
            originMs = 0L..30000L,
            editedMs = 1000L..9000L,
            editSettings = EditorState.AudioState(volume = 0.8f),
            wavePeaks = emptyList(),
        )
        val settings = EditorState.EditSettings(EditorState.EditSettings.Mode.PingPong, 0.7f)
        // Two segments trimmed to 0–2000 and 500–3500 ms of 8000 ms sources, plus audio trimmed to
        // 1000–9000 ms of a 30000 ms source.
        repository.saveDraft("d1", settings, listOf(segment("a", 0, 2000), segment("bb", 500, 3500)), audio).getOrThrow()

        val draft = repository.getDraft("d1").getOrThrow()
        assertEquals(PlaybackMode.PING_PONG, draft.playbackMode)
        // Each read segment's uri is its source's videoUrl, not its local path under /cache, and
        // the segments come back in the order they were saved.
        assertEquals(listOf("https://cdn.example/a.mp4", "https://cdn.example/bb.mp4"), draft.segments.map { it.uri })
        // Indexes 0 and 1 follow list position, although both segments were built with index 0.
        assertEquals(listOf(0, 1), draft.segments.map { it.index })
        // The second segment's end comes from its editedMs range (500..3500), not from its 8000 ms
        // origin.
        assertEquals(3500, draft.segments[1].endMs)
        assertTrue(draft.segments.all { it.backLoop })
        assertEquals(77, draft.audio!!.recordId)
        // The audio's start is the start of editedMs (1000L..9000L), not of originMs (0L..30000L).
        assertEquals(1000L, draft.audio!!.startMs)

        // This saves under the same id with one segment and no audio, so the stored draft must end
        // up with only that segment and no soundtrack.
        repository.saveDraft("d1", settings, listOf(segment("c", 0, 1000)), null).getOrThrow()
        val saved = repository.getDrafts().getOrThrow()
        // Exactly one draft remains, so saving under an existing id does not add a second one.
        assertEquals(1, saved.size)
        assertEquals(listOf("https://cdn.example/c.mp4"), saved[0].segments.map { it.uri })
        assertNull(saved[0].audio)
    }

    @Test
    fun deletedDraftIsGoneAndAMissingDraftIsAFailure() = runBlocking {
        val settings = EditorState.EditSettings()
        repository.saveDraft("old", settings, listOf(segment("a", 0, 1000)), null).getOrThrow()
        repository.saveDraft("new", settings, listOf(segment("b", 0, 1000)), null).getOrThrow()
        // getAllDrafts on the DAO yields the stored draft ids. They are compared as a set, so
        // their order does not matter.
        assertEquals(setOf("new", "old"), database.draftDao().getAllDrafts().toSet())

        repository.deleteDraft("old").getOrThrow()

        assertEquals(listOf("new"), repository.getDrafts().getOrThrow().map { it.id })
        // Reading an id that is no longer stored gives a failed Result rather than a draft.
        assertTrue(repository.getDraft("old").isFailure)
    }
}
