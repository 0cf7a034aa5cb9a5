/*
 * Carries an editing state across Android component boundaries as a Parcelable. writeToParcel
 * writes the fields in a fixed order and CREATOR reads them back in that same order, so any added
 * or reordered field must change both sides together.
 */
package com.evnelor.android.editor.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.evnelor.core.entities.AudioEditorSource
import com.evnelor.core.entities.EditorSource
import com.evnelor.core.entities.PlaybackMode

data class EditCoubSource(
    val playbackMode: PlaybackMode,
    val volume: Float,
    val segments: List<EditorSource>,
    val audio: AudioEditorSource?,
    val info: EditInfoSource?,
    val permalink: String?,
    val communityId: Int?,
    val isDraftEnabled: Boolean,
    val coubId: Int,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Stored by enum name, so createFromParcel restores it with valueOf.
        parcel.writeString(playbackMode.name)
        parcel.writeFloat(volume)
        // Count goes first, then each segment; two segments write 2 followed by two parcelables.
        parcel.writeInt(segments.size)
        segments.forEach { parcel.writeParcelable(it, flags) }
        parcel.writeParcelable(audio, flags)
        // A 0/1 presence flag precedes the inline fields, since info writes itself without a class
        // name.
        if (info == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            info.writeToParcel(parcel, flags)
        }
        parcel.writeString(permalink)
        // Null writes only 0; a value such as 7 writes 1 and then 7.
        if (communityId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(communityId)
        }
        parcel.writeInt(if (isDraftEnabled) 1 else 0)
        parcel.writeInt(coubId)
    }

    override fun describeContents() = 0

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<EditCoubSource> = object : Parcelable.Creator<EditCoubSource>{
            override fun createFromParcel(parcel: Parcel): EditCoubSource {
                // Reads mirror the write order; info is rebuilt through EditInfoSource.CREATOR
                // directly because its fields were written inline.
                return EditCoubSource(
                    playbackMode = PlaybackMode.valueOf(parcel.readString()!!),
                    volume = parcel.readFloat(),
                    segments = (0 until parcel.readInt()).map {
                        // Throws if a segment reads back as null.
                        parcel.readParcelable(EditCoubSource::class.java.classLoader)!!
                    },
                    audio = parcel.readParcelable(EditCoubSource::class.java.classLoader),
                    info = if (parcel.readInt() == 0) null else EditInfoSource.CREATOR.createFromParcel(parcel),
                    permalink = parcel.readString(),
                    communityId = if (parcel.readInt() == 0) null else parcel.readInt(),
                    isDraftEnabled = parcel.readInt() != 0,
                    coubId = parcel.readInt(),
                )
            }
            override fun newArray(size: Int): Array<EditCoubSource?> {
                return arrayOfNulls(size)
            }
        }
    }
}
