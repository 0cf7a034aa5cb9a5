/*
 * Parcelable holder of a channel's id, permalink, name and avatar URL that reports list item type
 * 2.
 */
package com.evnelor.core.viewObjects

import android.os.Parcel
import android.os.Parcelable
import app.lists.model.ItemTypeProvider

data class ChannelViewObject @JvmOverloads constructor(
        val id: String,
        val permalink: String? = null,
        val name: String? = null,
        val avatarUrl: String? = null
) : ItemTypeProvider, Parcelable {

    override fun getItemType() = 2

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in constructor order; createFromParcel reads them back in the same order,
     * so the two must change together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(permalink)
        out.writeString(name)
        out.writeString(avatarUrl)
    }

    private class ChannelViewObjectCreator : Parcelable.Creator<ChannelViewObject> {
        override fun createFromParcel(parcel: Parcel): ChannelViewObject {
            // Only id is asserted non-null, so a parcel carrying a null id throws when read.
            return ChannelViewObject(parcel.readString()!!, parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<ChannelViewObject?> {
            return arrayOfNulls(size)
        }
    }


    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ChannelViewObject> = ChannelViewObjectCreator()
    }
}
