/*
 * Uploads one local video file in a multipart POST with montage sent as false, then polls its
 * processing status through CheckingStatusTask. onRunTask checks the file, records its size and
 * duration, starts the upload and wires the subscriber: onNext stores the status path, onCompleted
 * starts the check, onError fails the task. Progress is relayed by transferred, and getSegment
 * turns a finished status into a Segment spanning the whole video.
 */
package com.evnelor.android.background;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.evnelor.android.dto.UploadResponse;
import com.evnelor.android.dto.UploadStatusResponse;
import com.evnelor.android.dto.editor.Segment;

import java.io.File;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

import rx.Observable;
import rx.Subscriber;

public class UploadVideoTask extends CheckingStatusTask implements ErrorHandler, ProgressListener {

    private interface UploadVideoApi {
        @Multipart
        @POST("/api/v2/upload/video/")
        Observable<UploadResponse> uploadVideoFromFile(@Part("data") TypedFile video,
                                                       @Part("montage") Boolean montage);
    }

    private long fileSize;
    private float videoLength;
    private String videoStatusUrl = null;
    private TypedFile typedFile;
    private Observable<UploadResponse> observable;
    private final String path;
    private boolean montage;
    private Segment segment;
    /**
     * Built only when none exists yet, then reused by every later task together with the error
     * handler it was built with.
     */
    private static UploadVideoApi uploadService;

    public UploadVideoTask(final String path) {
        TAG = "UploadVideoTask";
        this.path = path;
        this.montage = false;
    }

    @Override
    protected void onRunTask() {
        Log.d(TAG, "Running on " + Thread.currentThread().getName());

        // After a finished upload a rerun goes to the status check; without a status path the flag
        // is cleared and the method calls itself to upload again.
        if (mainTaskDone) {
            if (videoStatusUrl == null || videoStatusUrl.equals("")) {
                mainTaskDone = false;
                onRunTask();
            } else {
                startStatusCheckTask(videoStatusUrl);
            }
        } else {
            File videoFile = new File(path);
            // A missing file or a directory fails the task with a "File not found" message instead
            // of uploading.
            if (videoFile.exists() && !videoFile.isDirectory()) {
                Log.d(TAG, "File exists: " + path);
                fileSize = videoFile.length();
                typedFile = new CountingTypedFile(getMimeType(path), videoFile, this);

                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(path);
                // The duration comes back as milliseconds in a string; Long.parseLong throws if
                // the retriever returns null.
                String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // Converts milliseconds to seconds with one truncated decimal: for "12345", 12345
                // / 1000 is 12, 12345 % 1000 is 345, 345 / 100 is 3 in long arithmetic, and 3 /
                // 10.0f is 0.3, giving 12.3.
                videoLength = (float)(Long.parseLong(durationStr) / 1000) + (float)(Long.parseLong(durationStr) % 1000 / 100 / 10.0f);
                Log.d(TAG, "Video Length: " + videoLength);

                if (uploadService == null) {
                    uploadService = UploadSettings.INSTANCE.getService(UploadVideoApi.class, this);
                }

                observable = UploadSettings.INSTANCE.assignSchedulers(
                        uploadService.uploadVideoFromFile(typedFile, montage));

                Log.d(TAG, "Uploading ... ");
                subscription = observable.subscribe(new Subscriber<UploadResponse>() {

                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "UPLOAD VIDEO COMPLETED");
                        // Set first so a rerun skips the upload and goes to the status check.
                        mainTaskDone = true;
                        startStatusCheckTask(videoStatusUrl);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "UPLOAD VIDEO ERROR");
                        mainTaskDone = false;
                        taskFailed();
                    }

                    @Override
                    public void onNext(UploadResponse uploadResponse) {
                        Log.d(TAG, "UPLOAD VIDEO NEXT");
                        if (uploadResponse.status_url != null) {
                            Log.d(TAG, "status_url: " + uploadResponse.status_url);
                            final Uri uri = Uri.parse(uploadResponse.status_url);
                            Log.d(TAG, "status_url_path: " + uri.getPath());
                            // Keeps only the path without its leading slash: "/status/abc" becomes
                            // "status/abc".
                            videoStatusUrl = uri.getPath().substring(1);
                        }
                        if (uploadResponse.error != null) {
                            Log.d(TAG, "error: " + uploadResponse.error);
                            setErrorMsg(uploadResponse.error);
                        }
                    }
                });
            } else {
                Log.d(TAG, "File not found: " + path);
                setErrorMsg("File not found: " + path);
                taskFailed();
            }
        }
    }

    /**
     * The extension is the text after the last dot, looked up in Android's MimeTypeMap; no dot or
     * an unknown extension gives a null type.
     */
    private String getMimeType(final String url) {
        String type = null;
        String extension = null;
        if (url.lastIndexOf(".") != -1 ) extension = url.substring(url.lastIndexOf(".") + 1);

        if (extension != null) {
            final MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    @Override
    public Throwable handleError(RetrofitError cause) {
        if (cause != null && cause.isNetworkError()) {
            setErrorMsg("Network Error");
        }
        return cause;
    }

    @Override
    public void transferred(long num) {
        if (progressListener != null) {
            progressListener.onProgressUpdated(num, fileSize);
        }
    }

    @Override
    protected void onTaskCanceled() {
        // Further byte counts from the upload then go to the null listener rather than the
        // caller's.
        setProgressListener(nullProgressListener);
    }

    /**
     * Returns null until statusResponse reports done; after that the segment is built once and
     * cached, spanning 0 to videoLength with the type and record id of that status.
     */
    public Segment getSegment() {
        if (statusResponse != null && statusResponse.state == UploadStatusResponse.UploadingStatus.done) {
            if (segment != null) {
                return segment;
            }
            segment = new Segment();
            segment.beginning = 0.0f;
            segment.ending = videoLength;
            segment.type = statusResponse.type;
            segment.videoRecordId = statusResponse.record_id;
            return segment;
        }
        return null;
    }
}
