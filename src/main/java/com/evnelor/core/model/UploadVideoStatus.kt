/*
 * Holds the processing status of an uploaded video as read from JSON, and lets it pass between
 * Android components as a Parcelable. The outer class and its two nested types each write their
 * fields in writeToParcel and rebuild them in CREATOR.createFromParcel, and both sides must use
 * the same order and primitive types. Nullable nested objects are preceded by an int flag, 0 for
 * absent and 1 for present, so the reader knows whether to read their fields. Booleans travel as
 * ints, and null strings or arrays rely on Parcel's own null encoding.
 */
package com.evnelor.core.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Each constructor property maps to the JSON key in its SerializedName annotation. The
 * constructor's parameter order is also the order createFromParcel passes values positionally, so
 * adding or moving a property means updating writeToParcel and the creator together.
 */
class UploadVideoStatus(@SerializedName("id")
                         val id: Int = 0,
                         @SerializedName("video")
                         val video: String? = null,
                         @SerializedName("cutter_sorenson")
                         val cutterSorenson: String? = null,
                         @SerializedName("cutter_ios")
                         val cutterIos: String? = null,
                         @SerializedName("width")
                         val width: Int = 0,
                         @SerializedName("height")
                         val height: Int = 0,
                         @SerializedName("is_user_uploaded")
                         val isUserUploaded: Boolean = false,
                         @SerializedName("duration")
                         val duration: Float = 0f,
                         @SerializedName("sound_plot_url")
                         val soundPlotUrl: String? = null,
                         @SerializedName("possible_tags")
                         val possibleTags: String? = null,
                         @SerializedName("possible_title")
                         val possibleTitle: String? = null,
                         @SerializedName("screenshot_width")
                         val screenshotWidth: Int = 0,
                         @SerializedName("screenshot_height")
                         val screenshotHeight: Int = 0,
                         @SerializedName("source_width")
                         val sourceWidth: Int = 0,
                         @SerializedName("source_height")
                         val sourceHeight: Int = 0,
                         @SerializedName("screens")
                         val screens: Array<String>? = null,
                         @SerializedName("screens_retina")
                         val screens_retina: Array<String>? = null,
                         @SerializedName("external_download_url")
                         val external_download_url: String? = null,
                         @SerializedName("percent")
                         val percent: Int = 0,
                         @SerializedName("uncropped")
                         val uncropped: Uncropped? = null,
                         @SerializedName("ready_state")
                         val readyState: ReadyState? = null) : Parcelable {

    // Four integer counters under the ready_state key, parcelled as four ints in declaration
    // order.
    class ReadyState(
            @SerializedName("cutter_ios")
            val cutterIos: Int = 0,
            @SerializedName("cutter")
            val cutter: Int = 0,
            @SerializedName("corrected")
            val corrected: Int = 0,
            @SerializedName("total")
            val total: Int = 0) : Parcelable {

        /**
         * Returning 0 declares that no file descriptors are written into the parcel.
         */
        override fun describeContents() = 0

        /**
         * The write order cutterIos, cutter, corrected, total must match the four positional reads
         * in createFromParcel.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(cutterIos)
            out.writeInt(cutter)
            out.writeInt(corrected)
            out.writeInt(total)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ReadyState> {
                // Kotlin evaluates arguments left to right, so the first readInt becomes cutterIos
                // and the last becomes total.
                override fun createFromParcel(parcel: Parcel) =
                        ReadyState(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt())

                override fun newArray(size: Int) = arrayOfNulls<ReadyState>(size)
            }
        }
    }

    // Data about the uncropped source, under the uncropped key; nullable fields rely on Parcel's
    // null handling when parcelled.
    class Uncropped(
            @SerializedName("has_uncropped")
            val hasUncropped: Boolean = false,
            @SerializedName("image_uncropped")
            val imageUncropped: String? = null,
            @SerializedName("image_uncropped_retina")
            val imageUncroppedRetina: String? = null,
            @SerializedName("crop_offset")
            val cropOffset: IntArray? = null,
            @SerializedName("image_crop_offset")
            val imageCropOffset: IntArray? = null,
            @SerializedName("source_uncropped_width")
            val sourceUncroppedWidth: Int = 0,
            @SerializedName("source_uncropped_height")
            val sourceUncroppedHeight: Int = 0,
            @SerializedName("video_uncropped")
            val videoUncropped: String? = null,
            @SerializedName("cutter_uncropped_width")
            val cutterUncroppedWidth: Int = 0,
            @SerializedName("cutter_uncropped_height")
            val cutterUncroppedHeight: Int = 0) : Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Parcel has no plain boolean write here, so true becomes 1 and false 0; the reader
            // treats any nonzero value as true.
            out.writeInt(if (hasUncropped) 1 else 0)
            out.writeString(imageUncropped)
            out.writeString(imageUncroppedRetina)
            // writeIntArray stores a null array as length -1, which createIntArray turns back into
            // null, so a missing crop offset survives the round trip.
            out.writeIntArray(cropOffset)
            out.writeIntArray(imageCropOffset)
            out.writeInt(sourceUncroppedWidth)
            out.writeInt(sourceUncroppedHeight)
            out.writeString(videoUncropped)
            out.writeInt(cutterUncroppedWidth)
            out.writeInt(cutterUncroppedHeight)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Uncropped> {
                // The reads follow writeToParcel exactly: boolean int, two strings, two int
                // arrays, two ints, a string, two ints.
                override fun createFromParcel(parcel: Parcel) = Uncropped(
                        parcel.readInt() != 0,
                        parcel.readString(),
                        parcel.readString(),
                        parcel.createIntArray(),
                        parcel.createIntArray(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString(),
                        parcel.readInt(),
                        parcel.readInt())

                override fun newArray(size: Int) = arrayOfNulls<Uncropped>(size)
            }
        }
    }

    override fun describeContents() = 0

    // Fields are written in constructor order so that createFromParcel can pass its reads straight
    // into the constructor.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(video)
        out.writeString(cutterSorenson)
        out.writeString(cutterIos)
        out.writeInt(width)
        out.writeInt(height)
        // Encoded as 1 or 0 and decoded with != 0.
        out.writeInt(if (isUserUploaded) 1 else 0)
        out.writeFloat(duration)
        out.writeString(soundPlotUrl)
        out.writeString(possibleTags)
        out.writeString(possibleTitle)
        out.writeInt(screenshotWidth)
        out.writeInt(screenshotHeight)
        out.writeInt(sourceWidth)
        out.writeInt(sourceHeight)
        // A null screens array is written as length -1 and comes back as null from
        // createStringArray.
        out.writeStringArray(screens)
        out.writeStringArray(screens_retina)
        out.writeString(external_download_url)
        out.writeInt(percent)
        // The presence flag comes first. For example, a null uncropped with a present readyState
        // writes 0, then 1, then the four ReadyState ints.
        if (uncropped == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The nested fields are written inline into the same parcel without a class name, so
            // the reader must call Uncropped.CREATOR directly after seeing the flag 1.
            uncropped.writeToParcel(out, flags)
        }
        if (readyState == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            readyState.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UploadVideoStatus> {
            // Arguments are read in writeToParcel's order. Each of the last two reads a flag and
            // calls the nested creator only when the flag is nonzero.
            override fun createFromParcel(parcel: Parcel) = UploadVideoStatus(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readFloat(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.createStringArray(),
                    parcel.createStringArray(),
                    parcel.readString(),
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else Uncropped.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else ReadyState.CREATOR.createFromParcel(parcel))

            // Parcelable arrays start out as all nulls and are filled by the framework.
            override fun newArray(size: Int): Array<UploadVideoStatus?> = arrayOfNulls(size)
        }
    }
}
