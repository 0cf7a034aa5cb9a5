package app.bottomsheets

import android.os.Bundle
import android.view.View
import app.lists.model2.BaseBottomSheetFragment
import app.resources2.NavigationDelegate
import com.evnelor.android.R

/**
 * The legal pages (community rules, terms of service, privacy policy, copyright policy) as a
 * sheet; each row opens its page through the navigator, as TermsAndConditionsActivity does, and
 * closes the sheet.
 */
class TermsBottomSheet : BaseBottomSheetFragment(R.layout.bottom_sheet_terms) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val navigator = NavigationDelegate.requireInstance()
        view.findViewById<View>(R.id.communityItem).setOnClickListener {
            navigator.openTagPage(requireContext(), SCREEN)
            dismiss()
        }
        view.findViewById<View>(R.id.termsItem).setOnClickListener {
            navigator.openTagByPermalink(requireContext(), SCREEN)
            dismiss()
        }
        view.findViewById<View>(R.id.privacyPolicyItem).setOnClickListener {
            navigator.openSearchQuery(requireContext(), SCREEN)
            dismiss()
        }
        view.findViewById<View>(R.id.copyrightPolicyItem).setOnClickListener {
            navigator.openTagByName(requireContext(), SCREEN)
            dismiss()
        }
    }

    private companion object {
        const val SCREEN = "settings"
    }
}
