/*
 * Shows a bottom sheet whose public, private, draft and unlisted items act as a single-choice
 * group, preselects the option passed to newInstance, and returns the chosen option as a fragment
 * result. Options travel as PrivacyOption ordinals in both directions. The caller reads
 * "privacy_result" under "select_privacy_result_key" and maps the int back through
 * PrivacyOption.values().
 */
package editor.privacy

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import app.lists.model2.BaseBottomSheetFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import app.binding.VisibilityChooserBinding
import app.upload.resources.LayoutIds
import com.evnelor.android.editor.presentation.editinfo.PrivacyOption

class SelectPrivacyDialog : BaseBottomSheetFragment(LayoutIds.bottom_sheet_select_privacy) {

    private val viewBinding: VisibilityChooserBinding by viewBinding(VisibilityChooserBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Indexes values() with the ordinal stored by newInstance; without that argument,
        // Bundle.getInt returns 0.
        val editorPrivacy = PrivacyOption.values()[requireArguments().getInt("privacy_extra")]
        listOf(
            viewBinding.publicItem,
            viewBinding.privateItem,
            viewBinding.draftItem,
            viewBinding.unlistedItem,
        ).let { items ->
            // Only one item can be checked at a time
            items.forEach { item ->
                item.onCheckedChange = { itemView ->
                    items.forEach { it.isChecked = it == itemView }
                }
            }
            // Only the item that matches the passed option starts checked; an option with no item
            // here leaves every item unchecked.
            items.forEach {
                it.isChecked = when (it) {
                    viewBinding.publicItem -> editorPrivacy == PrivacyOption.PUBLIC
                    viewBinding.privateItem -> editorPrivacy == PrivacyOption.PRIVATE
                    viewBinding.draftItem -> editorPrivacy == PrivacyOption.DRAFT
                    viewBinding.unlistedItem -> editorPrivacy == PrivacyOption.UNLISTED
                    else -> false
                }
            }
        }.also {
            viewBinding.draftItem.isVisible = requireArguments().getBoolean("is_draft_enabled_extra")
        }
        viewBinding.chooseButton.setOnClickListener {
            // The first checked item in this order wins; if none is checked, the click is ignored
            // and the dialog stays open.
            val privacyOption = when {
                viewBinding.publicItem.isChecked -> PrivacyOption.PUBLIC
                viewBinding.privateItem.isChecked -> PrivacyOption.PRIVATE
                viewBinding.draftItem.isChecked -> PrivacyOption.DRAFT
                viewBinding.unlistedItem.isChecked -> PrivacyOption.UNLISTED
                else -> null
            } ?: return@setOnClickListener
            setFragmentResult(
                "select_privacy_result_key",
                bundleOf("privacy_result" to privacyOption.ordinal),
            )
            dismiss()
        }
    }

    companion object {

        /**
         * isDraftEnabled controls only whether the draft item is visible.
         */
        fun newInstance(editorPrivacy: PrivacyOption, isDraftEnabled: Boolean): SelectPrivacyDialog = SelectPrivacyDialog().apply {
            arguments = bundleOf(
                "privacy_extra" to editorPrivacy.ordinal,
                "is_draft_enabled_extra" to isDraftEnabled,
            )
        }

    }

}
