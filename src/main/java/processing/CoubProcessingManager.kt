/*
 * addCoub starts one polling loop per permalink. checkProcessing asks the service and, while the
 * item is not done, schedules itself again on the main-thread handler. Once it is done,
 * onProcessingDone plays the sound, reads the item and notifies the listeners. The processing set
 * admits a permalink once and frees it on success or on any error, so a later addCoub can follow
 * that item again.
 */
package processing

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import com.evnelor.android.R
import com.evnelor.core.background.BackgroundTask
import com.evnelor.core.model.CoubVO
import com.evnelor.core.service.CoubService
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber
import java.util.Collections
import java.util.WeakHashMap

/**
 * Follows the items the server is still processing: each is checked once a second
 * (GET coubs/{permalink}/finalize_status) until it is done, then read again and handed to the
 * listeners, which are held weakly. A finished item plays a short sound.
 */
class CoubProcessingManager(private val context: Context) {

    /**
     * Permalinks that have a live check loop; an entry leaves only when its loop ends, whether by
     * success or by error.
     */
    private val processing = HashSet<String>()
    /**
     * Weak keys let the garbage collector drop a listener from this set once nothing else holds
     * it.
     */
    private val listeners: MutableSet<BackgroundTask.Listener> =
        Collections.newSetFromMap(WeakHashMap<BackgroundTask.Listener, Boolean>())
    private val handler = Handler(Looper.getMainLooper())

    fun addListener(listener: BackgroundTask.Listener) {
        listeners.add(listener)
    }

    /**
     * A done item, or one already followed, starts no second check loop.
     */
    fun addCoub(coub: CoubVO) {
        val permalink = coub.permalink ?: return
        // processing.add returns false for a permalink already in the set, which blocks a second
        // loop.
        if (coub.isDone || !processing.add(permalink)) return
        Timber.d("Coub %s added for processing...", permalink)
        checkProcessing(permalink)
    }

    private fun checkProcessing(permalink: String) {
        CoubService.getInstance().checkCoubProcessing(permalink).subscribeBy(
            onNext = { status ->
                if (status.done) {
                    onProcessingDone(permalink)
                } else {
                    // Checks again after PROCESSING_CHECK_INTERVAL (1000 ms); each retry is a
                    // fresh request.
                    handler.postDelayed({ checkProcessing(permalink) }, PROCESSING_CHECK_INTERVAL)
                }
            },
            onError = { error ->
                Timber.e(error, "processing check for %s failed", permalink)
                processing.remove(permalink)
            }
        )
    }

    private fun onProcessingDone(permalink: String) {
        playDoneSound()
        // The sound plays before the item is read, so it sounds even if the read then fails.
        CoubService.getInstance().getCoub(permalink).subscribeBy(
            onNext = { coub ->
                processing.remove(permalink)
                listeners.toList().forEach { it.onCoubUpdated(coub) }
            },
            onError = { error ->
                Timber.e(error, "reading processed %s failed", permalink)
                processing.remove(permalink)
            }
        )
    }

    private fun playDoneSound() {
        val player = MediaPlayer.create(context, R.raw.ding) ?: return
        player.setAudioAttributes(
            AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()
        )
        // Frees the player once the sound ends; otherwise each finished item would keep a player
        // alive.
        player.setOnCompletionListener { it.release() }
        player.start()
    }

    private companion object {
        const val PROCESSING_CHECK_INTERVAL = 1000L
    }
}
