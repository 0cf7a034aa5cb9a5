/*
 * Retrofit endpoints for imports and coub lookups, all suspending. A video or audio import starts
 * with a multipart POST of its URL and is then polled by id through the matching status GET.
 * validateUrl checks a link, and getCoub and getCoubSegments fetch a coub and its segments by
 * permalink.
 */
package app.editor.api

import app.editor.model.UrlValidationResponse
import com.evnelor.core.model.CoubVO
import com.evnelor.core.model.SegmentsVO
import com.evnelor.core.model.UploadAudioStatus
import com.evnelor.core.model.UploadMediaStatus
import com.evnelor.core.model.UploadStatus
import com.evnelor.core.model.UploadVideoStatus
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Because results are wrapped in Response, non-2xx replies arrive as a Response rather than as an
 * exception.
 */
interface UploadService2 {
    /**
     * The id fills the path segment, so each call polls the status of one video upload.
     */
    @GET("upload/video/{id}/status")
    suspend fun getVideoUploadStatus(@Path("id") id: String): Response<UploadMediaStatus<UploadVideoStatus>>

    /**
     * The URL is sent as a multipart form part named url, not as a query parameter.
     */
    @Multipart
    @POST("upload/video")
    suspend fun uploadVideoUrl(@Part("url") url: String): Response<UploadStatus<UploadVideoStatus>>

    /**
     * Here the URL is sent as a query parameter, which Retrofit encodes.
     */
    @GET("external_downloads/validate_url")
    suspend fun validateUrl(@Query("url") url: String): Response<UrlValidationResponse>

    @GET("coubs/{permalink}")
    suspend fun getCoub(@Path("permalink") permalink: String): Response<CoubVO>

    @GET("coubs/{permalink}/segments")
    suspend fun getCoubSegments(@Path("permalink") permalink: String): Response<SegmentsVO>

    @Multipart
    @POST("upload/audio")
    suspend fun uploadAudioUrl(@Part("url") url: String): Response<UploadStatus<UploadAudioStatus>>

    @GET("upload/audio/{id}/status")
    suspend fun getAudioUploadStatus(@Path("id") id: String): Response<UploadMediaStatus<UploadAudioStatus>>
}
