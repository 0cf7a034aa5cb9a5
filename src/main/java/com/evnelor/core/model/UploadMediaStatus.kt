/*
 * Wraps an upload's state, type, optional record id and a nested Parcelable payload, mapped from
 * JSON by Gson and passed between Android components as a Parcelable. Because the payload type is
 * generic, CREATOR rebuilds it as UploadMediaStatus<Parcelable>, and the concrete class is
 * recorded in the parcel itself.
 */
package com.evnelor.core.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class UploadMediaStatus<T : Parcelable>(
    @SerializedName("state") val state: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("record_id") val recordId: Int? = null,
    @SerializedName("data") val data: T?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(state)
        dest.writeString(type)
        // A null id writes only the 0 marker; otherwise the 1 marker is followed by the id
        val recordIdInt = if (recordId == null) {
            0
        } else {
            dest.writeInt(1)
            recordId
        }

        dest.writeInt(recordIdInt)
        // writeParcelable stores the payload's class name before its contents and also accepts a
        // null payload.
        dest.writeParcelable(data, flags)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<UploadMediaStatus<*>> {

            override fun createFromParcel(src: Parcel): UploadMediaStatus<*> {
                return UploadMediaStatus<Parcelable>(
                    state = src.readString(),
                    type = src.readString(),
                    recordId = if (src.readInt() == 0) null else src.readInt(),
                    data = src.readParcelable(UploadMediaStatus::class.java.classLoader)
                )
            }

            override fun newArray(size: Int): Array<UploadMediaStatus<*>?> {
                return arrayOfNulls<UploadMediaStatus<*>>(size)
            }
        }
    }

}
