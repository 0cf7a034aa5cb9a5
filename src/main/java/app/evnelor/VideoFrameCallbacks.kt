package app.evnelor

import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.video.VideoListener
import java.lang.ref.WeakReference

fun SimpleExoPlayer.attachFirstFrameListener(callback: () -> Unit) {
    // the callback is held weakly so the player does not keep it alive
    val weakCallback = WeakReference(callback)
    // This clears a listener set through setVideoListener. Listeners added earlier with
    // addVideoListener stay registered.
    setVideoListener(null)
    addVideoListener(object : VideoListener {
        override fun onRenderedFirstFrame() {
            weakCallback.get()?.invoke()
        }
    })
}
