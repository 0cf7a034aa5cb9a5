/*
 * Background task that uploads an audio file as multipart form data and then hands over to the
 * inherited status-check flow. doWork either uploads, resumes a status check after an earlier
 * upload, or completes at once when there is no usable file. The upload subscriber records the
 * server's status path, reports progress to the inherited listener and marks success or failure on
 * the inherited state. buildFinalizationData afterwards turns the upload result, cut range and
 * mute flag into the payload object, caching it.
 */
package com.evnelor.core.background;

import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.evnelor.core.dto.UploadResponse;
import com.evnelor.core.dto.editor.CuttedAudioData;
import com.evnelor.core.dto.editor.FinalizationData;
import com.evnelor.core.dto.editor.FinalizationDataWithAudio;
import com.evnelor.core.dto.editor.FinalizationDataWithCuttedAudio;

import java.io.File;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import unnamed.Analytics;
import unnamed.ApiClient;
import unnamed.ApiManager;
import io.reactivex.disposables.Disposable;
import unnamed.EventSink;
import okhttp3.MediaType;
import io.reactivex.Observable;
import unnamed.ProgressRequestBody;
import unnamed.RequestBodies;
import unnamed.TimeConverter;

public class UploadAudioTask extends CheckingStatusTask {

    public Observable<UploadResponse> uploadRequest;
    /**
     * Static, so one service instance is created lazily in doWork and shared by every task.
     */
    public static UploadAudioApi uploadApi;

    public final boolean hasAudio;
    public final boolean muted;
    public final String filePath;
    public String mimeType;
    public File audioFile;

    public FinalizationData finalizationData;

    /**
     * Integer.MIN_VALUE marks "no cut"; the constructor always overwrites these with its
     * arguments.
     */
    public int cutStart = Integer.MIN_VALUE;
    public int cutEnd = Integer.MIN_VALUE;

    /**
     * Relative path for status polling, taken from the upload response in onNext.
     */
    public String statusUrlPath = null;

    public UploadAudioTask(String audioPath, boolean muted, String mimeType, int cutStart, int cutEnd) {
        TAG = "UploadAudioTask";

        this.filePath = audioPath;
        this.muted = muted;
        this.mimeType = mimeType;
        this.cutStart = cutStart;
        this.cutEnd = cutEnd;
        if (filePath != null) {
            audioFile = new File(filePath);
            // Only an existing regular file counts as audio; a directory or a missing path makes
            // the task complete without uploading.
            hasAudio = audioFile.exists() && !audioFile.isDirectory();
        } else {
            audioFile = null;
            hasAudio = false;
        }
    }

    @Override
    public void doWork() {
        Log.d(TAG, "Running on " + Thread.currentThread().getName());

        if (hasAudio) {
            // On a re-run after a finished upload, polling resumes if a status path exists;
            // otherwise the flag is reset and doWork recurses once into a fresh upload.
            if (uploaded) {
                if (statusUrlPath != null && !"".equals(statusUrlPath)) {
                    startStatusCheck(statusUrlPath);
                } else {
                    uploaded = false;
                    doWork();
                }
            } else {
                Log.d(TAG, "File exists: " + filePath);
                audioFile.length();

                // A caller-supplied type wins; otherwise it is guessed from the extension, and an
                // unknown type leaves the media type null.
                if (mimeType == null) {
                    mimeType = guessMimeType(filePath);
                }

                MediaType mediaType = mimeType != null ? MediaType.parse(mimeType) : null;
                // Progress is forwarded only while a listener is attached, so detaching it
                // silences updates without cancelling the upload.
                ProgressRequestBody pFile = new ProgressRequestBody(mediaType, audioFile, (bytesRead, contentLength) -> {
                    if (listener != null) {
                        listener.onProgressUpdated(bytesRead, contentLength);
                    }
                });

                RequestBodies.FormPart formPart = RequestBodies.FormPart.createFormData("data", audioFile.getName(), pFile);

                if (uploadApi == null) {
                    uploadApi = ApiClient.INSTANCE.createService(UploadAudioApi.class);
                }

                uploadRequest = ApiManager.INSTANCE.applySchedulers(uploadApi.uploadAudioFromFile(formPart));

                Log.d(TAG, "Uploading ... ");
                uploadRequest.subscribe(new EventSink<UploadResponse>() {

                    @Override
                    public void onNext(UploadResponse value) {
                        Log.d(TAG, "UPLOAD AUDIO NEXT");
                        // The server URL is reduced to an API-relative path: path
                        // "/api/v2/status/7" loses "/api/v2" to become "/status/7", and substring
                        // drops the leading slash, leaving "status/7".
                        if (value.status_url != null) {
                            Log.d(TAG, "status_url: " + value.status_url);
                            Uri uri = Uri.parse(value.status_url);

                            String path = uri.getPath();
                            path = path.replace("/api/v2", "");
                            Log.d(TAG, "status_url_path: " + path);

                            statusUrlPath = path.substring(1);
                        }
                        // An error in an otherwise successful response is routed to onError2
                        // rather than onError.
                        if (value.error != null) {
                            Log.d(TAG, "error: " + value.error);
                            onError2(value.error);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {

                        // A transport failure is logged to analytics, then uploaded is cleared so
                        // a later doWork uploads again.
                        Analytics.logEvent("uploadAudio", t.getMessage());

                        Log.d(TAG, "UPLOAD AUDIO ERROR");
                        uploaded = false;
                        completeWithFailure();
                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "UPLOAD AUDIO COMPLETED");
                        uploaded = true;
                        // Marks the upload done and starts polling with whatever path onNext
                        // stored.
                        startStatusCheck(statusUrlPath);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The disposable is kept in the inherited subscriber field.
                        subscriber = d;
                    }
                });
            }
        } else {
            // Nothing to upload counts as success.
            Log.d(TAG, "NO AUDIO FILE SET, task COMPLETED");
            completeSuccessfully();
        }
    }

    public final String guessMimeType(String path) {
        String type = null;
        int pos = path.lastIndexOf(".");
        // The extension is everything after the last dot, so "clip.m4a" yields "m4a"; a path with
        // no dot yields no type.
        String extension = pos != -1 ? path.substring(path.lastIndexOf(".") + 1) : null;
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }

        return type;
    }

    public FinalizationData buildFinalizationData() {
        // The first result is cached, so later changes to the cut range or mute flag are not
        // reflected.
        if (finalizationData != null) {
            return finalizationData;
        }

        // A cut needs a non-negative start before the end: start 1000 and end 5000 gives a cut
        // payload, while the default MIN_VALUE start falls back to plain audio.
        if (hasAudio && cutStart >= 0 && cutEnd > cutStart) {
            // If audio was cut
            CuttedAudioData data = new CuttedAudioData();
            // Reads record_id from the inherited uploadStatus, so that status must be set before
            // this is called when audio is present.
            data.setAudioRecordId(uploadStatus.record_id);
            data.setBeginning(new TimeConverter(cutStart).convert());
            data.setEnding(new TimeConverter(cutEnd).convert());

            finalizationData = new FinalizationDataWithCuttedAudio();
            ((FinalizationDataWithCuttedAudio) finalizationData).setCuttedAudioData(data);
        } else if (hasAudio) {
            finalizationData = new FinalizationDataWithAudio();
            ((FinalizationDataWithAudio)finalizationData).audioRecordId = uploadStatus.record_id;
        } else {
            finalizationData = new FinalizationData();
        }

        // The mute flag is applied to every payload variant, including the one without audio.
        finalizationData.mute = muted;

        return finalizationData;
    }

    public interface UploadAudioApi {
        @Multipart
        @POST("upload/audio/")
        Observable<UploadResponse> uploadAudioFromFile(@Part RequestBodies.FormPart data);
    }
}
