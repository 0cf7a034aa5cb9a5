/*
 * Shows a pager of tabs from the view model, a picker button that opens a sort sheet, an image for
 * the selected tab, and a share action that copies a URL. Each emission of the view model's entry
 * stream replaces the pager adapter, rebuilds the tab strip and updates the picker label.
 * Emissions of the keys stream open a SortSheet once the screen is resumed. The sheet's choice
 * returns through a fragment result listener and is pushed back into the view model's page index
 * consumer.
 */
package com.evnelor.android.best

import android.view.View
import app.feed.tabs.BestTabsAdapter
import app.feed.tabs.MessengerFragmentInjector
import app.analytics.Analytics
import models.BestTabs
import app.resources2.NavigationDelegate
import com.jakewharton.rxbinding3.view.clicks
import app.sheets.SortSheet
import app.ui.community.SortingTabsBinder
import app.ui.pageSelections
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import by.kirich1409.viewbindingdelegate.viewBinding
import callbacks.Callback2
import com.bumptech.glide.Glide
import com.evnelor.android.R
import com.evnelor.android.databinding.ActivityBestBinding
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.launch
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import io.reactivex.functions.Consumer
import java.util.Comparator

class BestActivity : MessengerFragmentInjector<BestViewModel>(),
    Callback2{

    override val layoutRes = R.layout.activity_best
    /**
     * A getter, so the same constant is returned on each read; it serves as both the analytics
     * prefix and the clipboard source tag.
     */
    private val sourceKey: String
        get() = "misaRa"

    override fun dispatch() {}

    override val viewModel: BestViewModel by viewModels()

    val viewBinding by viewBinding(ActivityBestBinding::bind)
    /**
     * Null until the first entry emission, so the selected-index observer does nothing before
     * then.
     */
    var adapter: BestTabsAdapter? = null
    override fun initViews() {
        viewBinding.navigateBackButton.setOnClickListener { finish() }
    }

    override fun bindState(vm: BestViewModel) {
        subscribe(vm.bestEntryForPage(), createCountObserver())
        observe(vm.holder.updates(), stateConsumer())

        subscribe(vm.keysObservable, createItemsObserver())
        subscribe(vm.tabSelectObservable, createSelectedIndexObserver())
        subscribe(vm.titleObservable, createShareObserver())

        viewBinding.run {
            subscribe(bestPicker.clicks(), vm.bestConsumer)
            subscribe(shareButton.clicks(), vm.tabIndexConsumer)
            subscribe(pager.pageSelections(), vm.tabSelectConsumer)
        }
    }

    override fun bindActions(vm: BestViewModel) {
        // Seeds the page index from the launch intent, falling back to 0 when the extra is
        // missing.
        vm.pageIndexConsumer.accept(intent.getIntExtra("com.evnelor.android.ui.EXTRA", 0))
        supportFragmentManager.setFragmentResultListener("REQUEST_KEY_SELECT", this) {
                requestKey, bundle ->
            when (requestKey) {
                "REQUEST_KEY_SELECT" -> {
                    val selected = bundle.getString("RESULT_KEY_SELECT")
                    // The sheet was given numbers as strings, so the result is parsed back to Int;
                    // a missing result becomes 0.
                    viewModel.pageIndexConsumer.accept(selected?.toInt() ?: 0)
                }
            }
        }
    }

    fun createCountObserver(): Consumer<Map.Entry<Int, List<BestTabs.Tab>>> {
       return Consumer { (selectedIndex, bestTabs) ->
            adapter = BestTabsAdapter(this, bestTabs.sortedWith(OrdinalComparator()))
            viewBinding.run {
                pager.adapter = adapter
                // configureTab is empty, so the mediator only keeps tab selection and pager
                // position in step; tab content comes from SortingTabsBinder.
                TabLayoutMediator(tabs, pager, ::configureTab).attach()
                SortingTabsBinder.bindTabs(tabs, adapter?.buildTabItems() ?: listOf())
                bestPicker.run {
                    // With selectedIndex 5, the best_of string is formatted with "5".
                    text = getString(R.string.best_of, selectedIndex.toString())
                    visibility = View.VISIBLE
                }
            }
        }
    }

    fun createSelectedIndexObserver(): Consumer<Int> {
        return Consumer { selectedIndex ->
            adapter?.getTabTitle(selectedIndex)?.let { title ->
                Glide.with(this).load(title)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(viewBinding.bestImage)
            }
        }
    }

    fun createItemsObserver(): Consumer<List<Int>> {
        return Consumer { items -> showPickerWhenResumed(items) }
    }

    fun createShareObserver(): Consumer<String> {
        return Consumer { url -> shareCoub(url) }
    }

    private fun shareCoub(url: String) {
        // With this key the event is "misaRa_share_touched".
        Analytics.trackEvent(sourceKey + "_share_touched")
        NavigationDelegate.requireInstance().copyToClipboard(this, url, sourceKey)
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {}

    private fun showPickerWhenResumed(items: List<Int>) {
        lifecycleScope.launch {
            // Suspends until RESUMED, so the sheet is never shown after state has been saved,
            // where a fragment transaction would throw.
            withStateAtLeast(Lifecycle.State.RESUMED) {
                val sortItems = items.map(Int::toString)
                // The current page index is passed as the sheet's preselected value, in the same
                // string form as the items.
                SortSheet.newInstance(sortItems, viewModel.pageIndex.toString())
                    .show(supportFragmentManager, SortSheet::class.simpleName)
            }
        }
    }

    private class OrdinalComparator : Comparator<BestTabs.Tab> {
        override fun compare(o1: BestTabs.Tab,
                             o2: BestTabs.Tab): Int {
            // sortedWith is stable, so tabs of equal kind keep their incoming order.
            return compareValues(o1.kind.ordinal, o2.kind.ordinal)
        }

    }

    companion object
}
