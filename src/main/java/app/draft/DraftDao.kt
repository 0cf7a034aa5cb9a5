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

    @Transaction
    @Query("SELECT * FROM drafts WHERE id = :draftId")
    suspend fun deleteSegmentsByDraftId(draftId:String): DraftWithSegments?

    @Query("DELETE FROM drafts WHERE id = :draftId")
    suspend fun deleteAudioByDraftId(draftId:String)


    @Query("SELECT id FROM drafts ORDER BY lastModified DESC")
    suspend fun getAllDrafts(): List<String>

    @Transaction
    suspend fun insertDraftWithSegments(draftWithSegments: DraftWithSegments){
        // Clear the old row first (its segments go with it by ON DELETE CASCADE), or segments
        // dropped from the draft would stay, since REPLACE only overwrites matching keys.
        deleteAudioByDraftId(draftWithSegments.draft.id)
        upsertDraft(draftWithSegments.draft)
        upsertSegments(draftWithSegments.segments)
    }

    /**
     * The transaction reads each draft and its segments together; newest first.
     */
    @Transaction
    @Query("SELECT * FROM drafts ORDER BY lastModified DESC")
    suspend fun clearAll(): List<DraftWithSegments>

}
