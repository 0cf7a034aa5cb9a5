/*
 * Loads a `BestTabs` result once, when the view model is built, and derives three reactive outputs
 * from it. The loaded data goes into `requestHolder`. The current page index picks one entry from
 * that data. A signal on `bestConsumer` republishes the data's keys. A signal on
 * `tabIndexConsumer` takes the latest selected tab position, finds that tab in the current page's
 * entry and emits its `shareUrl` as a title. Page and tab selections are kept in `BehaviorRelay`s,
 * so later subscribers still get the last value.
 */
package com.evnelor.android.best

import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import app.base2.BaseViewModel
import models.BestTabs
import app.request.GetBestUseCase
import app.request.SourceHolder
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class BestViewModel(private val getBestUseCase: GetBestUseCase) : BaseViewModel() {

    private val pageIndexRelay = BehaviorRelay.create<Int>()
    private val bestRelay = PublishRelay.create<Unit>()
    private val keysRelay = PublishRelay.create<List<Int>>()
    private val tabIndexRelay = PublishRelay.create<Unit>()
    private val titleRelay = PublishRelay.create<String>()
    private val tabSelectRelay = BehaviorRelay.create<Int>()

    val tabSelectConsumer: Consumer<Int> get() = tabSelectRelay
    val tabSelectObservable: Observable<Int> get() = tabSelectRelay
    val tabIndexConsumer: Consumer<Unit> get() = tabIndexRelay
    val titleObservable: Observable<String> get() = titleRelay
    val pageIndexConsumer: Consumer<Int> get() = pageIndexRelay
    /**
     * Reads 0 until a page index has been pushed into `pageIndexConsumer`.
     */
    val pageIndex: Int get() = pageIndexRelay.value ?: 0
    val bestConsumer: Consumer<Unit> get() = bestRelay
    val keysObservable: Observable<List<Int>> get() = keysRelay

    // Entry for the given page key, falling back to the first entry
    private fun findEntry(
        best: BestTabs,
        index: Int
    ): Map.Entry<Int, List<BestTabs.Tab>> =
        best.entries.find { it.key == index } ?: best.entries.first()

    private val requestHolder = SourceHolder<BestTabs>()

    val holder: SourceHolder<BestTabs> get() = requestHolder

    /**
     * Emits nothing until the holder has a non-empty result and a page index exists. After that it
     * re-emits whenever either one changes.
     */
    fun bestEntryForPage(): Observable<Map.Entry<Int, List<BestTabs.Tab>>> =
        Observable.combineLatest(
            requestHolder.data().observe().filter { !it.isEmpty() },
            pageIndexRelay,
            ::findEntry
        )

    // Nothing else starts the loading and the relays' wiring: it runs once the fields above exist.
    init {
        setup()
    }

    fun setup() {
        // Starts the load. The result is written into `requestHolder`, and the chains below and
        // `bestEntryForPage` read from it.
        addDisposable(loadWith(getBestUseCase, resultConsumer(requestHolder)))

        // Each signal switches to the current data stream and sends the map's keys in iteration
        // order, for example keys 3 and 7 give [3, 7].
        addDisposable(bestRelay.switchMap {
            holder.data().observe()
        }.map { it.keys.toList() }
            .subscribe(keysRelay))

        // The selected index is taken once per signal and applied to the page's tabs sorted by
        // kind ordinal. For example, index 1 picks the second tab after sorting. The index must be
        // below the tab count, or `get` throws inside the chain.
        addDisposable(tabIndexRelay.switchMap { tabSelectObservable.take(1) }
            .switchMap { index ->
                bestEntryForPage().map { entry ->
                    entry.value.sortedBy { it.kind.ordinal }[index]
                }.take(1)
            }.map { tabSelected ->
                tabSelected.shareUrl
            }.subscribe(titleRelay))
    }
}
