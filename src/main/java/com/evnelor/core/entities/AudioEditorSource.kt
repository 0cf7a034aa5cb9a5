/*
 * Holds the audio clip an editor works on and carries it between Android components as a
 * Parcelable. fromUploadStatus builds one from an upload result. writeToParcel flattens the fields
 * in a fixed order, and the private creator reads them back in that same order, so any change to
 * one side must be mirrored on the other.
 */
package com.evnelor.core.entities

import android.os.Parcel
import android.os.Parcelable
import com.evnelor.core.model.UploadAudioStatus
import com.evnelor.core.model.UploadMediaStatus

data class AudioEditorSource(
    val url: String,
    val recordId: Int,
    val title: String?,
    val artist: String?,
    val startMs: Long? = null,
    val endMs: Long? = null,
    val volume: Float = 1f,
    var filePath: String? = null,
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AudioEditorSource> = AudioEditorSourceCreator()

        /**
         * A missing upload payload yields an empty url and null title and artist, and a null
         * recordId becomes Int.MIN_VALUE. Trim bounds, volume and filePath keep their defaults,
         * and data of any other non-null type fails the cast.
         */
        fun fromUploadStatus(uploadStatus: UploadMediaStatus<*>): AudioEditorSource =
            AudioEditorSource(
                url = (uploadStatus.data as UploadAudioStatus?)?.fileUrl ?: "",
                recordId = uploadStatus.recordId ?: Int.MIN_VALUE,
                title = (uploadStatus.data as UploadAudioStatus?)?.title,
                artist = (uploadStatus.data as UploadAudioStatus?)?.artist,
            )
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(url)
            writeInt(recordId)
            writeString(title)
            writeString(artist)
            // Each nullable long is written as a 0/1 presence flag, followed by the value only
            // when present. For startMs = 1500 the parcel gets 1 then 1500; for null it gets just
            // 0.
            if (startMs == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(startMs)
            }
            if (endMs == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(endMs)
            }
            writeFloat(volume)
            writeString(filePath)
        }
    }

    private class AudioEditorSourceCreator : Parcelable.Creator<AudioEditorSource> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            // Reads fields in write order and consumes each presence flag before its optional
            // long; url is asserted non-null.
            AudioEditorSource(
                url = readString()!!,
                recordId = readInt(),
                title = readString(),
                artist = readString(),
                startMs = if (readInt() == 0) null else readLong(),
                endMs = if (readInt() == 0) null else readLong(),
                volume = readFloat(),
                filePath = readString(),
            )
        }

        override fun newArray(size: Int): Array<AudioEditorSource?> =
            arrayOfNulls(size)
    }
}
