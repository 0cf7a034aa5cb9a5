/*
 * Parcelable list of editor segments, written as a count followed by each segment and rebuilt by
 * CREATOR in the same order.
 */
package com.evnelor.android.editor.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.evnelor.core.entities.EditorSource

/**
 * Defaults to an empty list, which writes only a count of 0.
 */
data class NewCoubSource(
    val segments: List<EditorSource> = emptyList(),
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(segments.size)
        segments.forEach { parcel.writeParcelable(it, flags) }
    }

    override fun describeContents() = 0

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<NewCoubSource> = object : Parcelable.Creator<NewCoubSource>{
            override fun createFromParcel(parcel: Parcel): NewCoubSource {
                return NewCoubSource(
                    segments = (0 until parcel.readInt()).map {
                        parcel.readParcelable(NewCoubSource::class.java.classLoader)!!
                    },
                )
            }
            override fun newArray(size: Int): Array<NewCoubSource?> {
                return arrayOfNulls(size)
            }
        }
    }
}
