/*
 * Bottom sheet that shows a title, subtitle and description and, when its post button is pressed,
 * hands the community id back as a fragment result and closes. newInstance writes the arguments
 * under private keys and onViewCreated reads them under the same keys, so a sheet built without
 * newInstance fails at requireArguments. BindingFactory binds the layout from the fragment's root
 * view for the viewBinding delegate.
 */
package communitydescription

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import app.lists.model2.BaseBottomSheetFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import app.binding.PostDescriptionBinding as BottomSheetSelectCommunityDescriptionBinding
import app.upload.resources.LayoutIds
import app.mainthread.noOpConsumer

class CommunityDescriptionSheet :
    BaseBottomSheetFragment(LayoutIds.bottom_sheet_select_community_description) {

    private val viewBinding: BottomSheetSelectCommunityDescriptionBinding by viewBinding(
        BindingFactory(),
        noOpConsumer(),
    )

    private fun onConfirmClicked(communityId: Int, @Suppress("UNUSED_PARAMETER") view: View) {
        // This extension posts through the parent fragment manager, so only a listener registered
        // there for REQUEST_KEY gets the id, read back under RESULT_KEY.
        setFragmentResult(
            REQUEST_KEY,
            bundleOf(RESULT_KEY to communityId),
        )
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing id reads as 0 rather than failing.
        val communityId: Int = requireArguments().getInt(COMMUNITY_ID_EXTRA)
        with(viewBinding) {
            // A null text leaves the label empty; trim strips leading and trailing whitespace,
            // e.g. "  Art \n" shows as "Art".
            titleLabel.text = requireArguments().getCharSequence(TITLE_EXTRA)?.trim()
            subTitleLabel.text = requireArguments().getCharSequence(SUBTITLE_EXTRA)?.trim()
            descriptionLabel.text = requireArguments().getCharSequence(DESCRIPTION_EXTRA)?.trim()
            postButton.setOnClickListener { onConfirmClicked(communityId, it) }
        }
    }

    companion object {
        private const val REQUEST_KEY = "select_community_description"
        private const val RESULT_KEY = "community_result"
        private const val COMMUNITY_ID_EXTRA = "community_id_extra"
        private const val TITLE_EXTRA = "title_extra"
        private const val SUBTITLE_EXTRA = "subtitle_extra"
        private const val DESCRIPTION_EXTRA = "description_extra"

        /**
         * Only title is non-null here; subtitle and description may be null and simply render as
         * empty labels.
         */
        fun newInstance(
            communityId: Int,
            title: CharSequence,
            subtitle: CharSequence?,
            description: CharSequence?
        ) = CommunityDescriptionSheet().apply {
            arguments = bundleOf(
                COMMUNITY_ID_EXTRA to communityId,
                TITLE_EXTRA to title,
                SUBTITLE_EXTRA to subtitle,
                DESCRIPTION_EXTRA to description
            )
        }
    }

    private class BindingFactory : (Fragment) -> BottomSheetSelectCommunityDescriptionBinding {
        override fun invoke(fragment: Fragment): BottomSheetSelectCommunityDescriptionBinding {
            // requireView throws if the binding is first accessed before the view exists or after
            // it is destroyed.
            return BottomSheetSelectCommunityDescriptionBinding.bind(fragment.requireView())
        }
    }
}
