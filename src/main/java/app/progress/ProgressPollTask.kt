/*
 * Simulates progress for the upload identified by uuid. A background loop raises progress by 0.01
 * per step, capped below 0.95, and publishes each value, which AsyncTask delivers on the UI thread
 * to the listener. The loop runs until stop() is called or the task is cancelled, and the listener
 * is held through a WeakReference, so the task does not keep it reachable.
 */
package app.progress

import android.os.AsyncTask
import java.lang.ref.WeakReference

class ProgressPollTask(val uuid: String, s: UploadListener) :
    AsyncTask<Void?, Float?, Void?>() {
    /**
     * Volatile, so a stop() call from another thread is seen by the background loop.
     */
    @Volatile
    var stopped = false
    var progress = 0.0f
    var delayMillis = 1000
    private val listenerRef: WeakReference<UploadListener?>?

    init {
        listenerRef = WeakReference<UploadListener?>(s)
    }

    // Moves the progress towards 95% in small steps, waiting longer between steps as it grows
    override fun doInBackground(vararg voids: Void?): Void? {
        while (!stopped && !isCancelled) {
            if (!isCancelled) {
                // At about 0.94, one more step would reach 0.95, so progress stops rising and the
                // same value keeps being republished.
                if (progress + 0.01f < 0.95f) {
                    progress += 0.01f
                }
                publishProgress(progress)
                // The delay grows with progress: 0.2 waits 500 ms, 0.6 waits 2000 ms and 0.93
                // waits 8000 ms.
                if (progress < 0.3) {
                    delayMillis = 500
                } else if (progress < 0.5) {
                    delayMillis = 1000
                } else if (progress < 0.8) {
                    delayMillis = 2000
                } else if (progress < 0.9) {
                    delayMillis = 4000
                } else if (progress <= 0.95) {
                    delayMillis = 8000
                }
                try {
                    Thread.sleep(delayMillis.toLong())
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }

    override fun onProgressUpdate(vararg values: Float?) {
        // If the listener has been garbage-collected, the update is dropped.
        val listener = listenerRef!!.get()
        if (listener != null) {
            listener.onUploadProgress(uuid, values[0] ?: 0.0f)
        }
    }

    fun stop() {
        this.stopped = true
    }
}
