/*
 * Runs media uploads and URL fetches as queued background work. Static starters build an intent
 * with an action and a uuid drawn from the video or audio id sequence, enqueue it, and return that
 * uuid. onHandleWork picks an uploader by action and registers its coroutine job. The uploader
 * then reports back through the listener callbacks, which start a progress poll task, forward
 * progress, success and error into the transfer repository, and post a notification. The companion
 * maps of jobs and poll tasks are keyed by uuid and shared by all instances. Success, error and
 * explicit cancels remove both entries.
 */
package com.evnelor.android.editor.domain.upload

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.AsyncTask
import android.webkit.URLUtil
import app.editor.api.UploadApi
import app.editor.api.UploadService2
import androidx.core.app.JobIntentService
import app.progress.InjectableUploadService
import app.progress.ProgressPollTask
import app.progress.UploadListener
import app.resources2.NavigationDelegate
import app.ui.copyToFile
import app.ui.getMimeType
import app.ui.isCoubViewUrl
import app.upload3.AbstractUploader
import app.upload3.DraftUploader
import app.upload3.MediaSourceUploader
import app.upload3.MediaUploader
import app.upload3.UploadManager
import app.upload.UploadNotifier
import app.upload3.VideoUploader
import com.evnelor.android.editor.data.repository.MediaSourceRepository
import com.evnelor.core.background.CoroutineContextProvider
import com.evnelor.core.model.UploadMediaStatus
import com.evnelor.core.model.UploadVideoStatus
import transfer.TransferRepository
import transfer.TransferStatus
import upload.MediaSourceUploader as MediaSourceUploader2
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import java.io.File
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject

/**
 * State that callers reach without an instance lives in the companion object. Instance members
 * serve the callbacks of the handler started in onHandleWork.
 */
class UploadService :
        InjectableUploadService(),
        UploadListener,
        CoroutineContextProvider {

    @Inject
    lateinit var notificationManager: UploadNotifier

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    /**
     * Receives every progress, success and error status, each keyed by the transfer uuid.
     */
    @Inject
    lateinit var transferStatusHandler: TransferRepository

    @Inject
    lateinit var uploadApi: UploadApi

    @Inject
    lateinit var editorApi: UploadService2

    @Inject
    lateinit var mediaSourceRepository: MediaSourceRepository

    /**
     * The uploader for the work item being handled. It is set in onHandleWork and cleared when the
     * system stops the work.
     */
    var currentHandler: AbstractUploader? = null

    /**
     * Only a video status posts a notification; other statuses are only recorded in the
     * repository. It reads the shared lastMediaStatus, which onUploadStatusChanged stores just
     * before calling it.
     */
    private fun openEditorIfVideoReady() {
        if (lastMediaStatus?.data is UploadVideoStatus) {
            val intent = NavigationDelegate.requireInstance().createCoubPageIntent(this, null)
            notificationManager.showUploadNotification(intent, isError = false)
        }
    }

    /**
     * Polls on the thread-pool executor so several poll tasks can run at once instead of queueing
     * on AsyncTask's serial default. Registering the task lets cancelByUuid stop it later.
     */
    override fun onUploadStarted(uuid: String) {
        val task = ProgressPollTask(uuid, this)
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        registerTask(uuid, task)
    }

    /**
     * Tracking is dropped first, so any later progress for this uuid is ignored by
     * onUploadProgress. The error is then recorded, and only a critical error posts the
     * notification flagged as an error.
     */
    override fun onUploadError(uuid: String, error: Throwable, isCritical: Boolean) {
        cancelUpload(uuid)
        transferStatusHandler.update(TransferStatus.UploadError(uuid, error))
        if (isCritical) openEditor()
    }

    /**
     * Reports the bytes readable without blocking from the opened stream. When the resolver
     * returns no stream, the size is Integer.MAX_VALUE.
     */
    override fun getMediaSize(uri: Uri): Int {
        return contentResolver.openInputStream(uri)?.use { it.available() } ?: Integer.MAX_VALUE
    }

    /**
     * Returns a MIME type, not a path. It comes from the media metadata, or an empty string if
     * that key is absent. If setting the source or reading throws, the type is derived from the
     * URI itself, again falling back to an empty string. The outer finally releases the retriever
     * on every path.
     */
    override fun getMediaPath(uri: Uri): String {
        val retriever = MediaMetadataRetriever()
        try {
            try {
                retriever.setDataSource(this, uri)
                return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
                        ?: ""
            } catch (ex: Exception) {
                return uri.getMimeType() ?: ""
            }
        } finally {
            retriever.release()
        }
    }

    /**
     * Copies the content behind the URI into the file at dest. Nothing is written when the
     * resolver returns no stream.
     */
    override fun onMediaPrepared(dest: String, uri: Uri) {
        contentResolver.openInputStream(uri)?.use {
            it.copyToFile(File(dest))
        }
    }

    /**
     * Resolves to the absolute path of the external cache directory, or null when that storage is
     * unavailable.
     */
    override val uploadToken: String?
        get() = externalCacheDir?.absolutePath

    /**
     * Order matters here. Tracking for the uuid is dropped before success is published, and
     * lastMediaStatus is stored before openEditorIfVideoReady reads it.
     */
    override fun onUploadStatusChanged(uuid: String, data: UploadMediaStatus<*>) {
        cancelUpload(uuid)
        lastMediaStatus = data
        transferStatusHandler.update(TransferStatus.UploadSuccess(uuid, data))
        openEditorIfVideoReady()
    }

    /**
     * GIF URIs report zero without touching the retriever. For all other URIs, the duration
     * metadata in milliseconds is parsed to a Long, and the retriever is released even if parsing
     * throws.
     */
    override fun getMediaDuration(uri: Uri): Long {
        if (uri.getMimeType() == "image/gif") return 0
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(this, uri)
            return retriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                .orEmpty()
                .toLong()
        } finally {
            retriever.release()
        }
    }

    /**
     * Progress is published only while a job is registered for the uuid, so callbacks arriving
     * after success, error or cancel are dropped.
     */
    override fun onUploadProgress(uuid: String, progress: Float) {
        if (isActive(uuid)) {
            transferStatusHandler.update(TransferStatus.UploadProgress(uuid, progress))
        }
    }

    /**
     * A missing uuid extra becomes an empty string. For example, ACTION_UPLOAD_VIDEO builds a
     * VideoUploader, and launchUpload starts it with the URI extra and this service. The returned
     * job is registered under the uuid so isActive and isUploading see it. An unknown action
     * yields no handler, and nothing is registered.
     */
    override fun onHandleWork(intent: Intent) {
        val uuid = intent.getStringExtra(EXTRA_UUID).orEmpty()
        val handler = when (intent.action) {
            ACTION_UPLOAD_AUDIO ->
                MediaUploader(mediaSourceRepository, sharedPreferences, this, editorApi, uploadApi)
            ACTION_UPLOAD_VIDEO ->
                VideoUploader(mediaSourceRepository, sharedPreferences, this, editorApi, uploadApi)
            ACTION_FETCH_VIDEO_FROM_URL ->
                UploadManager(sharedPreferences, this, editorApi)
            ACTION_FETCH_AUDIO_FROM_URL ->
                MediaSourceUploader2(mediaSourceRepository, sharedPreferences, this, editorApi)
            ACTION_GET_AUDIO_FROM_COUB ->
                MediaSourceUploader(mediaSourceRepository, sharedPreferences, this, editorApi)
            ACTION_GET_SEGMENTS_FROM_COUB ->
                DraftUploader(sharedPreferences, this, editorApi)
            else -> null
        }
        currentHandler = handler
        val job = handler?.launchUpload(uuid, intent.getParcelableExtra(EXTRA_URI), this)

        job?.let { registerJob(uuid, job) }
    }

    /**
     * Cancels the coroutine context the handlers run in and returns true, which tells
     * JobIntentService to reschedule the stopped work.
     */
    override fun onStopCurrentWork(): Boolean {
        coroutineContext.cancel()
        currentHandler = null
        return true
    }

    /**
     * Posts the notification flagged as an error; within this class only onUploadError calls it,
     * for critical errors.
     */
    private fun openEditor() {
        val intent = NavigationDelegate.requireInstance().createCoubPageIntent(this, null)
        notificationManager.showUploadNotification(intent, true)
    }

    companion object {
        private const val ACTION_GET_SEGMENTS_FROM_COUB = "com.evnelor.android.action.GET_SEGMENTS_FROM_COUB"
        private const val ACTION_UPLOAD_AUDIO = "com.evnelor.android.action.UPLOAD_AUDIO"
        private const val ACTION_UPLOAD_VIDEO = "com.evnelor.android.action.UPLOAD_VIDEO"
        private const val ACTION_FETCH_AUDIO_FROM_URL = "com.evnelor.android.action.FETCH_AUDIO_FROM_URL"
        private const val ACTION_FETCH_VIDEO_FROM_URL = "com.evnelor.android.action.FETCH_VIDEO_FROM_URL"
        private const val ACTION_GET_AUDIO_FROM_COUB = "com.evnelor.android.action.GET_AUDIO_FROM_COUB"
        private const val EXTRA_UUID = "extra_uuid"
        private const val EXTRA_URI = "extra_uri"

        val externalHosts =
                arrayOf(
                    "carambatv.ru",
                    "collegehumor.com",
                    "dailymotion.com",
                    "funnyordie.com",
                    "gfycat.com",
                    "imgur.com",
                    "instagram.com",
                    "liveleak.com",
                    "tet.tv",
                    "tumblr.com",
                    "twitter.com",
                    "vevo.com",
                    "vimeo.com",
                    "vk.com",
                    "wimp.com",
                    "screen.yahoo.com",
                    "facebook.com",
                    "m.facebook.com",
                    "gfycat.com",
                    "zippy.gfycat.com",
                    "giant.gfycat.com",
                    "imgur.com",
                    "i.imgur.com",
                    "youtube.com",
                    "m.youtube.com",
                    "youtu.be",
                    "evnelor.com",
                    "vine.co"
                )

        /**
         * The last status delivered to any instance. Keeping it in the companion shares it across
         * service instances.
         */
        private var lastMediaStatus: UploadMediaStatus<*>? = null

        /**
         * Concurrent maps, because they can be reached from the work thread, from progress and
         * status callbacks, and from callers of the static methods. Both are keyed by transfer
         * uuid.
         */
        private val activeJobs: ConcurrentHashMap<String, Job> = ConcurrentHashMap()
        private val activeTasks: ConcurrentHashMap<String, ProgressPollTask> = ConcurrentHashMap()

        /**
         * The link of the video being fetched for a new item; MainActivity hands it to the Create
         * tab when the tab is opened while the fetch runs.
         */
        @Volatile
        private var creationLink: String? = null

        /** True while a fetch or upload of this service runs. */
        fun isUploading() = activeJobs.isNotEmpty()

        /**
         * Null until startFetchVideo runs, and null again once openEditor(context) clears it.
         */
        fun getCreationLink(): String? = creationLink

        /** The editor was opened for the fetched video: its link is done with. */
        fun openEditor(context: Context) {
            creationLink = null
        }

        fun startFetchVideo(context: Context, url: String): String {
            creationLink = url
            if (url.isCoubViewUrl()) {
                return requestSegmentsFromCoub(context, url)
            }
            val uri = Uri.parse(if (URLUtil.isValidUrl(url)) url else "https://$url")
            val uuid = resolveChannel(ACTION_FETCH_VIDEO_FROM_URL)
            val intent = Intent(context, UploadService::class.java)
                    .setAction(ACTION_FETCH_VIDEO_FROM_URL)
                    .putExtra(EXTRA_UUID, uuid)
                    .putExtra(EXTRA_URI, uri)
            // Every enqueue in this class uses the same job id. JobIntentService expects one id
            // per service class, so a new starter must keep this value.
            JobIntentService.enqueueWork(context, UploadService::class.java, 1000, intent)
            return uuid
        }

        /**
         * Follows the same path as startFetchVideo, but with audio ids and the audio handler, and
         * it leaves the creation link untouched.
         */
        fun startFetchAudio(context: Context, url: String): String {
            if (url.isCoubViewUrl()) {
                return requestAudioFromCoub(context, url)
            }
            val uri = Uri.parse(if (URLUtil.isValidUrl(url)) url else "https://$url")
            val uuid = resolveChannel(ACTION_FETCH_AUDIO_FROM_URL)
            val intent = Intent(context, UploadService::class.java)
                    .setAction(ACTION_FETCH_AUDIO_FROM_URL)
                    .putExtra(EXTRA_UUID, uuid)
                    .putExtra(EXTRA_URI, uri)
            JobIntentService.enqueueWork(context, UploadService::class.java, 1000, intent)
            return uuid
        }

        fun uploadAudioFile(context: Context, dataUri: Uri): String {
            return enqueueUpload(context, dataUri, ACTION_UPLOAD_AUDIO)
        }

        fun uploadVideoFile(context: Context, dataUri: Uri): String {
            return enqueueUpload(context, dataUri, ACTION_UPLOAD_VIDEO)
        }

        /**
         * Parses the URL as given, without the https fallback that the fetch starters apply.
         */
        fun requestSegmentsFromCoub(context: Context, url: String): String {
            val uuid = resolveChannel(ACTION_GET_SEGMENTS_FROM_COUB)
            val intent = Intent(context, UploadService::class.java)
                    .setAction(ACTION_GET_SEGMENTS_FROM_COUB)
                    .putExtra(EXTRA_UUID, uuid)
                    .putExtra(EXTRA_URI, Uri.parse(url))
            JobIntentService.enqueueWork(context, UploadService::class.java, 1000, intent)
            return uuid
        }

        fun requestAudioFromCoub(context: Context, url: String): String {
            val uuid = resolveChannel(ACTION_GET_AUDIO_FROM_COUB)
            val intent = Intent(context, UploadService::class.java)
                    .setAction(ACTION_GET_AUDIO_FROM_COUB)
                    .putExtra(EXTRA_UUID, uuid)
                    .putExtra(EXTRA_URI, Uri.parse(url))
            JobIntentService.enqueueWork(context, UploadService::class.java, 1000, intent)
            return uuid
        }

        /**
         * Stops the job and poll task for one uuid. An unknown uuid is a no-op.
         */
        fun cancelUpload(uuid: String) = cancelByUuid(uuid)

        fun stopAll() = cancelEverything()

        /**
         * Only jobs count, so a poll task alone does not make a uuid active.
         */
        fun isActive(uuid: String) = activeJobs.containsKey(uuid)

        private fun enqueueUpload(context: Context, dataUri: Uri, action: String): String {
            val questionEscaped = URLEncoder.encode("?", "UTF-8")
            val ampersandEscaped = URLEncoder.encode("&", "UTF-8")
            // Percent-encode '?' and '&' in the URI string before parsing it again
            var escapedUri = dataUri.toString()
            escapedUri = escapedUri.replace("?", questionEscaped)
            escapedUri = escapedUri.replace("&", ampersandEscaped)
            val uri = Uri.parse(escapedUri)
            val uuid = resolveChannel(action)
            val intent = Intent(context, UploadService::class.java)
                    .setAction(action)
                    .putExtra(EXTRA_UUID, uuid)
                    .putExtra(EXTRA_URI, uri)
            JobIntentService.enqueueWork(context, UploadService::class.java, 1000, intent)
            return uuid
        }

        /**
         * Any other action yields an empty uuid.
         */
        private fun resolveChannel(action: String): String {
            // Video actions take ids from the video sequence, and audio actions take them from the
            // audio sequence.
            return when (action) {
                ACTION_FETCH_VIDEO_FROM_URL, ACTION_UPLOAD_VIDEO, ACTION_GET_SEGMENTS_FROM_COUB ->
                    TransferStatus.segmentId()
                ACTION_FETCH_AUDIO_FROM_URL, ACTION_GET_AUDIO_FROM_COUB, ACTION_UPLOAD_AUDIO ->
                    TransferStatus.audioId()
                else -> ""
            }
        }

        /**
         * Jobs are cancelled before their map is cleared. Each poll task is stopped first and then
         * cancelled with thread interruption.
         */
        private fun cancelEverything() {
            activeJobs.values.forEach { it.cancel() }
            activeJobs.clear()
            activeTasks.values.forEach {
                it.stop()
                it.cancel(true)
            }
            activeTasks.clear()
        }

        /**
         * Because remove returns the entry, each job or task is cancelled at most once, even if
         * this runs twice for the same uuid.
         */
        private fun cancelByUuid(uuid: String) {
            activeJobs.remove(uuid)?.apply {
                cancel()
            }
            activeTasks.remove(uuid)?.apply {
                stop()
                cancel(true)
            }
        }

        /**
         * Replaces any task already stored under the same uuid; registerJob below does the same
         * for jobs.
         */
        fun registerTask(uuid: String, task: ProgressPollTask) = activeTasks.put(uuid, task)

        fun registerJob(uuid: String, job: Job) = activeJobs.put(uuid, job)
    }
}
