package app.explore

import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import app.sheets.PickerItem
import app.sheets.SortBottomSheet
import app.ui.binding.FragmentContainerBinding
import com.evnelor.android.presentation.models.ChooseWeekModel
import com.evnelor.android.presentation.models.ChooseYearModel
import com.evnelor.core.service.CoubPagedDataProvider
import landanix.LandaNixSheet

/**
 * wheelItems is cast to List<T> unchecked; a wrong T fails with ClassCastException only when
 * toText or toProvider reads an item.
 */
@Suppress("UNCHECKED_CAST")
suspend fun <T : Parcelable> CoubFeedViewFragment.showLandaNixWhenStarted(
    target: Fragment,
    state: Lifecycle.State,
    toText: (model: T) -> String,
    toProvider: (model: T) -> CoubPagedDataProvider
) {
    // Suspends until target reaches state; if its lifecycle is destroyed first, the sheet is never
    // shown.
    target.withStateAtLeast(state) {
        with(wheelItems as List<T>) {
            val texts: List<String> = map(toText)

            val dialog = LandaNixSheet.newInstance(texts, selectedIndex)
            dialog.show(childFragmentManager, LandaNixSheet::class.simpleName)

            // Tied to viewLifecycleOwner, so it is removed with the view; registering again for
            // this key replaces the previous listener.
            childFragmentManager.setFragmentResultListener(
                "wheel_selector_request_key",
                viewLifecycleOwner,
                FragmentResultListener { requestKey, bundle ->
                    when (requestKey) {
                        "wheel_selector_request_key" -> {
                            val selectedIndex = bundle.getInt("wheel_selector_result_key")

                            // Picking the current index again returns early and skips a reload.
                            if (selectedIndex == this@showLandaNixWhenStarted.selectedIndex) return@FragmentResultListener

                            // Stored before the lookup so the item below is the newly picked one.
                            this@showLandaNixWhenStarted.selectedIndex = selectedIndex

                            val item = wheelItems[this@showLandaNixWhenStarted.selectedIndex] as T

                            dataProvider = toProvider(item)

                            // The new provider is set before loadPagedData so the reload uses it.
                            feedFragment.apply {
                                setDataProvider(this@showLandaNixWhenStarted.dataProvider)
                                loadPagedData()
                            }
                        }
                    }
                }
            )
        }
    }
}

suspend fun CoubFeedViewFragment.showSortSheetWhenStarted(
    target: Fragment,
    state: Lifecycle.State,
    item: PickerItem
) {
    target.withStateAtLeast(state) {
        SortBottomSheet.newInstance(item, sortPreferences)
            .show(childFragmentManager, SortBottomSheet::class.simpleName)
    }
}

/**
 * Paired with ChooseWeekText and ChooseYearText as the toProvider and toText arguments.
 */
internal val WeeklyProviderFactory = { model: ChooseWeekModel ->
    CoubPagedDataProvider.createWeeklyFeedProvider(model.week)
}
internal val BestProviderFactory = { model: ChooseYearModel ->
    CoubPagedDataProvider.createBestFeedProvider(model.year)
}

internal val ChooseWeekText = ChooseWeekModel::text
internal val ChooseYearText = ChooseYearModel::text

internal val FragmentContainerBindingFactory = { fragment: Fragment ->
    FragmentContainerBinding.bind(fragment.requireView())
}
