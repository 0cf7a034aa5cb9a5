/*
 * Describes a selected part of an audio track: the track id plus beginning and ending values. It
 * can be sent as JSON through Gson or passed between Android components as a Parcel. writeToParcel
 * and CREATOR must handle the three fields in the same order.
 */
package com.evnelor.core.dto.editor

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CuttedAudioData(@SerializedName("audio_track_id") val audioTrackId: Int,
                           @SerializedName("beginning") val beginning: Float,
                           @SerializedName("ending") val ending: Float) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(audioTrackId)
        dest.writeFloat(beginning)
        dest.writeFloat(ending)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CuttedAudioData> = object : Parcelable.Creator<CuttedAudioData> {
            // The reads must follow the write order: the int id first, then beginning, then
            // ending. Swapping the two float reads would quietly exchange the bounds.
            override fun createFromParcel(parcel: Parcel): CuttedAudioData {
                return CuttedAudioData(
                        parcel.readInt(), parcel.readFloat(), parcel.readFloat()
                )
            }

            override fun newArray(size: Int): Array<CuttedAudioData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
