/*
 * Room row for one draft in the drafts table, keyed by its id.
 */
package app.draft

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.evnelor.core.entities.PlaybackMode

/**
 * DraftDao's list queries sort by lastModified descending, so the most recently changed draft
 * comes first.
 */
@Entity(tableName = "drafts")
data class DraftEntity(

    @PrimaryKey
    val id:String,

    val playbackMode: PlaybackMode,
    val volume:Float,

    val lastModified: Long,

    val audio:DraftAudioEntity?
)
