/*
 * Shows a bottom sheet telling the user their appeal was already sent; its only wiring is a close
 * button that dismisses it. newInstance creates it, and the binding is taken from the fragment's
 * inflated view.
 */
package ixberel

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.lists.model2.BaseBottomSheetFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import com.evnelor.android.databinding.BottomSheetAppealIsAlreadySentBinding

internal class AppealAlreadySentSheet : BaseBottomSheetFragment(
    R.layout.bottom_sheet_appeal_is_already_sent
) {

    val viewBinding: BottomSheetAppealIsAlreadySentBinding by viewBinding(FragmentBindingFactory())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(viewBinding) {
            closeButton.setOnClickListener { dismiss() }
        }
    }

    private class FragmentBindingFactory : (Fragment) -> BottomSheetAppealIsAlreadySentBinding {

        override fun invoke(fragment: Fragment): BottomSheetAppealIsAlreadySentBinding {
            // requireView throws if called before the view exists, so the binding is usable only
            // from onViewCreated onward, as it is used here.
            return fragment.requireView().let(BottomSheetAppealIsAlreadySentBinding::bind)
        }
    }

    companion object Factory {

        fun newInstance(): AppealAlreadySentSheet = AppealAlreadySentSheet()
    }
}
