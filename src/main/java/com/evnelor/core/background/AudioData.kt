/*
 * Parcelable audio settings. writeToParcel and createFromParcel must use the same field order
 * (path, muted, mime, audioStart, audioEnd), because a Parcel reads values back by position and
 * any mismatch shifts every later field.
 */
package com.evnelor.core.background

import android.os.Parcel
import android.os.Parcelable

data class AudioData(val path: String?, val muted: Boolean, val mime: String?, val audioStart: Int, val audioEnd: Int) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(path)
        // The Boolean is stored as an int, and createFromParcel reads any nonzero value back as
        // true.
        out.writeInt(if (muted) 1 else 0)
        out.writeString(mime)
        out.writeInt(audioStart)
        out.writeInt(audioEnd)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AudioData> {

        override fun createFromParcel(parcel: Parcel): AudioData =
            AudioData(
                path = parcel.readString(),
                muted = parcel.readInt() != 0,
                mime = parcel.readString(),
                audioStart = parcel.readInt(),
                audioEnd = parcel.readInt()
            )

        override fun newArray(size: Int): Array<AudioData?> = arrayOfNulls(size)
    }
}
