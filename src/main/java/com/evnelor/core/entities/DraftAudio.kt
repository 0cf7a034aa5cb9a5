/*
 * Records the background audio attached to a draft: its source, trim range, record id, volume and
 * metadata, parcelled field by field. Unlike the trim bounds in AudioEditorSource, these longs
 * carry no presence flags. Writing and reading stay symmetric only while the field order is
 * identical in both directions.
 */
package com.evnelor.core.entities

import android.os.Parcel
import android.os.Parcelable

data class DraftAudio(
    val uri: String,
    val startMs: Long,
    val endMs: Long,
    val recordId: Int,
    val volume: Float,
    val title: String?,
    val artist: String?,
    val filePath: String?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DraftAudio> = DraftAudioCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(uri)
            writeLong(startMs)
            writeLong(endMs)
            writeInt(recordId)
            writeFloat(volume)
            writeString(title)
            writeString(artist)
            writeString(filePath)
        }
    }

    private class DraftAudioCreator : Parcelable.Creator<DraftAudio> {
        /**
         * uri is asserted non-null, while title, artist and filePath may come back null.
         */
        override fun createFromParcel(source: Parcel): DraftAudio = with(source) {
            DraftAudio(
                uri = readString()!!,
                startMs = readLong(),
                endMs = readLong(),
                recordId = readInt(),
                volume = readFloat(),
                title = readString(),
                artist = readString(),
                filePath = readString()
            )
        }

        override fun newArray(size: Int): Array<DraftAudio?> = arrayOfNulls(size)
    }
}
