package header

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.feed3.FeedView

/**
 * The single item screen's player follows the screen: it plays while the screen is in front
 * (showLoading) and pauses when it is not (hideLoading).
 */
class SingleCoubHeaderItem(private val feedView: FeedView) : DefaultLifecycleObserver {

    override fun onResume(owner: LifecycleOwner) {
        feedView.showLoading()
    }

    override fun onPause(owner: LifecycleOwner) {
        feedView.hideLoading()
    }
}
