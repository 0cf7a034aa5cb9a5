/*
 * Uploads one local audio file in a multipart POST, then passes the returned status path to the
 * status checking inherited from CheckingStatusTask. onRunTask either starts the upload or, once
 * mainTaskDone is set, goes straight to the status check. The subscriber's onNext stores the
 * status path, onCompleted starts the check and onError fails the task. Byte counts from
 * CountingTypedFile come back through transferred, and getFinalizationData later builds the result
 * from the status response.
 */
package com.evnelor.android.background;

import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.evnelor.android.dto.UploadResponse;
import com.evnelor.android.dto.editor.FinalizationData;
import com.evnelor.android.dto.editor.FinalizationDataWithAudio;

import java.io.File;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

import rx.Observable;
import rx.Subscriber;

public class UploadAudioTask extends CheckingStatusTask implements ErrorHandler, ProgressListener {

    private interface UploadAudioApi {
        @Multipart
        @POST("/api/v2/upload/audio/")
        Observable<UploadResponse> uploadAudioFromFile(@Part("data") TypedFile audioFile);
    }

    private long fileSize;
    private String audioStatusUrl = null;
    private File audioFile;
    private TypedFile typedFile;
    private Observable<UploadResponse> observable;
    private final String path;
    private final boolean muted;
    private final boolean audioAvailable;
    /**
     * Shared by all instances; uploadServiceOwner records which task it was built for, so the
     * error handler baked into it can be checked.
     */
    private static UploadAudioApi uploadService;
    private static UploadAudioTask uploadServiceOwner;
    private FinalizationData finalizationData;

    public UploadAudioTask(final String path, final boolean muted) {
        TAG = "UploadAudioTask";
        this.path = path;
        this.muted = muted;
        // A null path, a missing file or a directory all leave audioAvailable false, so running
        // the task completes it at once with no upload.
        if (path != null) {
            audioFile = new File(path);
            audioAvailable = audioFile.exists() && !audioFile.isDirectory();
        } else {
            audioFile = null;
            audioAvailable = false;
        }
    }

    @Override
    protected void onRunTask() {
        Log.d(TAG, "Running on " + Thread.currentThread().getName());
        // No audio counts as completed, not failed, so work that follows can go on without audio.
        if (!audioAvailable) {
            Log.d(TAG, "NO AUDIO FILE SET, task COMPLETED");
            taskCompleted();
            return;
        }
        // On a rerun after the upload finished, the upload is skipped; if no status path was
        // received, the flag is cleared and the method calls itself to upload again.
        if (mainTaskDone) {
            if (audioStatusUrl == null || audioStatusUrl.equals("")) {
                mainTaskDone = false;
                onRunTask();
            } else {
                startStatusCheckTask(audioStatusUrl);
            }
        } else {
            Log.d(TAG, "File exists: " + path);
            fileSize = audioFile.length();
            typedFile = new CountingTypedFile(getMimeType(path), audioFile, this);

            // Built for the task that runs it, so network errors reach this task's handler.
            if (uploadService == null || uploadServiceOwner != this) {
                uploadService = UploadSettings.INSTANCE.getService(UploadAudioApi.class, this);
                uploadServiceOwner = this;
            }

            // Work runs on a new thread and callbacks arrive on this thread's looper, so the
            // handlers below run where onRunTask was called.
            observable = UploadSettings.INSTANCE.assignSchedulers(
                    uploadService.uploadAudioFromFile(typedFile));

            Log.d(TAG, "Uploading ... ");
            subscription = observable.subscribe(new Subscriber<UploadResponse>() {

                @Override
                public void onCompleted() {
                    Log.d(TAG, "UPLOAD AUDIO COMPLETED");
                    // Set before the check starts, so a rerun goes to the status check instead of
                    // uploading again.
                    mainTaskDone = true;
                    startStatusCheckTask(audioStatusUrl);
                }

                @Override
                public void onError(Throwable e) {
                    Log.d(TAG, "UPLOAD AUDIO ERROR");
                    mainTaskDone = false;
                    taskFailed();
                }

                @Override
                public void onNext(UploadResponse uploadResponse) {
                    Log.d(TAG, "UPLOAD AUDIO NEXT");
                    if (uploadResponse.status_url != null) {
                        Log.d(TAG, "status_url: " + uploadResponse.status_url);
                        final Uri uri = Uri.parse(uploadResponse.status_url);
                        Log.d(TAG, "status_url_path: " + uri.getPath());
                        // Only the path is kept, minus its leading slash: a status_url whose path
                        // is "/status/abc" is stored as "status/abc".
                        audioStatusUrl = uri.getPath().substring(1);
                    }
                    if (uploadResponse.error != null) {
                        Log.d(TAG, "error: " + uploadResponse.error);
                        // Records the message only; this alone does not end the task.
                        setErrorMsg(uploadResponse.error);
                    }
                }
            });
        }
    }

    /**
     * Takes the text after the last dot as the extension and looks it up in Android's MimeTypeMap;
     * "clip.m4a" looks up "m4a", while no dot or an unknown extension gives null.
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
        // Byte counts from an upload still running then go to the null listener instead of the
        // caller's.
        setProgressListener(nullProgressListener);
        //to be sure to stop handlerThread not running in main Looper
        if (getHandler().getLooper() != Looper.getMainLooper()) {
            Log.d(TAG, "On Task Canceled - Stopping handler thread");
            CoubUploadManager.stopCurrentHandlerThread();
        }
    }

    /**
     * Built once and cached. With audio it reads record_id from statusResponse, so the status
     * check must have set that response before the first call.
     */
    public FinalizationData getFinalizationData() {
        if (finalizationData != null) {
            return finalizationData;
        }
        if (audioAvailable) {
            finalizationData = new FinalizationDataWithAudio();
            ((FinalizationDataWithAudio)finalizationData).audioRecordId = statusResponse.record_id;
        } else {
            finalizationData = new FinalizationData();
        }
        // Taken from the constructor flag whether or not audio was uploaded.
        finalizationData.mute = muted;
        return finalizationData;
    }
}
