/*
 * Shows a bottom sheet with a single action button, which calls openMyCoubs on the
 * NavigationDelegate instance and then closes the sheet. The view binding comes from the
 * fragment's view through a factory, and its release callback does nothing.
 */
package app.bottomsheets

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.lists.model2.BaseBottomSheetFragment
import app.mainthread.noOpConsumer
import app.resources2.NavigationDelegate
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import com.evnelor.android.databinding.BottomSheetConfirmEmailBinding

class ConfirmEmailBottomSheet : BaseBottomSheetFragment(R.layout.bottom_sheet_confirm_email) {

    /**
     * Binds against requireView, so it can only run after the view is created, as it does on first
     * access in onViewCreated.
     */
    private class ConfirmEmailBindingFactory : (Fragment) -> BottomSheetConfirmEmailBinding {
        override fun invoke(fragment: Fragment): BottomSheetConfirmEmailBinding {
            return BottomSheetConfirmEmailBinding.bind(fragment.requireView())
        }
    }

    companion object {

        fun newInstance(): ConfirmEmailBottomSheet {
            return ConfirmEmailBottomSheet()
        }

    }

    private val viewBinding by viewBinding(ConfirmEmailBindingFactory(), noOpConsumer())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.apply {
            actionButton.setOnClickListener {
                // Navigation starts before dismiss, while requireContext still has an attached
                // fragment to read from.
                NavigationDelegate.requireInstance().openMyCoubs(requireContext())
                dismiss()
            }
        }
    }
}
