/*
 * Logs one analytics event, the first time the staggered grid scrolls so that position 1 or 2 is
 * the first visible item in the first span.
 */
package coub.info

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.analytics.Analytics

class ScrollToSuggestsListener(
    private val layoutManager: StaggeredGridLayoutManager
) : RecyclerView.OnScrollListener() {
    private var scrollReported = false

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Only index 0 of the per-span result is checked.
        val positions = IntArray(2)
        layoutManager.findFirstVisibleItemPositions(positions)
        if (positions[0] == 1 || positions[0] == 2) {
            // The event is reported only once per listener
            if (!scrollReported) {
                scrollReported = true
                Analytics.logEvent("coubPage_scrollToSuggests_occurred")
            }
        }
    }
}
