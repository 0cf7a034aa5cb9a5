/*
 * Describes one segment of a record for publishing, with time bounds, scale and crop arrays, a
 * mute flag and an optional playback string. Only ending can change after construction. Gson maps
 * it by JSON keys, while writeToParcel and CREATOR must keep one shared field order.
 */
package com.evnelor.core.dto.editor

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class PublishSegment(
	@SerializedName("type") val type: String,
	@SerializedName("beginning") val beginning: Float,
	@SerializedName("ending") var ending: Float,
	@SerializedName("record_id")  val videoRecordId: Int,
	@SerializedName("scale") val scale: IntArray,
	@SerializedName("crop") val crop: IntArray,
	@SerializedName("mute") val mute: Boolean,
	@SerializedName("playback") val playback: String?
) : Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(type)
		dest.writeFloat(beginning)
		dest.writeFloat(ending)
		dest.writeInt(videoRecordId)
		dest.writeIntArray(scale)
		dest.writeIntArray(crop)
		// The mute flag is stored as 1 or 0. On read, any nonzero int becomes true.
		dest.writeInt(if (mute) 1 else 0)
		dest.writeString(playback)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<PublishSegment> = object : Parcelable.Creator<PublishSegment> {
			override fun createFromParcel(parcel: Parcel): PublishSegment {
				// The non-null assertions on type, scale and crop rely on those values having been
				// written from non-null properties. playback is read without an assertion because
				// it may be null.
				return PublishSegment(
						parcel.readString()!!, parcel.readFloat(), parcel.readFloat(), parcel.readInt(),
						parcel.createIntArray()!!, parcel.createIntArray()!!, parcel.readInt() != 0, parcel.readString()
				)
			}

			override fun newArray(size: Int): Array<PublishSegment?> {
				return arrayOfNulls(size)
			}
		}
	}
}
