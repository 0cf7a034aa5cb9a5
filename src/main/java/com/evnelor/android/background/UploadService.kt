/*
 * Runs link fetches and local video uploads as queued background work, and reports their progress
 * and results to the rest of the app through local broadcasts and notifications. The companion's
 * start functions record the link and an uploading flag in process-wide state, then enqueue an
 * intent. In onHandleWork, the intent's action picks which fetch task runs, with this service as
 * its callbacks. While a task runs, ProgressTask advances a simulated value that updateProgress
 * stores and broadcasts. A task ends through onDataFetched or onFetchFail, both of which call
 * resetUpload to clear the shared state and stop the progress task.
 */
package com.evnelor.android.background

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.AsyncTask
import android.os.Parcelable
import android.webkit.URLUtil
import androidx.core.app.JobIntentService
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.evnelor.android.R
import com.evnelor.core.entities.EditorSource
import com.evnelor.core.model.UploadAudioStatus
import com.evnelor.core.model.UploadMediaStatus
import com.evnelor.core.model.UploadVideoStatus
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.URLEncoder
import kotlinx.coroutines.cancel
import unnamed.AudioFromCoubTask
import unnamed.AudioFromUrlTask
import unnamed.Coroutines
import unnamed.FileUtils
import unnamed.MediaFetchTask
import unnamed.Navigation
import unnamed.SegmentsFromCoubTask
import unnamed.VideoFromUrlTask
import unnamed.VideoUploadTask
import unnamed.UploadCallbacks
import unnamed.Analytics
import unnamed.g7

/**
 * Serves both as the queued service and as the callbacks object handed to each fetch task, so
 * file, size, duration and MIME lookups go through this service's content resolver.
 */
class UploadService : JobIntentService(), UploadCallbacks, Coroutines {

    // static part
    companion object {
        /**
         * State lives in the companion, so it is shared by every service instance and caller in
         * the process and outlives any single job; start functions set it before enqueueing and
         * resetUpload clears it.
         */
        private var isUploading: Boolean = false
        private var progressTask: ProgressTask? = null

        private var url: String = ""
        private var progress: Float = 0f
        /**
         * Holds the last successful result, set by onDataFetched and read right after by
         * broadcastUploadResult and openEditorForVideo; resetUpload does not clear it.
         */
        private var mediaStatus: UploadMediaStatus<*>? = null

        private fun setUrl(url: String) {
            this.url = url
        }

        fun setProgress(progress: Float) {
            this.progress = progress
        }

        fun setUploading(isUploading: Boolean) {
            this.isUploading = isUploading
        }

        fun getProgress() = progress

        fun getUrl() = url

        /**
         * Broadcasts 0 so listeners drop their progress display, and asks the progress task to
         * stop, which ends its loop after the current sleep.
         */
        fun resetUpload(context: Context) {
            setUploading(false)
            setUrl("")
            setProgress(0f)
            sendProgressBroadcast(context, 0f)
            progressTask?.requestStop()
        }

        fun isUploading() = isUploading

        /**
         * Direct links are stored as given, without the http prefixing done in startAudioFromUrl.
         */
        private fun startAudioFromCoub(context: Context, url: String) {
            UploadService.setUrl(url)
            UploadService.setUploading(true)

            val intent = Intent(context, UploadService::class.java)
            intent.action = "com.evnelor.android.action.GET_AUDIO_FROM_COUB"
            intent.putExtra("extra_uri", Uri.parse(UploadService.getUrl()))
            // Every enqueue uses job id 1000, since JobIntentService expects one id per service
            // class; queued intents are handled one after another.
            JobIntentService.enqueueWork(context, UploadService::class.java, 1000, intent)
        }

        private fun startSegmentsFromCoub(context: Context, url: String) {
            UploadService.setUrl(url)
            UploadService.setUploading(true)

            val intent = Intent(context, UploadService::class.java)
            intent.action = "com.evnelor.android.action.GET_SEGMENTS_FROM_COUB"
            intent.putExtra("extra_uri", Uri.parse(UploadService.getUrl()))

            JobIntentService.enqueueWork(context, UploadService::class.java, 1000, intent)
        }

        fun startAudioFromUrl(context: Context, url: String) {
            if (FileUtils.isDirectLink(url)) {
                startAudioFromCoub(context, url)
                return
            }

            if (URLUtil.isValidUrl(url)) {
                setUrl(url)
            } else {
                setUrl("http://$url")
            }

            setUploading(true)

            val intent = Intent(context, UploadService::class.java)
            intent.action = "com.evnelor.android.action.FETCH_AUDIO_FROM_URL"
            intent.putExtra("extra_uri", Uri.parse(getUrl()))
            JobIntentService.enqueueWork(context, UploadService::class.java, 1000, intent)
        }

        /**
         * Same normalising as startAudioFromUrl, but direct links go to the segments task and
         * other links to the video fetch action.
         */
        fun startVideoFromUrl(context: Context, url: String) {
            if (FileUtils.isDirectLink(url)) {
                startSegmentsFromCoub(context, url)
                return
            }

            if (URLUtil.isValidUrl(url)) {
                setUrl(url)
            } else {
                setUrl("http://$url")
            }

            setUploading(true)
            val intent = Intent(context, UploadService::class.java)
            intent.action = "com.evnelor.android.action.FETCH_VIDEO_FROM_URL"
            intent.putExtra("extra_uri", Uri.parse(getUrl()))
            JobIntentService.enqueueWork(context, UploadService::class.java, 1000, intent)
        }

        val supportedHosts = arrayOf(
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
            "vine.co")

        /**
         * Takes a local uri rather than a link, so the url field keeps whatever value it had.
         */
        fun startVideoUpload(context: Context, uri: Uri) {
            val notificationIntent = Intent(context, UploadService::class.java)

            setUploading(true)

            val encodedAnd = URLEncoder.encode("&", "UTF-8")
            val encodedQuestion = URLEncoder.encode("?", "UTF-8")
            var uriStr = uri.toString()
            uriStr = uriStr.replace("?", encodedQuestion).replace("&", encodedAnd)

            val tmpUri = Uri.parse(uriStr)
            notificationIntent.action = "com.evnelor.android.action.UPLOAD_VIDEO"
            notificationIntent.putExtra("extra_uri", tmpUri)
            JobIntentService.enqueueWork(context, UploadService::class.java, 1000, notificationIntent)
        }

        /**
         * Listeners receive 0 on reset, simulated values below 0.95 while uploading, and 1 on
         * success.
         */
        private fun sendProgressBroadcast(context: Context, progress: Float) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("com.evnelor.android.action.VIDEO_PROCESSED")
                .putExtra("com.evnelor.android.extra.PROCESSING_PROGRESS", progress))
        }
    }

    // Advances a simulated progress value until stop is requested
    class ProgressTask internal constructor(s: UploadService) : AsyncTask<Void, Float, Void>() {
        /**
         * Weak, so the long-running loop does not keep a finished service alive; once the service
         * is collected, updates are dropped.
         */
        private val serviceRef = WeakReference(s)

        /**
         * Volatile because requestStop is called from a thread other than the loop that reads it.
         */
        @Volatile
        private var stopRequested: Boolean = false

        internal var progress: Float = 0.toFloat()
        internal var interval = 1000

        fun requestStop() {
            stopRequested = true
        }

        override fun doInBackground(vararg voids: Void): Void? {
            // Each tick adds 0.01 only while the sum stays under 0.95, so progress stalls just
            // below 0.95 until stopped. The sleep grows with progress: roughly 30 ticks at 500 ms
            // to reach 0.3, 20 at 1 s to 0.5, 30 at 2 s to 0.8, 10 at 4 s to 0.9, then 8 s per
            // tick.
            while (!stopRequested) {
                if (isCancelled) {
                    continue
                }

                val increment = 0.01f
                if (progress + increment < 0.95f) {
                    progress += increment
                }
                publishProgress(progress)

                if (progress < 0.3) {
                    interval = 500
                } else if (progress < 0.5) {
                    interval = 1000
                } else if (progress < 0.8) {
                    interval = 2000
                } else if (progress < 0.9) {
                    interval = 4000
                } else if (progress <= 0.95) {
                    interval = 8000
                }

                try {
                    // An interrupt is only logged and the loop carries on; only requestStop ends
                    // it.
                    Thread.sleep(interval.toLong())
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

            }
            return null
        }


        /**
         * Runs on the main thread; the background loop reaches the service only through this
         * callback and the weak reference.
         */
        override fun onProgressUpdate(vararg values: Float?) {
            super.onProgressUpdate(*values)
            val s = serviceRef.get()
            if (s != null) {
                s.updateProgress(values[0] ?: 0f)
            }
        }
    }

    // instance part
    private var currentTask: MediaFetchTask<*>? = null

    // handle cancellation of job
    override fun onStopCurrentWork(): Boolean {
        // Cancels this service's coroutine context and drops the task; returning true asks
        // JobIntentService to reschedule the interrupted work.
        coroutineContext.cancel()
        currentTask = null
        return true
    }

    override fun onFetchFail(openLinkInBrowser: Boolean) {
        broadcastErrorLink()

        if (openLinkInBrowser) {
            openLink()
        }
        // Last, since broadcastErrorLink and openLink read the url that resetUpload clears.
        resetUpload(this)
    }

    override fun <I : Parcelable> onDataFetched(data: UploadMediaStatus<I>) {
        // resetUpload broadcasts 0 first, so the later broadcast of 1 is the last progress value
        // listeners see; mediaStatus must be assigned before the two calls below, which read it.
        resetUpload(this)

        Analytics.logEvent("create_fromLink_uploading_finished")
        UploadService.mediaStatus = data
        sendProgressBroadcast(this, 1f)

        broadcastUploadResult()
        openEditorForVideo()
    }

    @Throws(IOException::class)
    override fun copyToFile(dest: String, uri: Uri) {
        // If the resolver yields no stream, nothing is written and no error is raised; use closes
        // the stream either way.
        contentResolver.openInputStream(uri)?.use {
            FileUtils.copy(it, File(dest))
        }
    }

    @Throws(IOException::class)
    override fun getFileSize(uri: Uri): Int {
        // available gives the bytes readable without blocking, which is returned as the size; with
        // no stream, Integer.MAX_VALUE is returned.
        return contentResolver.openInputStream(uri)?.use {
            it.available()
        } ?: Integer.MAX_VALUE
    }

    override fun getCacheDirPath(): String? {
        // Null when shared storage is unavailable.
        return externalCacheDir?.absolutePath
    }

    override fun startProgressUpdates() {
        progressTask = ProgressTask(this)
        // The thread pool executor lets this task run alongside other AsyncTasks instead of
        // queuing behind them on the serial default executor.
        progressTask?.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    override fun getDuration(uri: Uri): Long {
        val mimeType = FileUtils.getMimeType(uri)

        // GIFs report 0 without opening the retriever; other media return the metadata duration in
        // milliseconds, and the retriever is released even when parsing throws.
        if (mimeType == "image/gif") {
            return 0L
        }

        val mediaMetadataRetriever = MediaMetadataRetriever()
        try {
            mediaMetadataRetriever.setDataSource(this, uri)
            val metadata = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            return java.lang.Long.parseLong(metadata)
        } finally {
            mediaMetadataRetriever.release()
        }
    }

    override fun onHandleWork(intent: Intent) {
        // Runs on JobIntentService's background thread; an unknown action leaves currentTask null,
        // so no fetch happens.
        currentTask = when (intent.action) {
            "com.evnelor.android.action.GET_SEGMENTS_FROM_COUB" -> SegmentsFromCoubTask(this)
            "com.evnelor.android.action.UPLOAD_VIDEO" -> VideoUploadTask(this)
            "com.evnelor.android.action.FETCH_AUDIO_FROM_URL" -> AudioFromUrlTask(this)
            "com.evnelor.android.action.FETCH_VIDEO_FROM_URL" -> VideoFromUrlTask(this)
            "com.evnelor.android.action.GET_AUDIO_FROM_COUB" -> AudioFromCoubTask(this)
            else -> null
        }

        // Null when the extra is absent; it is passed to fetch as is.
        val uri: Uri? = intent.getParcelableExtra("extra_uri")
        currentTask?.fetch(uri, this)

    }

    @Throws(Exception::class)
    override fun getMimeType(uri: Uri): String {
        val mediaMetadataRetriever = MediaMetadataRetriever()
        try {
            mediaMetadataRetriever.setDataSource(this, uri)
            // Any retriever failure falls back to FileUtils.getMimeType, and to an empty string
            // when that returns null; release runs before either value is returned.
            return mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
        } catch (e: Exception) {
            return FileUtils.getMimeType(uri) ?: ""
        } finally {
            mediaMetadataRetriever.release()
        }
    }

    private fun openLink() {
        // The url is read from the companion, so this must run before resetUpload clears it.
        val webIntent = Navigation.getInstance()
            .createUrlIntent(this, url)
        showNotification(webIntent)
    }

    private fun broadcastErrorLink() {
        val intent = Intent("com.evnelor.android.action.VIDEO_PROCESSED")
            .putExtra("com.evnelor.android.extra.ERROR_LINK", url)
        sendLocalBroadcast(intent)
    }

    private fun broadcastUploadResult() {
        // Reads mediaStatus from the companion, so it must follow the assignment in onDataFetched.
        val intent = Intent("com.evnelor.android.action.VIDEO_PROCESSED").putExtra("com.evnelor.android.extra.COUB_VIDEO_DATA", mediaStatus)
        sendLocalBroadcast(intent)
    }

    private fun openEditorForVideo() {
        val mediaStatus = UploadService.mediaStatus

        val data = mediaStatus?.data
        // Only video results post a notification that opens the editor; audio and null results
        // post nothing.
        if (data is UploadVideoStatus) {
            @Suppress("UNCHECKED_CAST")
            val intent = Navigation.getInstance().createEditorIntent(
                this,
                EditorSource.fromUploadStatus(mediaStatus as UploadMediaStatus<UploadVideoStatus>),
                "link"
            )
            showNotification(intent)
        } else if (data is UploadAudioStatus) {
            // no editor is opened for audio
        }

    }

    private fun sendLocalBroadcast(intent: Intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    private fun showNotification(intent: Intent) {
        val notificationText: String
        val tag: String

        // The VIDEO_URL extra selects the error text and tag; any other intent counts as success.
        if (intent.hasExtra("com.evnelor.android.ui.extra.VIDEO_URL")) {
            notificationText = getString(R.string.error_upload)
            tag = "com.evnelor.android.tag.ERROR_UPLOAD_NOTIFICATION"
        } else {
            notificationText = getString(R.string.video_upload_success)
            tag = "com.evnelor.android.tag.UPLOAD_NOTIFICATION"
        }

        val notificationManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent for a
        // matching intent, so the notification carries the newest extras.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT)

        val builder = g7.c(this, "com.evnelor.android.EDITOR")
        builder.e(R.drawable.ic_notification)
        builder.b(getString(R.string.app_name))
        builder.a(true)
        val style = g7.b()
        style.a(notificationText)
        builder.a(style)
        builder.a(notificationText)
        builder.c(7)
        builder.a(pendingIntent)

        // Notifications with the same tag and id 100 replace each other, so at most one error and
        // one success notification are shown at a time.
        notificationManager.notify(tag, 100, builder.a())

        Analytics.logEvent("Android_coubServerUploadingDone_sendNotification")
    }

    private fun updateProgress(progress: Float) {
        // Every tick is stored, but a broadcast goes out only while uploading, so ticks that
        // arrive after resetUpload are not sent.
        UploadService.progress = progress
        if (isUploading) {
            sendProgressBroadcast(this, UploadService.progress)
        }
    }
}
