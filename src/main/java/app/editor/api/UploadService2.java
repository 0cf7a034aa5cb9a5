package app.editor.api;

import com.evnelor.core.model.CoubVO;
import com.evnelor.core.model.SegmentsVO;
import com.evnelor.core.model.UploadAudioStatus;
import com.evnelor.core.model.UploadMediaStatus;
import com.evnelor.core.model.UploadStatus;
import com.evnelor.core.model.UploadVideoStatus;

import app.editor.model.UrlValidationResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * These are Kotlin suspend functions as seen from Java. Each takes a Continuation and returns an
 * Object. Because results are wrapped in Response, non-2xx replies arrive as a Response rather
 * than as an exception.
 */
public interface UploadService2 {
    @GET(value = "upload/video/{id}/status")
    @Nullable
    Object getVideoUploadStatus(
            @Path("id") @NotNull String id,
            @NotNull Continuation<? super Response<UploadMediaStatus<UploadVideoStatus>>> continuation);

    /**
     * Sends the url as a multipart form part named "url", not as a query parameter.
     */
    @Multipart
    @POST(value = "upload/video")
    @Nullable
    Object uploadVideoUrl(@Part("url") @NotNull String url, @NotNull Continuation<? super Response<UploadStatus<UploadVideoStatus>>> continuation);

    /**
     * Here the url goes in the query string, and Retrofit URL-encodes it.
     */
    @GET(value = "external_downloads/validate_url")
    @Nullable
    Object validateUrl(@Query("url") @NotNull String url, @NotNull Continuation<? super Response<UrlValidationResponse>> continuation);

    /**
     * Retrofit encodes the permalink as a path value, so reserved characters cannot add extra path
     * segments.
     */
    @GET(value = "coubs/{permalink}")
    @Nullable
    Object getCoub(@Path("permalink") @NotNull String permalink, @NotNull Continuation<? super Response<CoubVO>> continuation);

    @GET(value = "coubs/{permalink}/segments")
    @Nullable
    Object getCoubSegments(@Path("permalink") @NotNull String permalink, @NotNull Continuation<? super Response<SegmentsVO>> continuation);

    @Multipart
    @POST(value = "upload/audio")
    @Nullable
    Object uploadAudioUrl(@Part("url") @NotNull String url, @NotNull Continuation<? super Response<UploadStatus<UploadAudioStatus>>> continuation);

    @GET(value = "upload/audio/{id}/status")
    @Nullable
    Object getAudioUploadStatus(
            @Path("id") @NotNull String id,
            @NotNull Continuation<? super Response<UploadMediaStatus<UploadAudioStatus>>> continuation);
}
