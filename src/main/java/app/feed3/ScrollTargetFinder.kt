/*
 * Picks the visible adapter position whose holder value lies nearest half the screen height, with
 * Int.MIN_VALUE as the "nothing found" result. Each position from the first to the last visible
 * one is looked up as a holder; holders that are not ItemCounter count as Int.MIN_VALUE. The
 * distance from the centre is then sorted ascending. findClosestPositionSingle wraps the result in
 * an Observable.
 */
package app.feed3

import io.reactivex.Observable
import kotlin.math.abs

/** Finds closest view to screen center */
class ScrollTargetFinder {
    /**
     * Orders pairs by distance alone; sortedWith is stable, so on a tie the lower position wins.
     */
    private class ClosestPositionComparator : Comparator<Pair<Int, Int>> {
        override fun compare(a: Pair<Int, Int>, b: Pair<Int, Int>): Int = compareValues(a.first, b.first)
    }

    fun findClosestPosition(
        scrollEvent: ScrollEvent,
        screenHeight: Int
    ): Int {
        val recyclerView = scrollEvent.recyclerView ?: return Int.MIN_VALUE
        val first = scrollEvent.layoutManager?.findFirstVisibleItemPosition() ?: Int.MIN_VALUE
        val last = scrollEvent.layoutManager?.findLastVisibleItemPosition() ?: Int.MIN_VALUE
        val centerScreen = screenHeight / 2

        // For example, with screenHeight 1000 the centre is 500; holder values 300 and 650 give
        // distances 200 and 150, so the second position is returned. If last is below first, the
        // range is empty and Int.MIN_VALUE comes back.
        return (first..last)
            .map { position -> recyclerView.findViewHolderForAdapterPosition(position) to position }
            .map { (holder, position) -> (holder as? ItemCounter) to position }
            .map { (holder, position) -> (holder?.getItemCount() ?: Int.MIN_VALUE) to position }
            .map { (centerTop, position) -> abs(centerScreen - centerTop) to position }
            .sortedWith(ClosestPositionComparator())
            .firstOrNull()
            ?.second
            ?: Int.MIN_VALUE
    }

    /**
     * The search runs right away, at call time, before anything subscribes; the Observable only
     * emits the result it was given.
     */
    fun findClosestPositionSingle(
        scrollEvent: ScrollEvent,
        screenHeight: Int
    ): Observable<Int> = Observable.just(findClosestPosition(scrollEvent, screenHeight))
}
