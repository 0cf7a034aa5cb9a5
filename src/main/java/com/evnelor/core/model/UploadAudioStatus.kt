/*
 * Holds metadata for an uploaded audio item, with Gson mapping each JSON key to a nullable
 * property, and lets it be passed between Android components as a Parcelable. writeToParcel
 * flattens the properties into a fixed sequence, and CREATOR.createFromParcel reads that same
 * sequence back, so both must list the fields in identical order. Nullable numbers and the boolean
 * carry a leading presence marker because a Parcel int cannot hold null, while strings are written
 * directly.
 */
package com.evnelor.core.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class UploadAudioStatus(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("artist") val artist: String? = null,
    @SerializedName("album") val album: String? = null,
    @SerializedName("year") val year: Int? = null,
    @SerializedName("itunes_url") val itunesUrl: String? = null,
    @SerializedName("amazon_url") val amazonUrl: String? = null,
    @SerializedName("detected_by") val detectedBy: String? = null,
    @SerializedName("external_download_id") val externalDownloadId: Int? = null,
    @SerializedName("file") val fileUrl: String? = null,
    @SerializedName("image") val imageUrl: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("service_name") val serviceName: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("has_embed") val hasEmbed: Boolean? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable Int or Boolean takes two slots when present (marker 1, then the value) and one
     * slot when absent (marker 0); for example, id = 0 writes 1 then 0 and reads back as 0, not
     * null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (id == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(id)
        }
        dest.writeString(name)
        dest.writeString(title)
        dest.writeString(artist)
        dest.writeString(album)
        if (year == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(year)
        }
        dest.writeString(itunesUrl)
        dest.writeString(amazonUrl)
        dest.writeString(detectedBy)
        if (externalDownloadId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(externalDownloadId)
        }
        dest.writeString(fileUrl)
        dest.writeString(imageUrl)
        dest.writeString(type)
        dest.writeString(serviceName)
        dest.writeString(url)
        if (hasEmbed == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // After its presence marker, the boolean is stored as an int, and createFromParcel
            // turns any nonzero value back into true.
            dest.writeInt(if (hasEmbed) 1 else 0)
        }
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<UploadAudioStatus> {

            override fun createFromParcel(src: Parcel): UploadAudioStatus {
                // Kotlin evaluates named arguments in the order they are written, so this list
                // must follow the write order exactly; swapping two entries would shift every
                // later read.
                return UploadAudioStatus(
                    id = if (src.readInt() == 0) null else src.readInt(),
                    name = src.readString(),
                    title = src.readString(),
                    artist = src.readString(),
                    album = src.readString(),
                    year = if (src.readInt() == 0) null else src.readInt(),
                    itunesUrl = src.readString(),
                    amazonUrl = src.readString(),
                    detectedBy = src.readString(),
                    externalDownloadId = if (src.readInt() == 0) null else src.readInt(),
                    fileUrl = src.readString(),
                    imageUrl = src.readString(),
                    type = src.readString(),
                    serviceName = src.readString(),
                    url = src.readString(),
                    hasEmbed = if (src.readInt() == 0) null else (src.readInt() != 0)
                )
            }

            override fun newArray(size: Int): Array<UploadAudioStatus?> {
                return arrayOfNulls(size)
            }
        }
    }
}
