/*
 * The three arguments are read lazily, so newInstance or newInstanceWithTitle must have set them
 * before onStart runs. onStart builds one chain: it polls the status every POLL_INTERVAL_SECONDS,
 * keeps the first ready answer and turns it into a video url. downloadFile then fetches that url
 * into the cache, and the chain switches to the main thread for onFileReady or onError. Both ends
 * dismiss the sheet, and addDisposable ties the subscription to the sheet, so a stop drops it and
 * the next start builds it again.
 */
package app.sheets

import android.app.Dialog
import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import app.download.MediaDownloadQueue
import app.resources2.NavigationDelegate
import app.ui.showMessageToast
import app.util.DownloadListenerAdapter
import com.evnelor.android.App
import com.evnelor.android.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit
import ui.binding.ProgressMessageBinding

/**
 * Fetches the shareable video file of an item link: asks the server for the item's share video
 * (coubs/{permalink}/share_video_status) until it is ready, downloads it with its progress shown,
 * then hands the file on. Opened by newInstance the file goes to the system share chooser
 * (openUriWithChooser); opened by newInstanceWithTitle it is saved to the device's movies.
 */
class UrlBottomSheet : DisposableBottomSheet() {

    /**
     * requireNotNull throws IllegalArgumentException on first use if the sheet was made without
     * EXTRA_URL; both factories set it.
     */
    private val url: CharSequence by lazy { requireNotNull(arguments?.getCharSequence(EXTRA_URL)) }

    /**
     * An absent screen becomes an empty string; it is only passed on to openUriWithChooser.
     */
    private val screen: String by lazy { arguments?.getString(EXTRA_SCREEN).orEmpty() }

    /**
     * True when the file is saved rather than shared.
     */
    private val download: Boolean by lazy { arguments?.getBoolean(EXTRA_DOWNLOAD) ?: false }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = BottomSheetDialog(requireContext(), theme)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.progress_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = ShareBindingFactory().bind(this) as ProgressMessageBinding
        // Save mode shows the downloading message; share mode says the item is processing.
        binding.message.setText(if (download) R.string.downloading else R.string.coub_is_processing)
    }

    /**
     * Runs on every start: DisposableBottomSheet drops the subscription on stop, and the download
     * queue hands an equal running download its new listener.
     */
    override fun onStart() {
        super.onStart()
        val binding = ShareBindingFactory().bind(this) as ProgressMessageBinding
        // The permalink is the url's last path segment: a path ending in "/view/abc1" gives
        // "abc1", and a url with no path gives an empty permalink.
        val permalink = Uri.parse(url.toString()).lastPathSegment.orEmpty()
        // repeatWhen asks again two seconds after each answer, filter drops answers that are not
        // ready, and firstOrError stops polling at the first ready one. A null from ShareUrlMapper
        // fails the chain through !! and ends in onError.
        App.instance.coubRepository.getShareVideoStatus(permalink)
            .repeatWhen { it.delay(POLL_INTERVAL_SECONDS, TimeUnit.SECONDS) }
            .filter(ReadyUrlFilter)
            .map { ShareUrlMapper(it)!! }
            .firstOrError()
            .flatMapObservable { downloadFile(it, permalink, IntegerConsumer(Consumer { binding.progressBar.progress = it })) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UriConsumer(Consumer { onFileReady(it) }), ThrowableConsumer(Consumer { onError() }))
            .addDisposable()
    }

    /**
     * Emits the downloaded file's content uri once the download ends; progress goes to
     * onProgress as whole percents.
     */
    private fun downloadFile(videoUrl: String, permalink: String, onProgress: (Int) -> Unit): Observable<Uri> {
        val context = requireContext().applicationContext
        // Each file is named after its permalink under the cache's share folder, so permalink
        // "abc1" always maps to share/abc1.mp4.
        val dir = File(context.cacheDir, "share").apply { mkdirs() }
        val file = File(dir, "$permalink.mp4")
        // Single.create turns the queue's callbacks into one emission. Unlike onError, tryOnError
        // does not pass the error to RxJavaPlugins once the subscriber is gone.
        return Single.create<Uri> { emitter ->
            MediaDownloadQueue.enqueue(context, MediaDownloadQueue.MediaSource(videoUrl, file.absolutePath),
                object : DownloadListenerAdapter() {
                    override fun onStart(id: String?) = Unit

                    override fun onProgress(progress: Float) {
                        FloatToRoundedInt(progress)?.let(onProgress)
                    }

                    override fun onSuccess(destinationPath: String, id: String?) {
                        // The authority must match a FileProvider the app declares as packageName
                        // plus ".fileprovider"; both the chooser and saveToMovies read the
                        // resulting content uri.
                        emitter.onSuccess(FileProvider.getUriForFile(context,
                            "${context.packageName}.fileprovider", File(destinationPath)))
                    }

                    override fun onError(e: Exception) {
                        emitter.tryOnError(e)
                    }

                    override fun onCancelled() {
                        // A cancelled download becomes an error, so the user sees the error toast
                        // rather than a sheet that waits forever.
                        emitter.tryOnError(IllegalStateException("download cancelled"))
                    }
                })
        }.toObservable().subscribeOn(Schedulers.io())
    }

    private fun onFileReady(uri: Uri) {
        // With no activity attached, the result is dropped and the sheet is not dismissed.
        val activity = activity ?: return
        if (download) {
            saveToMovies(uri)
            activity.showMessageToast(getString(R.string.popup_title_coub_downloaded))
        } else {
            NavigationDelegate.requireInstance().openUriWithChooser(activity, uri, url.toString(), screen)
        }
        // dismissAllowingStateLoss does not throw when the host's state has already been saved.
        dismissAllowingStateLoss()
    }

    private fun saveToMovies(uri: Uri) {
        val resolver = requireContext().contentResolver
        val name = uri.lastPathSegment ?: "video.mp4"
        val values = ContentValues().apply {
            put(MediaStore.Video.Media.DISPLAY_NAME, name)
            put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
            // RELATIVE_PATH exists only from Android 10; older versions leave it unset.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES)
            }
        }
        // A null insert ends the save without copying.
        val target = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values) ?: return
        // The cached file is read back through its content uri and streamed into the new store
        // entry. use closes both streams, and a null stream skips the copy.
        resolver.openInputStream(uri)?.use { input ->
            resolver.openOutputStream(target)?.use { input.copyTo(it) }
        }
    }

    private fun onError() {
        activity?.showMessageToast(getString(R.string.common_error_try_later))
        dismissAllowingStateLoss()
    }

    companion object {
        private const val EXTRA_URL = "arg_url"
        private const val EXTRA_SCREEN = "arg_screen"
        private const val EXTRA_DOWNLOAD = "arg_download"
        private const val POLL_INTERVAL_SECONDS = 2L

        /**
         * Shares the item's video file through the system chooser.
         */
        fun newInstance(url: CharSequence, screen: String) = UrlBottomSheet().apply {
            arguments = bundleOf(EXTRA_URL to url, EXTRA_SCREEN to screen, EXTRA_DOWNLOAD to false)
        }

        /**
         * Saves the item's video file; the sheet is titled as a download.
         */
        fun newInstanceWithTitle(url: CharSequence, screen: String) = UrlBottomSheet().apply {
            // This differs from newInstance only in EXTRA_DOWNLOAD being true.
            arguments = bundleOf(EXTRA_URL to url, EXTRA_SCREEN to screen, EXTRA_DOWNLOAD to true)
        }
    }
}
