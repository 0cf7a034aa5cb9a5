/*
 * Declares the editor's server calls for Retrofit, all by relative path. They hand the server a
 * link or a file to upload and poll the processing status of an upload. They also read an item,
 * its segments and the scheduled list. The two calls on one permalink share a path but decode it
 * into different types.
 */
package com.evnelor.core.api

import com.evnelor.android.editor.data.model.CoubEditor
import com.evnelor.android.editor.data.model.ScheduledListResponse
import com.evnelor.core.dto.UploadResponse
import com.evnelor.core.model.CoubVO
import com.evnelor.core.model.SegmentsVO
import com.evnelor.core.model.UploadAudioStatus
import com.evnelor.core.model.UploadMediaStatus
import com.evnelor.core.model.UploadStatus
import com.evnelor.core.model.UploadVideoStatus
import retrofit2.Response
import okhttp3.MultipartBody

interface EditorApi {

    /**
     * Each call suspends and returns its result wrapped in a Retrofit Response, so
     * HTTP errors arrive as values rather than being thrown.
     */
    @retrofit2.http.Multipart
    @retrofit2.http.POST(value = "upload/video")
    suspend fun uploadVideo(@retrofit2.http.Part(value = "url") url: String): Response<UploadStatus<UploadVideoStatus>>

    /**
     * Same as uploadVideo but for a soundtrack link, answered with an audio status.
     */
    @retrofit2.http.Multipart
    @retrofit2.http.POST(value = "upload/audio")
    suspend fun uploadAudio(@retrofit2.http.Part(value = "url") url: String): Response<UploadStatus<UploadAudioStatus>>

    /**
     * Polls an upload by its id; the video and audio calls differ only in path and in the status
     * type decoded.
     */
    @retrofit2.http.GET(value = "upload/video/{id}/status")
    suspend fun uploadVideoStatus(@retrofit2.http.Path(value = "id") id: String): Response<UploadMediaStatus<UploadVideoStatus>>

    @retrofit2.http.GET(value = "upload/audio/{id}/status")
    suspend fun uploadAudioStatus(@retrofit2.http.Path(value = "id") id: String): Response<UploadMediaStatus<UploadAudioStatus>>

    @retrofit2.http.GET(value = "coubs/{permalink}/segments")
    suspend fun coubSegments(@retrofit2.http.Path(value = "permalink") permalink: String): Response<SegmentsVO>

    /**
     * Same path as getCoubEditor, decoded as CoubVO and wrapped in Response rather than Result.
     */
    @retrofit2.http.GET(value = "coubs/{permalink}")
    suspend fun getCoub(@retrofit2.http.Path(value = "permalink") permalink: String): Response<CoubVO>

    /**
     * The file part carries its own name and headers; Retrofit leaves a null montage out of the
     * form.
     */
    @retrofit2.http.Multipart
    @retrofit2.http.POST(value = "upload/video/")
    suspend fun uploadVideoFromFile(@retrofit2.http.Part file: MultipartBody.Part, @retrofit2.http.Part(value = "montage") montage: Boolean?): Response<UploadResponse>

    /**
     * The item's editing data (its segments, soundtrack and playback) for editing it again; these
     * two calls answer through ResultCallAdapterFactory.
     */
    @retrofit2.http.GET(value = "coubs/{permalink}")
    suspend fun getCoubEditor(@retrofit2.http.Path(value = "permalink") permalink: String): Result<CoubEditor>

    /**
     * limit goes out as the limit query parameter.
     */
    @retrofit2.http.GET(value = "coubs/scheduled")
    suspend fun getScheduledList(@retrofit2.http.Query(value = "limit") limit: Int): Result<ScheduledListResponse>
}
