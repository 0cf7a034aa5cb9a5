/*
 * Runs an Android IntentService that turns either a video link or a local video uri into a
 * processed upload and reports on it. Static entry points store the session in static fields and
 * start the service; onHandleIntent then either posts the link to the server or copies the uri's
 * content to a temp file and uploads it as multipart. Both paths take a status id from the
 * returned status url and poll the status endpoint until its data holds valid URLs, uploading is
 * cleared, or 30 minutes pass. A ProgressTask meanwhile reports simulated progress. Progress,
 * results and errors go out as local broadcasts under one action, and a notification opens the
 * editor or an error screen. Only the session whose id matches the static sessionId can finish or
 * fail, and reset clears the shared state.
 */
package com.evnelor.android.background;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.evnelor.android.R;
import com.evnelor.core.background.UploadVideoTask;
import com.evnelor.core.dto.UploadResponse;
import com.evnelor.core.model.UploadVideoStatus;
import com.evnelor.core.service.CoubService;
import com.evnelor.core.service.SchedulersAndTrace;
import com.evnelor.editor.model.EditorSource;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;

import unnamed.FileLogger;
import unnamed.NavigationProvider;
import unnamed.RetrofitFactory;
import unnamed.FileRequestBody;
import unnamed.ServiceSubscriber;
import unnamed.Analytics;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class VideoUploadPollService extends IntentService {
    private static final String ACTION_UPLOAD_VIDEO = "com.evnelor.android.action.UPLOAD_VIDEO";
    private static final String ACTION_POLL_URL = "com.evnelor.android.action.POLL_URL";
    private static final String EXTRA_SESSION_ID = "com.evnelor.android.extra.SESSION_ID";
    private static final String ACTION_VIDEO_PROCESSED = "com.evnelor.android.action.VIDEO_PROCESSED";
    private static final String EXTRA_COUB_VIDEO_DATA = "com.evnelor.android.extra.COUB_VIDEO_DATA";
    /**
     * Carries pendingUrl in error broadcasts.
     */
    private static final String EXTRA_ERROR_LINK = "com.evnelor.android.extra.ERROR_LINK";
    private static final String EXTRA_PROCESSING_PROGRESS = "com.evnelor.android.extra.PROCESSING_PROGRESS";
    /**
     * Read only in showUploadNotification: an intent with this extra gets the error text and tag,
     * any other gets the finished text.
     */
    private static final String EXTRA_VIDEO_URL = "com.evnelor.android.ui.extra.VIDEO_URL";
    /**
     * The two tags share NOTIFICATION_UPLOAD_ID; a notification is keyed by tag and id together,
     * so a success and an error notification are separate entries.
     */
    private static final String TAG_UPLOAD_NOTIFICATION = "com.evnelor.android.tag.UPLOAD_NOTIFICATION";
    private static final String TAG_ERROR_UPLOAD_NOTIFICATION = "com.evnelor.android.tag.ERROR_UPLOAD_NOTIFICATION";
    private static final int NOTIFICATION_UPLOAD_ID = 100;
    public static final String[] supportedHosts = {
            "carambatv.ru", "collegehumor.com", "dailymotion.com", "funnyordie.com", "gfycat.com",
            "imgur.com", "instagram.com", "liveleak.com", "tet.tv", "tumblr.com", "twitter.com",
            "vevo.com", "vimeo.com", "vk.com", "wimp.com", "screen.yahoo.com", "facebook.com",
            "m.facebook.com", "gfycat.com", "zippy.gfycat.com", "giant.gfycat.com", "imgur.com",
            "i.imgur.com", "youtube.com", "m.youtube.com", "youtu.be", "evnelor.com", "vine.co"
    };
    /**
     * Set by onUploadFinished before broadcastProcessed and openEditor read it.
     */
    private static UploadVideoStatus.Data uploadedData;
    /**
     * Shared by every session; each new link or file upload replaces it, and reset stops whichever
     * task is current.
     */
    private static ProgressTask progressTask;
    /**
     * Id of the latest session; callbacks compare their own captured id against it, and after
     * reset it is empty, so no pending callback matches.
     */
    private static String sessionId = "";
    /**
     * The link being polled; also sent as the error link and passed to the error screen.
     */
    private static String pendingUrl = "";
    /**
     * Gates broadcasts of results, notifications and polling; reset clears it to stop the poll
     * loop.
     */
    private static boolean uploading = false;
    private static float progress = 0;
    /**
     * Maps session id to the escaped uri, used to reopen the file and as the preference key for
     * its status id.
     */
    private static Map<String, Uri> uploadUris = new HashMap<>();
    /**
     * Set per handled intent and used as the start of the 30-minute polling window.
     */
    private long startTimeMillis;
    /**
     * Written from the upload response and saved in preferences by pollStatus.
     */
    private String statusId = "";

    public VideoUploadPollService() {
        // The name is passed to IntentService, which uses it to name its worker thread.
        super("VideoUploadPollService");
    }

    /**
     * The URL travels in the static pendingUrl, not in the intent, so onHandleIntent polls
     * whatever pendingUrl holds when the intent is handled.
     */
    public static void startPollingUrl(Context context, String videoUrl) {
        if (URLUtil.isValidUrl(videoUrl)) {
            pendingUrl = videoUrl;
        } else {
            pendingUrl = "http://" + videoUrl;
        }
        // Set before the service starts so isUploading is true at once and callbacks from an older
        // session no longer match sessionId.
        uploading = true;
        sessionId = newSessionId();
        Intent intent = new Intent(context, VideoUploadPollService.class);
        intent.setAction(ACTION_POLL_URL);
        intent.putExtra(EXTRA_SESSION_ID, sessionId);
        context.startService(intent);
    }

    public static void startVideoUpload(Context context, Uri videoUri) {
        uploading = true;
        sessionId = newSessionId();
        // '?' and '&' are escaped so the uri can be used as a preference key and reopened later
        String questionEncoded = URLEncoder.encode("?");
        String ampersandEncoded = URLEncoder.encode("&");
        String uriStr = videoUri.toString().replace("?", questionEncoded).replace("&", ampersandEncoded);
        Uri fixedUri = Uri.parse(uriStr);
        // Keyed by the new session so resumeUpload and pollStatus can find this uri.
        uploadUris.put(sessionId, fixedUri);
        Intent intent = new Intent(context, VideoUploadPollService.class);
        intent.setAction(ACTION_UPLOAD_VIDEO);
        intent.putExtra(EXTRA_SESSION_ID, sessionId);
        context.startService(intent);
    }


    /**
     * The zero progress broadcast is sent even though uploading is already false, because
     * broadcastProgress is not gated on it.
     */
    public static void reset(Context context) {
        uploading = false;
        pendingUrl = "";
        sessionId = "";
        progress = 0;
        broadcastProgress(context, 0);
        if (progressTask != null) {
            progressTask.stop();
        }
    }

    public static boolean isUploading() {
        return uploading;
    }

    public static String getPendingUrl() {
        return pendingUrl;
    }

    public static float getProgress() {
        return progress;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final String action = intent.getAction();
        // Intents run one at a time on the IntentService worker thread; actions other than the two
        // below are ignored.
        switch (action) {
            case ACTION_POLL_URL:
                // Each handled intent restarts the 30-minute window.
                startTimeMillis = System.currentTimeMillis();
                // This local shadows the static sessionId and holds the id the intent was started
                // with.
                final String sessionId = intent.getStringExtra(EXTRA_SESSION_ID);
                pollFromLink(pendingUrl, sessionId);
                break;
            case ACTION_UPLOAD_VIDEO:
                startTimeMillis = System.currentTimeMillis();
                final String itemSessionId = intent.getStringExtra(EXTRA_SESSION_ID);
                resumeUpload(itemSessionId);
                break;
        }
    }

    /**
     * Needs an entry in uploadUris for sessionId, which startVideoUpload stores before starting
     * the service.
     */
    private void resumeUpload(final String sessionId) {
        // a status id saved for this uri means the file was already uploaded; only polling is left
        statusId = PreferenceManager.getDefaultSharedPreferences(this)
                .getString(uploadUris.get(sessionId).toString(), "");
        if (!TextUtils.isEmpty(statusId)) {
            // Zero delay because the file was sent before and the server may already have
            // finished.
            pollStatus(sessionId, 0);
            return;
        }
        progressTask = new ProgressTask() {
            @Override
            protected void onProgressUpdate(Float... values) {
                // AsyncTask delivers onProgressUpdate on the main thread.
                updateProgress(values[0]);
            }
        };
        progressTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Every file upload writes to this same path, overwriting the previous temp file.
        String path = getExternalCacheDir() + "/tmp_upload.mp4";
        FileLogger.getExistingInstance().debug(getClass().getName() + "preparing temp file");
        Uri uri = uploadUris.get(sessionId);
        // The copy runs on the io scheduler; the path is delivered on the main thread to
        // uploadTempFile, and any copy error logs and fails this session.
        Observable.fromCallable(() -> copyToTempFile(path, uri))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::uploadTempFile, throwable -> {
                    logPrepareError(throwable);
                    onUploadFailed(sessionId);
                });
    }

    private String copyToTempFile(String path, Uri uri) throws Exception {
        return copyUriToFile(path, uri);
    }

    private static void logPrepareError(Throwable throwable) throws Exception {
        FileLogger.getExistingInstance().debug("VideoUpload error preparing temp file "
                + throwable.getMessage());
    }

    /**
     * Opens the uri through the content resolver and writes its bytes to path, returning path so
     * the caller can pass it on.
     */
    private String copyUriToFile(String path, Uri uri) throws IOException {
        FileUtils.copyInputStreamToFile(
                getApplicationContext().getContentResolver().openInputStream(uri),
                new File(path)
        );
        return path;
    }

    private void uploadTempFile(String s) {
        FileLogger.getExistingInstance().debug(getClass().getName() + " uploading temp file");
        // Captured before the request so the response and error handlers act on the session that
        // started this upload.
        final String uploadSessionId = VideoUploadPollService.sessionId;
        File file = new File(s);
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(s);
        // The mime type read from the file sets the media type of the multipart part.
        String formatStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
        MediaType mediaType = MediaType.a(formatStr);
        FileRequestBody fileRequestBody = new FileRequestBody(mediaType, file, null);
        // The file goes in the form field "data" under its own file name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("data", file.getName(), fileRequestBody);
        RetrofitFactory.INSTANCE.createService(this, UploadVideoTask.UploadVideoApi.class)
                .uploadVideoFromFile(body, false)
                .compose(new SchedulersAndTrace<>())
                .subscribe(new ServiceSubscriber() {
                    @Override
                    public void onNext(Object response) {
                        handleResponse((UploadResponse) response);
                    }

                    public void handleResponse(UploadResponse publishDtoResponse) {
                        // Yields an empty id when status_url does not end in "/<id>/status".
                        statusId = extractStatusId(publishDtoResponse.status_url);
                        // Uses the session id current when the upload started, not the one
                        // current when the response arrives.
                        pollStatusLater(uploadSessionId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        FileLogger.getExistingInstance().debug(getClass().getName() + " upload error " + e.getMessage());
                        onUploadFailed(uploadSessionId);
                    }
                });
    }

    /**
     * Link path: the server receives the url, answers with a status url, and polling starts 10
     * seconds later.
     */
    private void pollFromLink(String url, final String sessionId) {
        progressTask = new ProgressTask() {
            @Override
            protected void onProgressUpdate(Float... values) {
                updateProgressValues(values);
            }

            protected void updateProgressValues(Float... values) {
                updateProgress(values[0]);
            }
        };
        progressTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        Analytics.trackEvent("create_fromLink_uploading_started");
        CoubService.getInstance().uploadVideo(url)
                .subscribe(new ServiceSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleStatus((UploadVideoStatus) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        FileLogger.getExistingInstance().debug("VideoUpload upload error");
                        Analytics.trackEventWithValue("create_fromLink_uploadingError_occurred", e.getMessage());
                        onUploadFailed(sessionId);
                        // Stops the task even when the session no longer matches, in which case
                        // reset was not run.
                        progressTask.stop();
                    }

                    public void handleStatus(UploadVideoStatus uploadVideoStatus) {
                        statusId = extractStatusId(uploadVideoStatus.statusUrl);
                        pollStatusLater(sessionId);
                    }
                });
    }

    private void pollStatusLater(String sessionId) {
        // The first poll after a fresh upload waits 10 seconds, and so does every later round.
        pollStatus(sessionId, 10);
    }

    private void pollStatus(final String sessionId, int delaySeconds) {
        FileLogger.getExistingInstance().debug(getClass().getName() + " polling status");
        // Only file uploads have an entry here, so the status id is saved only for them; link
        // sessions save nothing.
        Uri uri = uploadUris.get(sessionId);
        if (uri != null) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString(uri.toString(), statusId).apply();
        }
        // polling gives up 30 minutes after the service was started
        final boolean isStillUploading = uploading && System.currentTimeMillis() <= startTimeMillis + 1000 * 60 * 30;
        if (isStillUploading) {
            // Each round requests the status and holds the response for delaySeconds; repeat then
            // resubscribes. takeWhile ends the loop once reset has cleared uploading or 30 minutes
            // have passed.
            CoubService.getInstance().uploadVideoStatus(statusId)
                    .delay(delaySeconds, TimeUnit.SECONDS)
                    .repeat()
                    .takeWhile(data -> shouldContinuePolling(data)
                            && System.currentTimeMillis() <= startTimeMillis + 1000 * 60 * 30)
                    .doOnComplete(() -> {
                        // Completion comes either from a timeout, which fails the session, or from
                        // uploading being cleared by reset, which ends quietly.
                        if (System.currentTimeMillis() > startTimeMillis + 1000 * 60 * 30) {
                            onUploadFailed(sessionId);
                        }
                    })
                    .doOnDispose(() -> onPollDisposed())
                    .doOnNext(this::onStatusReceived)
                    .subscribe(new ServiceSubscriber() {
                        @Override
                        public void onNext(Object o) {
                            // Items reach here only after passing takeWhile.
                            handleStatusData((UploadVideoStatus.Data) o);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Analytics.trackEventWithValue("create_fromLink_uploadingError_occurred", e.getMessage());
                            onUploadFailed(sessionId);
                            if (progressTask != null) progressTask.stop();
                        }

                        public void handleStatusData(UploadVideoStatus.Data data) {
                            // A status that is not yet complete is skipped; the next repeat round
                            // asks again.
                            if (data == null || data.data == null || data.data.uncropped == null || data.data.screens == null
                                    || data.data.screens.length <= 0
                                    || !URLUtil.isValidUrl(data.data.screens[0])
                                    || !URLUtil.isValidUrl(data.data.cutterIos)
                                    || !URLUtil.isValidUrl(data.data.uncropped.imageUncroppedRetina)
                                    ) {
                                return;
                            }
                            // Finishing runs reset, which clears uploading, so takeWhile ends the
                            // repeat loop on its next item.
                            onUploadFinished(data, sessionId);
                            if (progressTask != null) progressTask.stop();
                        }
                    });
        } else {
            // broadcastError sends only while uploading is true, so an error goes out only when
            // the session timed out while still uploading.
            stopSelf();
            if (System.currentTimeMillis() > startTimeMillis + 1000 * 60 * 30) {
                broadcastError();
            }
        }
    }

    /**
     * The status data is ignored; polling continues only while uploading is set.
     */
    private static boolean shouldContinuePolling(UploadVideoStatus.Data data) throws Exception {
        return uploading;
    }

    private static void onPollDisposed() throws Exception {
        FileLogger.getExistingInstance().debug("VideoUpload unsubscribed");
    }

    private void onStatusReceived(UploadVideoStatus.Data data) throws Exception {
        FileLogger.getExistingInstance().debug(getClass().getName() + " got status");
    }

    /**
     * The value is stored even after reset, but broadcast only while uploading is true.
     */
    private void updateProgress(float newProgress) {
        progress = newProgress;
        if (uploading) {
            broadcastProgress(this, progress);
        }
    }

    public void onUploadFinished(UploadVideoStatus.Data data, String sessionId) {
        // Ignored when reset or a newer session has replaced the static sessionId.
        if (sessionId.equals(VideoUploadPollService.sessionId)) {
            Analytics.trackEvent("create_fromLink_uploading_finished");
            // Stored first because broadcastProcessed and openEditor read it.
            uploadedData = data;
            broadcastProgress(this, 1);
            broadcastProcessed();
            openEditor();
            // Runs last because broadcasts and the notification above need uploading to still be
            // true.
            reset(this);
        }
    }

    private void onUploadFailed(String sessionId) {
        if (sessionId.equals(VideoUploadPollService.sessionId)) {
            // Runs before reset, because reset clears both uploading and pendingUrl, which these
            // calls use.
            broadcastError();
            openErrorScreen();
            reset(this);
        }
    }

    private void openEditor() {
        Intent editorIntent = NavigationProvider.getFactoryInstance().createParcelableIntent(this, EditorSource.fromUploadData(uploadedData), "link");
        showUploadNotification(editorIntent);
    }

    private void openErrorScreen() {
        // For file uploads pendingUrl keeps whatever the last link session or reset left in it.
        Intent errorIntent = NavigationProvider.getFactoryInstance().createUserIntent(this, pendingUrl);
        showUploadNotification(errorIntent);
    }

    private void showUploadNotification(Intent intent) {
        // Nothing is shown once reset has cleared uploading.
        if (!uploading) {
            return;
        }
        String text;
        String tag;
        if (intent.hasExtra(EXTRA_VIDEO_URL)) {
            text = getString(R.string.message_link_error_on_upload);
            tag = TAG_ERROR_UPLOAD_NOTIFICATION;
        } else {
            text = getString(R.string.message_link_error_on_upload_finished);
            tag = TAG_UPLOAD_NOTIFICATION;
        }
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so the
        // notification opens this intent with its current extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationManager.notify(tag,
                NOTIFICATION_UPLOAD_ID,
                new NotificationCompat.Builder(this)
                        .a(R.drawable.notify_icon)
                        .a(getString(R.string.notification_title_link_upload))
                        .e(true)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .a(text))
                        .b(text)
                        .b(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                        .a(pendingIntent)
                        .b());
        Analytics.trackEvent("Android_coubServerUploadingDone_sendNotification");
    }


    /**
     * Success, error and progress share ACTION_VIDEO_PROCESSED; receivers tell them apart by which
     * extra is present.
     */
    private void broadcastProcessed() {
        Intent intent = new Intent(ACTION_VIDEO_PROCESSED)
                .putExtra(EXTRA_COUB_VIDEO_DATA, uploadedData);
        broadcastIfUploading(intent);
    }

    private void broadcastError() {
        Intent intent = new Intent(ACTION_VIDEO_PROCESSED)
                .putExtra(EXTRA_ERROR_LINK, pendingUrl);
        broadcastIfUploading(intent);
    }

    private void broadcastIfUploading(Intent intent) {
        if (uploading) {
            LocalBroadcastManager.getInstance(this).a(intent);
        }
    }

    /**
     * Unlike the other broadcasts this one is not gated on uploading, which lets reset send its
     * zero.
     */
    private static void broadcastProgress(Context context, float progress) {
        Intent intent = new Intent(ACTION_VIDEO_PROCESSED)
                .putExtra(EXTRA_PROCESSING_PROGRESS, progress);
        LocalBroadcastManager.getInstance(context).a(intent);
    }

    // takes the id out of a status url of the form ".../<id>/status"
    private String extractStatusId(String uploadStatusUrl) {
        if (URLUtil.isValidUrl(uploadStatusUrl)) {
            // String.split drops trailing empty strings, so a trailing slash after "status" still
            // yields the id.
            String[] tokens = uploadStatusUrl.split("/");
            if (tokens.length > 1 && "status".equals(tokens[tokens.length - 1])) {
                return tokens[tokens.length - 2];
            }
        }
        return "";
    }

    private static String newSessionId() {
        // A random UUID, so each start gets an id that no earlier callback can match.
        return UUID.randomUUID().toString();
    }


    // Publishes a simulated progress that slows down as it approaches 95%.
    static class ProgressTask extends AsyncTask<Void, Float, Void> {
        /**
         * Adds 0.01 per step only while the result stays below 0.95, so it stops near 0.94 and
         * then keeps republishing that value.
         */
        float progress = 0;
        /**
         * Volatile because stop is called from other threads while doInBackground loops on its own
         * thread.
         */
        private volatile boolean stopRequested;
        private int delayMs = 1000;

        @Override
        protected Void doInBackground(Void... voids) {
            while (true) {
                // Only stop ends the loop.
                if (stopRequested) {
                    break;
                }
                if (!isCancelled()) {
                    if ((progress + 0.01F) < 0.95F) {
                        progress += 0.01f;
                    }
                    // Passed on to onProgressUpdate, which forwards it to updateProgress on the
                    // main thread.
                    publishProgress(progress);
                    // Steps wait 500 ms below 0.3, 1 s below 0.5, 2 s below 0.8, 4 s below 0.9 and
                    // 8 s beyond, so reaching 0.9 takes roughly 15 + 20 + 60 + 40 = 135 seconds.
                    if (progress < 0.3) {
                        delayMs = 500;
                    } else if (progress < 0.5) {
                        delayMs = 1000;
                    } else if (progress < 0.8) {
                        delayMs = 2000;
                    } else if (progress < 0.9) {
                        delayMs = 4000;
                    } else if (progress <= 0.95) {
                        delayMs = 8000;
                    }
                    try {
                        Thread.sleep(delayMs);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        public void stop() {
            // Takes effect at the next loop check, after the current sleep of up to 8 seconds.
            stopRequested = true;
        }
    }
}
