/*
 * Describes one clip in a draft: its source, trim range in milliseconds, preview images, source
 * dimensions, position and playback options, parcelled for transfer between Android components.
 * Draft writes each segment through writeToParcel and reads it through CREATOR, so the field order
 * here must match the creator exactly.
 */
package com.evnelor.core.entities

import android.os.Parcel
import android.os.Parcelable

data class DraftSegment(
    val uri: String,
    val startMs: Int,
    val endMs: Int,
    val thumbUrl: String,
    val cutterPreviewUrl: String,
    val videoDuration: Int,
    val recordId: Int,
    val type: String,
    val sourceWidth: Int,
    val sourceHeight: Int,
    val index: Int,
    val volume: Float = 1f,
    val backLoop: Boolean = false,
    val shiftMs: Long = 0L,
    val userStartMs: Long? = null,
    val userEndMs: Long? = null,
    val possibleTitle: String? = null,
    val filePath: String? = null,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DraftSegment> = DraftSegmentCreator()
    }

    /**
     * Computed once on first access from the trim bounds; for example, startMs 1000 and endMs 4500
     * give 3500. Because it is declared in the class body rather than in the constructor, equals,
     * copy and the parcel all ignore it.
     */
    val duration: Int by lazy {
        endMs - startMs
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(uri)
            writeInt(startMs)
            writeInt(endMs)
            writeString(thumbUrl)
            writeString(cutterPreviewUrl)
            writeInt(videoDuration)
            writeInt(recordId)
            writeString(type)
            writeInt(sourceWidth)
            writeInt(sourceHeight)
            writeInt(index)
            writeFloat(volume)
            // backLoop travels as the int 1 or 0, and the creator treats any nonzero int as true.
            writeInt(if (backLoop) 1 else 0)
            writeLong(shiftMs)
            // Optional user bounds use a presence flag: 0 alone for null, or 1 followed by the
            // long value.
            if (userStartMs == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(userStartMs)
            }
            if (userEndMs == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(userEndMs)
            }
            writeString(possibleTitle)
            writeString(filePath)
        }
    }

    private class DraftSegmentCreator : Parcelable.Creator<DraftSegment> {
        /**
         * Reads fields in write order. uri, thumbUrl, cutterPreviewUrl and type are asserted
         * non-null, so a parcel holding null in any of them throws here.
         */
        override fun createFromParcel(source: Parcel) = with(source) {
            DraftSegment(
                uri = readString()!!,
                startMs = readInt(),
                endMs = readInt(),
                thumbUrl = readString()!!,
                cutterPreviewUrl = readString()!!,
                videoDuration = readInt(),
                recordId = readInt(),
                type = readString()!!,
                sourceWidth = readInt(),
                sourceHeight = readInt(),
                index = readInt(),
                volume = readFloat(),
                backLoop = readInt() != 0,
                shiftMs = readLong(),
                userStartMs = if (readInt() == 0) null else readLong(),
                userEndMs = if (readInt() == 0) null else readLong(),
                possibleTitle = readString(),
                filePath = readString(),
            )
        }

        override fun newArray(size: Int): Array<DraftSegment?> = arrayOfNulls(size)
    }
}
