/*
 * Bottom sheet offering edit-coub, edit-info and delete actions. newInstance stores which edit
 * rows to show in the fragment arguments, and onViewCreated reads them back. Each tap posts a
 * fragment result under its own request key and then dismisses the sheet. The delete row is always
 * shown. Result bundles are empty, so a listener learns which action was chosen only from the
 * request key.
 */
package app.privorio.ui

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.lists.model2.BaseBottomSheetFragment
import app.upload.resources.LayoutIds
import by.kirich1409.viewbindingdelegate.viewBinding
import app.binding.CoubActionsBinding

class PrivoRioActionsSheet : BaseBottomSheetFragment(LayoutIds.bottom_sheet_video_draft_actions) {

    val viewBinding by viewBinding(CoubActionsBinding::bind)

    companion object {

        private const val EDIT_COUB_KEY = "edit_coub_key"
        private const val EDIT_INFO_KEY = "edit_info_key"

        private const val EDIT_COUB_RESULT = "edit_coub_result"
        private const val EDIT_INFO_RESULT = "edit_info_result"
        private const val DELETE_RESULT = "delete_result"

        // Build the sheet through this instead of the constructor, since onViewCreated calls
        // requireArguments, which throws if no arguments were set.
        fun newInstance(isEditCoubItemVisible: Boolean, isEditInfoItemVisible: Boolean): PrivoRioActionsSheet {
            return PrivoRioActionsSheet().apply {
                arguments = bundleOf(
                    EDIT_COUB_KEY to isEditCoubItemVisible,
                    EDIT_INFO_KEY to isEditInfoItemVisible
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()

        viewBinding.apply {
            // A missing key falls back to false, so the row is hidden with GONE and takes no
            // layout space.
            editCoubItem.visibility = if (args.getBoolean(EDIT_COUB_KEY, false)) View.VISIBLE else View.GONE
            editCoubItem.setOnClickListener(this@PrivoRioActionsSheet::onEditCoubClicked)

            editInfoItem.visibility = if (args.getBoolean(EDIT_INFO_KEY, false)) View.VISIBLE else View.GONE
            editInfoItem.setOnClickListener(this@PrivoRioActionsSheet::onEditInfoClicked)

            deleteItem.setOnClickListener(this@PrivoRioActionsSheet::onDeleteClicked)
        }
    }

    private fun onEditCoubClicked(view: View) {
        // The result goes to parentFragmentManager before dismissing, and a listener registered
        // there for edit_coub_result receives an empty bundle.
        setFragmentResult(EDIT_COUB_RESULT, bundleOf())
        dismiss()
    }

    private fun onEditInfoClicked(view: View) {
        setFragmentResult(EDIT_INFO_RESULT, bundleOf())
        dismiss()
    }

    private fun onDeleteClicked(view: View) {
        setFragmentResult(DELETE_RESULT, bundleOf())
        dismiss()
    }
}
