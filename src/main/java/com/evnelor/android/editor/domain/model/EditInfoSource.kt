/*
 * Parcelable holder of descriptive settings, written field by field and read back in the same
 * order by CREATOR; EditCoubSource embeds it inline behind its own presence flag.
 */
package com.evnelor.android.editor.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.evnelor.android.editor.presentation.editinfo.PrivacyOption
import java.time.LocalDateTime

data class EditInfoSource(
    val description: String,
    val tags: List<String>,
    val channelId: Int,
    val privacy: PrivacyOption,
    val postingTime: LocalDateTime?,
    val isSensitive: Boolean,
    val isSensitiveEnabled: Boolean,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeStringList(tags)
        parcel.writeInt(channelId)
        // Enum stored by name and restored with PrivacyOption.valueOf.
        parcel.writeString(privacy.name)
        // LocalDateTime is Serializable, so the nullable time travels through writeSerializable
        // and comes back via a cast.
        parcel.writeSerializable(postingTime)
        // Booleans are stored as 1 or 0 and read back as nonzero checks.
        parcel.writeInt(if (isSensitive) 1 else 0)
        parcel.writeInt(if (isSensitiveEnabled) 1 else 0)
    }

    override fun describeContents() = 0

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<EditInfoSource> = object : Parcelable.Creator<EditInfoSource> {
            override fun createFromParcel(parcel: Parcel): EditInfoSource {
                // Description and tags are non-null, so the !! reads throw if the parcel holds
                // null there.
                return EditInfoSource(
                    description = parcel.readString()!!,
                    tags = parcel.createStringArrayList()!!,
                    channelId = parcel.readInt(),
                    privacy = PrivacyOption.valueOf(parcel.readString()!!),
                    postingTime = parcel.readSerializable() as LocalDateTime?,
                    isSensitive = parcel.readInt() != 0,
                    isSensitiveEnabled = parcel.readInt() != 0,
                )
            }
            override fun newArray(size: Int): Array<EditInfoSource?> {
                return arrayOfNulls(size)
            }
        }
    }
}
