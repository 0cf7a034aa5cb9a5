/*
 * Bottom sheet with a wheel picker that lists the strings given to newInstance and starts at the
 * given index. When continue is pressed, it reports the chosen position to the parent fragment
 * manager and dismisses itself. Arguments travel through the bundle under private keys shared by
 * newInstance and onViewCreated.
 */
package landanix

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.lists.model2.BaseBottomSheetFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import com.evnelor.android.databinding.BottomSheetLandaNixBinding
import com.evnelor.core.widget.wheelpicker.TextWheelPickerAdapter
import com.evnelor.core.widget.wheelpicker.TextWheelPickerView
import app.mainthread.noOpConsumer

class LandaNixSheet :
    BaseBottomSheetFragment(R.layout.bottom_sheet_wheel_selector) {

    private val viewBinding: BottomSheetLandaNixBinding by viewBinding(
        BindingFactory(),
        noOpConsumer(),
    )

    @Suppress("UNUSED_PARAMETER")
    private fun onConfirmClicked(view: View) {
        parentFragmentManager.setFragmentResult(
            WHEEL_SELECTOR_REQUEST_KEY,
            bundleOf(WHEEL_SELECTOR_RESULT_KEY to viewBinding.pickerView.selectedIndex),
        )
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = TextWheelPickerAdapter()
        // Each item's id is its position as text, e.g. ["a", "b"] gives ids "0" and "1";
        // requireNotNull throws if the list argument is missing.
        adapter.items =
            requireNotNull(requireArguments().getStringArrayList(ITEMS_KEY)).mapIndexed { index, s ->
                TextWheelPickerView.Item(index.toString(), s)
            }
        viewBinding.pickerView.setAdapter(adapter)
        viewBinding.pickerView.scrollToIndex(
            requireArguments().getInt(SELECTED_INDEX_KEY),
            false,
        )

        viewBinding.continueButton.setOnClickListener { onConfirmClicked(it) }
    }

    companion object {
        /**
         * This key does not change from one sheet to the next, so any listener for it in the
         * parent manager receives every result from this sheet.
         */
        private const val WHEEL_SELECTOR_REQUEST_KEY = "wheel_selector_request_key"
        private const val WHEEL_SELECTOR_RESULT_KEY = "wheel_selector_result_key"
        private const val ITEMS_KEY = "items_key"
        private const val SELECTED_INDEX_KEY = "selected_index_key"

        fun newInstance(
            items: List<String>,
            selectedIndex: Int
        ) = LandaNixSheet().apply {
            arguments = bundleOf(
                ITEMS_KEY to items,
                SELECTED_INDEX_KEY to selectedIndex
            )
        }
    }

    private class BindingFactory : (Fragment) -> BottomSheetLandaNixBinding {
        override fun invoke(fragment: Fragment): BottomSheetLandaNixBinding {
            return BottomSheetLandaNixBinding.bind(fragment.requireView())
        }
    }
}
