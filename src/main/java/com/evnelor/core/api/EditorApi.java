package com.evnelor.core.api;

import com.evnelor.core.dto.UploadResponse;
import com.evnelor.core.model.CoubVO;
import com.evnelor.core.model.SegmentsVO;
import com.evnelor.core.model.UploadAudioStatus;
import com.evnelor.core.model.UploadMediaStatus;
import com.evnelor.core.model.UploadStatus;
import com.evnelor.core.model.UploadVideoStatus;

import java.io.IOException;

import retrofit2.Response;

import unnamed.Continuation2;
import unnamed.RequestBodies;

public interface EditorApi {

    /**
     * Each call hands its result to the trailing Continuation2, wrapped in a Retrofit Response, so
     * HTTP errors arrive as values rather than being thrown.
     */
    @retrofit2.http.Multipart
    @retrofit2.http.POST(value = "upload/video")
    Object uploadVideo(@retrofit2.http.Part(value = "url") String url, Continuation2<? super Response<UploadStatus<UploadVideoStatus>>> p2) throws IOException;

    @retrofit2.http.Multipart
    @retrofit2.http.POST(value = "upload/audio")
    Object uploadAudio(@retrofit2.http.Part(value = "url") String url, Continuation2<? super Response<UploadStatus<UploadAudioStatus>>> p2) throws IOException;

    @retrofit2.http.GET(value = "upload/video/{id}/status")
    Object uploadVideoStatus(@retrofit2.http.Path(value = "id") String id, Continuation2<? super Response<UploadMediaStatus<UploadVideoStatus>>> p2) throws IOException;

    @retrofit2.http.GET(value = "upload/audio/{id}/status")
    Object uploadAudioStatus(@retrofit2.http.Path(value = "id") String id, Continuation2<? super Response<UploadMediaStatus<UploadAudioStatus>>> p2) throws IOException;

    @retrofit2.http.GET(value = "coubs/{permalink}/segments")
    Object coubSegments(@retrofit2.http.Path(value = "permalink") String permalink, Continuation2<? super Response<SegmentsVO>> p2) throws IOException;

    @retrofit2.http.GET(value = "coubs/{permalink}")
    Object getCoub(@retrofit2.http.Path(value = "permalink") String permalink, Continuation2<? super Response<CoubVO>> p2) throws IOException;

    /**
     * The trailing slash in "upload/video/" differs from uploadVideo's "upload/video", so the
     * server sees two distinct paths and each must stay as written.
     */
    @retrofit2.http.Multipart
    @retrofit2.http.POST(value = "upload/video/")
    Object uploadVideoFromFile(@retrofit2.http.Part RequestBodies.FormPart file, @retrofit2.http.Part(value = "montage") Boolean montage, Continuation2<? super Response<UploadResponse>> p3) throws IOException;
}
