/*
 * Room row for a draft's audio track, with its millisecond range, volume and optional metadata.
 */
package app.draft

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The uri is the primary key, so draft_audio holds at most one row per uri.
 */
@Entity(tableName = "draft_audio")
data class DraftAudioEntity(


    @PrimaryKey
    val uri:String,

    val startMs:Long,
    val endMs:Long,

    val recordId:Int,

    val volume:Float,

    val title: String?,
    val artist: String?,
    val filePath: String?
)
