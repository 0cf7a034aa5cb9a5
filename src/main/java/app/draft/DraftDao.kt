package app.draft

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface DraftDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertDraft(draft: DraftEntity)


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertSegments(segments: List<DraftSegmentEntity>)

    @Query("DELETE FROM draft_segments WHERE draftId = :draftId")
    suspend fun deleteSegmentsByDraftId(draftId:String)

    @Query("DELETE FROM draft_audio WHERE uri = :draftId")
    suspend fun deleteAudioByDraftId(draftId:String)


    /**
     * The transaction reads each draft and its segments together; newest first.
     */
    @Transaction
    @Query("SELECT * FROM draft_items ORDER BY lastModified DESC")
    suspend fun getAllDrafts(): List<DraftWithSegments>

    @Transaction
    suspend fun insertDraftWithSegments(draftWithSegments: DraftWithSegments){
        // Clear old segments first, or segments dropped from the draft would stay, since REPLACE
        // only overwrites matching keys.
        deleteSegmentsByDraftId(draftWithSegments.draft.id)
        upsertDraft(draftWithSegments.draft)
        upsertSegments(draftWithSegments.segments)
    }

  @Query("DELETE FROM draft_items")
    suspend fun clearAll()

}
