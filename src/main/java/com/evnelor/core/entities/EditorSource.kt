/*
 * Describes one video clip for the editor and carries it between Android components as a
 * Parcelable. Instances are built directly or by fromUploadStatus, which reads an upload status
 * through the private extension helpers at the end of the file. Those helpers replace each missing
 * or empty URL with "invalid_url" and each missing number with a fallback. The trim fields
 * (startMs, endMs, savedStartMs, savedEndMs) stay null unless supplied. writeToParcel and
 * Creator.createFromParcel must handle the fields in the same order, and equals, hashCode and
 * toString all cover the same eighteen fields.
 */
package com.evnelor.core.entities

import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import com.evnelor.core.model.UploadMediaStatus
import com.evnelor.core.model.UploadVideoStatus

/**
 * The constructor order is also the order in which Creator reads values from a parcel. previewUrl
 * and timelinePreviewUrl are private and are read only through the two getters below. filePath is
 * the only mutable field.
 */
class EditorSource(
    val videoUrl: String,
    val duration: Int,
    val recordId: Int,
    private val previewUrl: String,
    private val timelinePreviewUrl: String,
    val type: String = "RawVideo",
    val sourceWidth: Int = 0,
    val sourceHeight: Int = 0,
    var filePath: String? = null,
    val startMs: Long? = null,
    val endMs: Long? = null,
    val index: Int = -1,
    val volume: Float = 1f,
    val backLoop: Boolean = false,
    val shiftMs: Long = 0,
    val savedStartMs: Long? = null,
    val savedEndMs: Long? = null,
    val possibleTitle: String?
) : Parcelable {

    fun getImageUrl() = previewUrl

    fun getTimelinePreviewUrl() = timelinePreviewUrl

    /**
     * Writes the fields in constructor order. Each nullable Long is preceded by an Int flag: 1
     * followed by the value when present, or only 0 when null. Strings go through writeString,
     * which accepts null, so filePath and possibleTitle need no flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(videoUrl)
        parcel.writeInt(duration)
        parcel.writeInt(recordId)
        parcel.writeString(previewUrl)
        parcel.writeString(timelinePreviewUrl)
        parcel.writeString(type)
        parcel.writeInt(sourceWidth)
        parcel.writeInt(sourceHeight)
        parcel.writeString(filePath)
        startMs?.let { parcel.writeInt(1); parcel.writeLong(it) } ?: parcel.writeInt(0)
        endMs?.let { parcel.writeInt(1); parcel.writeLong(it) } ?: parcel.writeInt(0)
        parcel.writeInt(index)
        parcel.writeFloat(volume)
        parcel.writeInt(if (backLoop) 1 else 0)
        parcel.writeLong(shiftMs)
        savedStartMs?.let { parcel.writeInt(1); parcel.writeLong(it) } ?: parcel.writeInt(0)
        savedEndMs?.let { parcel.writeInt(1); parcel.writeLong(it) } ?: parcel.writeInt(0)
        parcel.writeString(possibleTitle)
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares all eighteen fields. volume goes through compareTo, so two NaN volumes count as
     * equal while 0f and -0f do not.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EditorSource) return false

        if (videoUrl != other.videoUrl) return false
        if (duration != other.duration) return false
        if (recordId != other.recordId) return false
        if (previewUrl != other.previewUrl) return false
        if (timelinePreviewUrl != other.timelinePreviewUrl) return false
        if (type != other.type) return false
        if (sourceWidth != other.sourceWidth) return false
        if (sourceHeight != other.sourceHeight) return false
        if (filePath != other.filePath) return false
        if (startMs != other.startMs) return false
        if (endMs != other.endMs) return false
        if (index != other.index) return false
        if (volume.compareTo(other.volume) != 0) return false
        if (backLoop != other.backLoop) return false
        if (shiftMs != other.shiftMs) return false
        if (savedStartMs != other.savedStartMs) return false
        if (savedEndMs != other.savedEndMs) return false
        if (possibleTitle != other.possibleTitle) return false

        return true
    }

    /**
     * Folds the same fields as equals with the multiply-by-31 scheme, and each null contributes 0.
     * Because filePath is a var and is included, reassigning it changes both the hash and the
     * equality of an existing instance.
     */
    override fun hashCode(): Int {
        var result = videoUrl.hashCode()
        result = 31 * result + duration
        result = 31 * result + recordId
        result = 31 * result + previewUrl.hashCode()
        result = 31 * result + timelinePreviewUrl.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + sourceWidth
        result = 31 * result + sourceHeight
        result = 31 * result + (filePath?.hashCode() ?: 0)
        result = 31 * result + (startMs?.hashCode() ?: 0)
        result = 31 * result + (endMs?.hashCode() ?: 0)
        result = 31 * result + index
        result = 31 * result + volume.hashCode()
        result = 31 * result + backLoop.hashCode()
        result = 31 * result + shiftMs.hashCode()
        result = 31 * result + (savedStartMs?.hashCode() ?: 0)
        result = 31 * result + (savedEndMs?.hashCode() ?: 0)
        result = 31 * result + (possibleTitle?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "EditorSource(videoUrl=$videoUrl, duration=$duration, recordId=$recordId, previewUrl=$previewUrl, timelinePreviewUrl=$timelinePreviewUrl, type=$type, sourceWidth=$sourceWidth, sourceHeight=$sourceHeight, filePath=$filePath, startMs=$startMs, endMs=$endMs, index=$index, volume=$volume, backLoop=$backLoop, shiftMs=$shiftMs, savedStartMs=$savedStartMs, savedEndMs=$savedEndMs, possibleTitle=$possibleTitle)"
    }

    class Creator : Parcelable.Creator<EditorSource> {
        /**
         * Reads values in exactly the order writeToParcel wrote them, and a flag of 0 yields null
         * for a nullable Long. The !! on the first four strings (videoUrl, previewUrl,
         * timelinePreviewUrl, type) throws if a null arrives in their place.
         */
        override fun createFromParcel(parcel: Parcel): EditorSource {
            return EditorSource(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readInt(),
                parcel.readFloat(),
                parcel.readInt() != 0,
                parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<EditorSource?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<EditorSource> = Creator()

        /**
         * Receiver lambda used with let in the helpers below. It maps "" to null so that the
         * following elvis moves on to the next fallback, and it passes any other string through
         * unchanged.
         */
        val EMPTY_TO_NULL: String.() -> String? = { ifEmpty { null } }

        /**
         * Builds a raw video source in which index, volume, loop, shift and all trim fields take
         * their constructor defaults. uploadStatus.data must be null or an UploadVideoStatus,
         * because the nullable casts throw ClassCastException for any other type. With null data,
         * the URLs become "invalid_url", the duration and size become 0, and possibleTitle is
         * null.
         */
        fun fromUploadStatus(uploadStatus: UploadMediaStatus<*>): EditorSource {
            val cutterUrl = uploadStatus.getCutterUrl()
            val durationMs = uploadStatus.getDurationMs()
            val recordId = uploadStatus.getRecordId()
            val imageUrl = uploadStatus.getImageUrl()
            val screenUrl = uploadStatus.getScreenUrl()
            // The rect is anchored at 0,0, so width() and height() equal the raw source
            // dimensions, or 0 when they are missing.
            val sourceRect = uploadStatus.getSourceRect()
            return EditorSource(
                videoUrl = cutterUrl,
                duration = durationMs,
                recordId = recordId,
                previewUrl = imageUrl,
                timelinePreviewUrl = screenUrl,
                type = "RawVideo",
                sourceWidth = sourceRect.width(),
                sourceHeight = sourceRect.height(),
                possibleTitle = (uploadStatus.data as UploadVideoStatus?)?.possibleTitle,
            )
        }
    }

}

/**
 * Nullable cast shared by every helper below. The following getImageUrl prefers the retina
 * uncropped image, then the plain uncropped one, and treats empty strings as absent. If neither is
 * usable, it returns "invalid_url".
 */
private fun UploadMediaStatus<*>.getVideoStatus() = this.data as UploadVideoStatus?

private fun UploadMediaStatus<*>.getImageUrl() =
    getVideoStatus()?.uncropped?.imageUncroppedRetina?.let(EditorSource.EMPTY_TO_NULL)
        ?: getVideoStatus()?.uncropped?.imageUncropped?.let(EditorSource.EMPTY_TO_NULL)
        ?: "invalid_url"

/**
 * A null recordId becomes Int.MIN_VALUE, because the constructor takes a non-null Int.
 */
private fun UploadMediaStatus<*>.getRecordId() = this.recordId ?: Int.MIN_VALUE

/**
 * Uses only the first screen. An empty collection gives "invalid_url" directly, and an empty first
 * entry becomes null through EMPTY_TO_NULL and is then replaced by "invalid_url". Missing data or
 * missing screens reach the same fallback.
 */
private fun UploadMediaStatus<*>.getScreenUrl() = (getVideoStatus()?.screens
    ?.let { if (it.indices.contains(0)) it[0] else "invalid_url" }
    ?.let(EditorSource.EMPTY_TO_NULL)) ?: "invalid_url"

private fun UploadMediaStatus<*>.getSourceRect() = Rect(
    0,
    0,
    getVideoStatus()?.sourceWidth ?: 0,
    getVideoStatus()?.sourceHeight ?: 0,
)

/**
 * Multiplies duration by 1000 before converting to Int, so 2.5 becomes 2500 and any fraction left
 * after multiplying is dropped. Without video data the result is 0.
 */
private fun UploadMediaStatus<*>.getDurationMs() = getVideoStatus()?.let {
    (it.duration * 1000).toInt()
} ?: 0

/**
 * Reads the cutterIos URL, and a null or empty value falls back to "invalid_url".
 */
private fun UploadMediaStatus<*>.getCutterUrl() = getVideoStatus()
    ?.cutterIos?.let(EditorSource.EMPTY_TO_NULL)
    ?: "invalid_url"
