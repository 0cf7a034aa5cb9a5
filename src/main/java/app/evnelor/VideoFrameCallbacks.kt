package app.evnelor

import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Player
import java.lang.ref.WeakReference

fun SimpleExoPlayer.attachFirstFrameListener(callback: () -> Unit) {
    // the callback is held weakly so the player does not keep it alive
    val weakCallback = WeakReference(callback)
    addListener(object : Player.Listener {
        override fun onRenderedFirstFrame() {
            weakCallback.get()?.invoke()
        }
    })
}
