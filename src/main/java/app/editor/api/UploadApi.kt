/*
 * Declares the Retrofit endpoints that POST a video or audio file as a multipart request and
 * return the raw Response wrapping an UploadResponse. Header parameters have defaults: the session
 * token, a fixed user agent and the device language. Callers can therefore usually pass only the
 * file part.
 */
package app.editor.api

import com.evnelor.core.dto.UploadResponse
import com.evnelor.core.service.SessionManager
import java.util.Locale
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Retrofit API for video and audio uploads.
 */

interface UploadApi {

  /**
   * Default arguments are evaluated on each call, so the token header reflects
   * SessionManager.apiToken at call time. Only the video upload also carries a montage flag part.
   */
  @Multipart
  @POST("upload/video/")
  suspend fun uploadVideo(
      @Part file: MultipartBody.Part,
      @Part("montage") montage: Boolean?,
      @Header("X-Auth-Token") apiToken: String? = SessionManager.apiToken,
      @Header("User-Agent") userAgent: String = "SampleAndroid 1000901",
      @Header("Accept-Language") language: String = Locale.getDefault().language): Response<UploadResponse>

  /**
   * This takes the same default headers as the video upload but has no montage part.
   */
  @Multipart
  @POST("upload/audio")
  suspend fun uploadAudio(
      @Part file: MultipartBody.Part,
      @Header("X-Auth-Token") apiToken: String? = SessionManager.apiToken,
      @Header("User-Agent") userAgent: String = "SampleAndroid 1000901",
      @Header("Accept-Language") language: String = Locale.getDefault().language): Response<UploadResponse>

}
