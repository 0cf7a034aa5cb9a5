/*
 * Describes a saved editing draft: an ordered list of video segments plus playback mode, volume
 * and optional background audio, parcelled for passing between Android components. writeToParcel
 * nests each DraftSegment and the DraftAudio through their own writeToParcel. DraftCreator reads
 * them back through their CREATORs in the identical order.
 */
package com.evnelor.core.entities

import android.os.Parcel
import android.os.Parcelable

data class Draft(
    val id: String,
    val segments: List<DraftSegment>,
    val lastModified: Long,
    val playbackMode: PlaybackMode = PlaybackMode.LOOP,
    val volume: Float = 1f,
    val audio: DraftAudio? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Draft> = DraftCreator()
    }

    /**
     * Both values come from the first segment only; with no segments, startMs is 0 and uri is
     * empty.
     */
    val startMs: Long
        get() = segments.firstOrNull()?.startMs?.toLong() ?: 0
    val uri: String
        get() = segments.firstOrNull()?.uri ?: ""

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(id)
            // The count precedes the segments so the creator knows how many to read back.
            writeInt(segments.size)
            segments.forEach { it.writeToParcel(dest, flags) }
            writeLong(lastModified)
            // The mode travels by enum name, so a name that no longer matches a PlaybackMode
            // constant makes valueOf throw when reading.
            writeString(playbackMode.name)
            writeFloat(volume)
            if (audio == null) {
                writeInt(0)
            } else {
                writeInt(1)
                audio.writeToParcel(dest, flags)
            }
        }
    }

    private class DraftCreator : Parcelable.Creator<Draft> {
        override fun createFromParcel(source: Parcel): Draft {
            with(source) {
                val draftId = readString()!!
                val segmentsSize = readInt()
                val segments = ArrayList<DraftSegment>(segmentsSize)
                repeat(segmentsSize) {
                    segments.add(DraftSegment.CREATOR.createFromParcel(source))
                }
                val lastModified = readLong()
                val playbackMode = PlaybackMode.valueOf(readString()!!)
                val volume = readFloat()

                // The presence flag written before the audio decides whether a DraftAudio follows
                // in the parcel.
                val draftAudio = if (readInt() == 0) null else DraftAudio.CREATOR.createFromParcel(source)
                return Draft(draftId, segments, lastModified, playbackMode, volume, draftAudio)
            }
        }

        override fun newArray(size: Int): Array<Draft?> = arrayOfNulls(size)
    }
}
