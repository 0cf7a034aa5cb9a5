/*
 * Room row for one segment of a draft, linked to its draft through draftId.
 */
package app.draft

import androidx.room.Entity
import androidx.room.Index

/**
 * The key is the pair (uri, id). With the default id 0, two segments of the same uri share a key,
 * so an upsertSegments call with REPLACE keeps only the later one. The draftId index serves the
 * by-draft lookups that DraftWithSegments makes.
 */
@Entity(tableName = "draft_segments", primaryKeys = ["uri","id"],indices = [Index(value = ["draftId"])])
data class DraftSegmentEntity(


    val id:Long = 0,
    val uri:String,

    val startMs:Long,
    val endMs:Long,
    val shiftMs:Long,

    val thumbUrl:String,
    val cutterPreviewUrl:String,
    val videoDuration:Int,
    val recordId:Int,
    val type:String,
    val sourceWidth:Int,
    val sourceHeight:Int,

    val draftId:String,
    val index:Int,

    val volume: Float,
    val backLoop:Boolean,

    val userStartMs: Long,
    val userEndMs: Long,

    val possibleTitle: String?=null,

    val filePath: String? = null

)
