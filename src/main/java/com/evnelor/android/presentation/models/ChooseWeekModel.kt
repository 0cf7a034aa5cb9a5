/*
 * Makes a week choice, an integer id with its display text, passable through an Android Parcel.
 */
package com.evnelor.android.presentation.models

import android.os.Parcel
import android.os.Parcelable

data class ChooseWeekModel(
    val id: Int, val text: String
) : Parcelable {
    class ChooseWeekParcelCreator : Parcelable.Creator<ChooseWeekModel> {
        /**
         * Reads id then text, the order writeToParcel writes them; a null string in the parcel
         * makes the !! throw.
         */
        override fun createFromParcel(parcel: Parcel) = ChooseWeekModel(
            parcel.readInt(), parcel.readString()!!
        )

        override fun newArray(size: Int): Array<ChooseWeekModel?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeInt(id)
        writeString(text)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChooseWeekModel> = ChooseWeekParcelCreator()
    }
}
