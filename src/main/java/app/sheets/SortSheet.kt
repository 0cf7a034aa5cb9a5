/*
 * Bottom sheet showing a single-choice list of sort titles. newInstance stores the titles and the
 * current choice in the arguments, and onViewCreated reads them back and builds SelectItem rows. A
 * tap sends the chosen title to the parent fragment manager as a fragment result, then dismisses
 * the sheet.
 */
package app.sheets

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import app.lists.model2.BaseBottomSheetFragment
import app.lists.model2.ItemDiffCallback
import app.resources2.LayoutIds
import app.resources2.PlayerControls
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.core.databinding.BottomSheetSortBinding
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import java.io.Serializable

class SortSheet : BaseBottomSheetFragment(LayoutIds.bottom_sheet_sort) {

    private val viewBinding: BottomSheetSortBinding by viewBinding(BottomSheetSortBinding::bind)
    lateinit var sortModel: PlayerControls

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // API 33 and later use the typed getSerializable; earlier levels use the deprecated
        // untyped overload.
        val sortItems =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) requireArguments().getSerializable(KEY_SORT_ITEMS, Serializable::class.java)
            else @Suppress("DEPRECATION") requireArguments().getSerializable(KEY_SORT_ITEMS)
        val sortSelected =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) requireArguments().getSerializable(KEY_SORT_SELECTED, String::class.java)
            else @Suppress("DEPRECATION") requireArguments().getSerializable(KEY_SORT_SELECTED)
        // Without both arguments the method returns early, leaving the list with no adapter.
        val sortItemList = sortItems as List<String>? ?: return
        val sortSelectedItem = sortSelected as? String ?: return

        val delegate = createSelectItemDelegate {
            // The title is delivered under REQUEST_KEY_SELECT, with RESULT_KEY_SELECT as its
            // bundle key.
            parentFragmentManager.setFragmentResult(REQUEST_KEY_SELECT, bundleOf(RESULT_KEY_SELECT to it.title))
            dismiss()
        }

        val adapter = AsyncListDifferDelegationAdapter(ItemDiffCallback(), delegate)
        // Only the row equal to the current choice is selected: items ["Newest", "Oldest"] with
        // "Oldest" mark the second row.
        adapter.items = sortItemList.map { SelectItem(it, it == sortSelectedItem) }
        viewBinding.recyclerView.adapter = adapter
    }

    companion object {
        private const val KEY_SORT_ITEMS = "KEY_SORT_ITEMS"
        private const val KEY_SORT_SELECTED = "KEY_SORT_SELECTED"
        private const val REQUEST_KEY_SELECT = "REQUEST_KEY_SELECT"
        private const val RESULT_KEY_SELECT = "RESULT_KEY_SELECT"

        fun newInstance(sortItems: List<String>, sortSelected: String): SortSheet {
            return SortSheet().apply {
                arguments = bundleOf(
                    KEY_SORT_ITEMS to sortItems,
                    KEY_SORT_SELECTED to sortSelected,
                )
            }
        }
    }
}
