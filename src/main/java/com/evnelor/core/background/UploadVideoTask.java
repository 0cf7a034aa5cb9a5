/*
 * Uploads a local video file as a multipart POST and then hands the server's status path to the
 * inherited checking logic. execute reads the file size and duration with MediaMetadataRetriever
 * and builds a multipart part whose progress callback goes to the listener. It then subscribes to
 * the Retrofit request that UploadClient wraps. On success, the path of status_url, without its
 * leading slash, is stored in statusPath, completed is set and startChecking runs; on error the
 * file size, length and cut bounds go to analytics and the task fails. A later execute call after
 * completion skips the upload and only resumes checking, unless no status path was stored.
 */
package com.evnelor.core.background;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;

import com.evnelor.core.dto.UploadResponse;

import java.io.File;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import unnamed.Analytics;
import unnamed.EventParams;
import unnamed.FileRequestBody;
import unnamed.RetrofitFactory;
import unnamed.UploadClient;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

public class UploadVideoTask extends CheckingStatusTask {
    private String filePath;
    private boolean mute;
    /**
     * Treated as milliseconds, since the log converts them with Seconds; here they are only logged
     * and tracked, never sent with the upload.
     */
    private long cutStart;
    private long cutEnd;
    private long fileSize;
    /**
     * Seconds truncated to one decimal place, used only in the analytics event.
     */
    private float videoLength;
    /**
     * Null until a response carries status_url; holds that URL's path without the leading slash.
     */
    private String statusPath;


    private Single<UploadResponse> uploadRequest;
    /**
     * Static, so every instance shares one service, created on the first upload.
     */
    private static UploadVideoApi api;


    @Override
    public void execute() {

        Log.d(TAG, "Running on " + Thread.currentThread().getName());

        if (completed) {
            // Without a stored path there is nothing to check, so completed is cleared and the
            // upload runs again; the recursion goes one level deep because completed is now false.
            if (statusPath == null || "".equals(statusPath)) {
                completed = false;
                execute();
                return;
            }
            startChecking(statusPath);
            return;
        }

        final File file = new File(filePath);

        if (file.exists() && !file.isDirectory()) {

            Log.d(TAG, "File exists: " + filePath);
            fileSize = file.length();

            MediaMetadataRetriever m = new MediaMetadataRetriever();
            m.setDataSource(filePath);

            String mimeType = m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            String duration = m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // For example, duration "12345" gives 12 seconds, plus 345 / 100 = 3 tenths, so
            // videoLength is 12.3.
            long length = Long.parseLong(duration);
            // whole seconds plus tenths of a second
            videoLength = Long.parseLong(duration) / 1000L + Long.parseLong(duration) % 1000L / 100L / 10f;

            Log.d(TAG, "Video Length: " + new Seconds(length).getSeconds() + " start " + new Seconds(cutStart).getSeconds() + " end " + new Seconds(cutEnd).getSeconds());

            // Each progress report from the request body reaches onProgress.
            FileRequestBody fileBody = new FileRequestBody(MediaType.a(mimeType), file, this::onProgress);
            MultipartBody.b body = MultipartBody.b.a("data", file.getName(), fileBody);

            if (api == null) {
                api = RetrofitFactory.INSTANCE.createService(context, UploadVideoApi.class);
            }

            uploadRequest = UploadClient.INSTANCE.subscribeInBackground(api.uploadVideoFromFile(body, mute));
            Log.d(TAG, "Uploading ... ");


            uploadRequest.subscribe(new SingleObserver() {
                @Override
                public void onSubscribe(Disposable d) {
                    // The Disposable is kept in the inherited result field.
                    result = d;
                }

                public void onComplete() {
                    Log.d(TAG, "UPLOAD VIDEO COMPLETED");
                    completed = true;
                    startChecking(statusPath);
                }

                @Override
                public void onSuccess(Object response) {
                    handleResponse((UploadResponse) response);
                    // handleResponse runs first, so startChecking receives the statusPath set from
                    // this response.
                    onComplete();
                }

                @Override
                public void onError(Throwable throwable) {
                    Analytics.track("uploadVideo", throwable.getMessage(), EventParams.builder()
                        .put("fileSize", Long.toString(fileSize))
                        .put("videoLength", Float.toString(videoLength))
                        .put("start", Long.toString(cutStart))
                        .put("end", Long.toString(cutEnd))
                    .build());
                    Log.d(TAG, "UPLOAD VIDEO ERROR");
                    // Cleared so the next execute call uploads again instead of checking.
                    completed = false;
                    failTask();
                }

                public void handleResponse(UploadResponse response) {
                    Log.d(TAG, "UPLOAD VIDEO NEXT");
                    if (response.status_url != null) {
                        Log.d(TAG, "status_url: " + response.status_url);

                        Uri uri = Uri.parse(response.status_url);
                        Log.d(TAG, "status_url_path: " + uri.getPath());
                        // A path of "/status/42/" is stored as "status/42/".
                        String substring = uri.getPath().substring(1);
                        UploadVideoTask.this.statusPath = substring;
                    }
                    // Checked separately from status_url, so a response may both set a status path
                    // and record an error.
                    if (response.error != null) {
                        Log.d(TAG, "error: " + response.error);
                        setErrorMessage(response.error);
                    }
                }
            });


        } else {
            String error = "File not found: " + filePath;
            Log.d(TAG, error);
            setErrorMessage(error);
            failTask();
        }
    }


    private void onProgress(long progress, long total) {
        if (listener != null) {
            // Forwards the byte counts unchanged; with no listener the update is dropped.
            listener.onProgressUpdated(progress, total);
        }
    }

    protected UploadVideoTask() {
        // The superclass receives null here.
        super(null);
    }

    public interface UploadVideoApi {
        @Multipart
        @POST("upload/video/")
        Single<UploadResponse> uploadVideoFromFile(@Part MultipartBody.b data, @Part("montage") Boolean mute);
    }

    public static class Seconds {
        private float seconds;

        public Seconds(long milliseconds) {
            // For example, 2500 ms becomes 2.5 seconds.
            this.seconds = milliseconds / 1000f;
        }

        public float getSeconds() {
            return seconds;
        }
    }


}
