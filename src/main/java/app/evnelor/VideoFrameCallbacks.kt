package app.evnelor

import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Player

fun SimpleExoPlayer.attachFirstFrameListener(callback: () -> Unit) {
    // the callback is held strongly until the first frame, then the listener removes itself
    val heldCallback = callback
    addListener(object : Player.Listener {
        override fun onRenderedFirstFrame() {
            removeListener(this)
            heldCallback.invoke()
        }
    })
}
