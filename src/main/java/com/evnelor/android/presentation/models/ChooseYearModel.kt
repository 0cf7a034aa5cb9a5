/*
 * Makes a year choice, a url string with its display text, passable through an Android Parcel.
 */
package com.evnelor.android.presentation.models

import android.os.Parcel
import android.os.Parcelable

data class ChooseYearModel(
    val url: String, val text: String
) : Parcelable {
    class ChooseYearParcelCreator : Parcelable.Creator<ChooseYearModel> {
        /**
         * Reads url then text, the same order writeToParcel uses; swapping either side would
         * silently exchange the two strings.
         */
        override fun createFromParcel(parcel: Parcel) = ChooseYearModel(
            parcel.readString()!!, parcel.readString()!!
        )

        override fun newArray(size: Int): Array<ChooseYearModel?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(url)
        writeString(text)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChooseYearModel> = ChooseYearParcelCreator()
    }
}
