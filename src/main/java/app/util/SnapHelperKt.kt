package app.util

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 * Convenience method to attach action handler on snap positions.
 *
 * @see [SnapHelper.attachToRecyclerView] to register this [SnapHelper]
 * on an [RecyclerView] and call [SnapHelper.findSnapView] to obtain snapped view.
 *
 * @param snapHelper     snap helper to use.
 * @param progressListener optional progress back listener.
 */
fun RecyclerView.attachSnapHelper(
    snapHelper: SnapHelper,
    behavior: SnapOnScrollListener.Behavior =
        SnapOnScrollListener.Behavior.NOTIFY_ON_SCROLL_STATE_IDLE,
    progressListener: ProgressListener? = null,
) {
    // attachToRecyclerView throws IllegalStateException if the recycler already has a different
    // OnFlingListener, such as another snap helper.
    snapHelper.attachToRecyclerView(this)
    addOnScrollListener(
        SnapOnScrollListener(snapHelper, behavior, progressListener),
    )
}

/**
 * Returns position of currently snapped view.
 *
 * @param recyclerView an [RecyclerView] to process.
 *
 * @return Adapter position.
 */
fun SnapHelper.getSnappedPosition(recyclerView: RecyclerView): Int {
    // Returns NO_POSITION when there is no layout manager or no snapped view, for example with an
    // empty list.
    val layoutManager = recyclerView.layoutManager ?: return RecyclerView.NO_POSITION
    val snapView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
    return layoutManager.getPosition(snapView)
}
