/*
 * Holds an image URL with optional dimensions, converts it to an ImageEntity, and writes it to a
 * Parcel.
 */
package com.evnelor.messenger.viewObjects

import android.os.Parcel
import android.os.Parcelable
import app.chat.db.ImageEntity

data class ImageModel(
        var height: Int?,
        var url: String,
        var width: Int?
) : Parcelable {

    fun toAttachmentImage() = ImageEntity(
            height = height,
            url = url,
            width = width
    )

    /**
     * True when either dimension is null, even if the other one is known.
     */
    val isSizeMissing get() = height == null || width == null

    val isSizeKnown get() = !isSizeMissing

    override fun describeContents() = 0

    /**
     * Each optional Int is written as a 0 flag when null, or as a 1 flag followed by the value,
     * and createFromParcel reads the same sequence of height, url, width. For example, a width of
     * 40 is written as 1 then 40.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        val height = height
        if (height == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(height)
        }
        writeString(url)
        val width = width
        if (width == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(width)
        }
    }

    companion object {
        @JvmField
        final val CREATOR: Parcelable.Creator<ImageModel> = object : Parcelable.Creator<ImageModel> {
            override fun createFromParcel(source: Parcel): ImageModel = ImageModel(
                    source.readInt().let { if (it == 0) null else source.readInt() },
                    source.readString()!!,
                    source.readInt().let { if (it == 0) null else source.readInt() }
            )

            override fun newArray(size: Int): Array<ImageModel?> = arrayOfNulls(size)
        }
    }
}
