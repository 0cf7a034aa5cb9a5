/*
 * Models each transfer as an upload or a download that is in progress, finished or failed, keyed
 * by a string id. TransferIds makes ids with a kind prefix, which isSegment later checks. Success
 * variants report progress 1 and error variants report 0. Both error variants expose their
 * Throwable through ErrorCarrier, so callers can read it without knowing the direction.
 * TransferRepository uses uuid() to decide whether a new status replaces an existing entry.
 */
package transfer

import com.evnelor.core.entities.AudioEditorSource
import com.evnelor.core.entities.EditorSource
import com.evnelor.core.model.UploadMediaStatus
import java.util.UUID

sealed interface TransferStatus {

    // Ids are prefixed by transfer kind so segments can be told apart from audio
    companion object TransferIds {
        fun segmentId() = "segment_${UUID.randomUUID()}"

        fun audioId() = "audio_${UUID.randomUUID()}"

    }

    /**
     * TransferRepository treats two statuses with the same id as the same transfer, so a later
     * status replaces an earlier one.
     */
    fun uuid(): String

    fun progress(): Float

    /**
     * True only for ids with the prefix made by segmentId, so an id from audioId returns false.
     */
    fun isSegment(): Boolean = uuid().startsWith("segment_")

    sealed interface Upload : TransferStatus

    data class UploadProgress(
        private val uuid: String,
        private val progress: Float
    ) : Upload {

        override fun uuid(): String = uuid

        override fun progress(): Float = progress

    }

    data class UploadSuccess(
        private val uuid: String,
        private val data: UploadMediaStatus<*>
    ) : Upload {

        override fun uuid(): String = uuid

        override fun progress(): Float = 1f

        fun data() = data
    }

    data class UploadError(
        private val uuid: String,
        override val error: Throwable
    ) : Upload, ErrorCarrier {
        override fun uuid(): String = uuid

        override fun progress(): Float = 0f

    }

    sealed interface Download : TransferStatus

    data class DownloadProgress(
        private val uuid: String,
        private val progress: Float
    ) : Download {

        override fun uuid(): String = uuid

        override fun progress(): Float = progress
    }

    data class DownloadSuccess(
        private val uuid: String,
        private val path: String,
        private val data: Any
    ) : Download {

        override fun uuid(): String = uuid

        override fun progress(): Float = 1f

        /**
         * Casts the untyped data, so the caller must know it holds VideoData, or a
         * ClassCastException is thrown.
         */
        fun videoData() : EditorSource = (data as VideoData).editorSource

        /**
         * Like videoData, this works only when data holds AudioData.
         */
        fun audioData() : AudioEditorSource =(data as AudioData).editorSource

        fun path() = path

        data class VideoData(val editorSource: EditorSource)

        data class AudioData(val editorSource: AudioEditorSource)
    }

    data class DownloadError(
        private val uuid: String,
        override val error: Throwable
    ) : Download, ErrorCarrier {
        override fun uuid(): String = uuid

        override fun progress(): Float = 0f
    }

    /**
     * Shared by UploadError and DownloadError so that the error can be read from either one.
     */
    interface ErrorCarrier { val error: Throwable }

}
