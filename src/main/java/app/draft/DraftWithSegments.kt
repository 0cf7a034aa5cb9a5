/*
 * Pairs a draft with its segments so Room can return both as one result.
 */
package app.draft

import androidx.room.Embedded
import androidx.room.Relation

/**
 * Room fills segments with every draft_segments row whose draftId equals the embedded draft's id.
 */
data class DraftWithSegments(

    @Embedded val draft: DraftEntity,

    @Relation(
        parentColumn = "id",
        entityColumn = "draftId"
    )
    val segments: List<DraftSegmentEntity>
)
