/*
 * Carries a list of coub ids, which Gson writes under "coubs_ids", and can also be passed through
 * a Parcel.
 */
package com.evnelor.core.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CoubVoListRequestBody(@SerializedName("coubs_ids") val coubsIds: List<Int>) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The size is written first so that createFromParcel knows how many ints to read back.
        out.writeInt(coubsIds.size)

        coubsIds.forEach {
            out.writeInt(it)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CoubVoListRequestBody> {
        override fun createFromParcel(parcel: Parcel): CoubVoListRequestBody {
            val size = parcel.readInt()
            val list = ArrayList<Int>(size)

            // Reads exactly size ints in the order they were written; a size of 0 gives an empty
            // list.
            for (i in 0 until size) {
                list.add(parcel.readInt())
            }

            return CoubVoListRequestBody(list)
        }

        override fun newArray(size: Int): Array<CoubVoListRequestBody?> {
            return arrayOfNulls(size)
        }
    }
}
