/*
 * Bottom sheet of actions on an item token. newInstance packs its three values into the arguments
 * Bundle under private keys, and lazy properties read them back on first use, so a sheet recreated
 * by the framework still has them. Each click handler does one action and then dismisses the
 * sheet.
 */
package wallet.nft

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import app.binding2.ActionItemsBinding
import app.lists.model2.BaseBottomSheetFragment
import app.popup2.Popup
import app.resources2.NavigationDelegate
import app.ui.copyToClipboard
import app.ui.requireParcelable
import app.ui.requireString
import app.wallet2.WalletLayouts
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.wallet.presentation.common.NftCoubSelectionResult
import com.evnelor.android.wallet.presentation.sendnft.SendNftFragment

/**
 * Bottom sheet of an item token's card: send the token, copy or share the item's link, or open the
 * token in the blockchain explorer. Create it through newInstance.
 */
class NftActionsSheet : BaseBottomSheetFragment(WalletLayouts.bottom_sheet_nft_actions) {

    private val viewBinding: ActionItemsBinding by viewBinding(ActionItemsBinding::bind)

    /**
     * Read only when a click needs it; a sheet created without newInstance has no arguments, so
     * requireArguments fails on that first click.
     */
    private val shareLink: String by lazy { requireArguments().requireString(SHARE_LINK_EXTRA) }
    private val contractUrl: String by lazy { requireArguments().requireString(CONTRACT_URL_EXTRA) }
    private val selection: NftCoubSelectionResult by lazy { requireArguments().requireParcelable(SELECTION_EXTRA) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.sendNftCoubItem.setOnClickListener { onSendClick() }
        viewBinding.copyAddressItem.setOnClickListener { onCopyClick() }
        viewBinding.shareItem.setOnClickListener { onShareClick() }
        viewBinding.viewInBlockChainItem.setOnClickListener { onLinkClick() }
    }

    /** The send screen takes the place of the screen the card is on; Back returns to it. */
    private fun onSendClick() {
        // The parent's fragment manager does the replace, covering the host activity's whole
        // content view rather than a container inside this sheet.
        parentFragmentManager.beginTransaction()
            .replace(android.R.id.content, SendNftFragment.newInstance(selection))
            .addToBackStack(null)
            .commit()
        dismiss()
    }

    private fun onCopyClick() {
        requireContext().copyToClipboard(shareLink)
        Popup.showFromFragment(this, Popup.LinkCopied)
        dismiss()
    }

    private fun onShareClick() {
        // Unlike the copy item, share passes the link to the navigator together with the activity
        // and the source tag nft_actions.
        NavigationDelegate.requireInstance().copyToClipboard(requireActivity(), shareLink, "nft_actions")
        dismiss()
    }

    private fun onLinkClick() {
        // The explorer link is the contract url, opened through the navigator's shareToSocial with
        // type link.
        NavigationDelegate.requireInstance().shareToSocial(requireContext(), contractUrl, "link", "nft_actions")
        dismiss()
    }

    companion object {
        private const val SHARE_LINK_EXTRA = "share_link_extra"
        private const val CONTRACT_URL_EXTRA = "contract_url_extra"
        private const val SELECTION_EXTRA = "selection_extra"

        /**
         * The selection goes in as a Parcelable and is read back by requireParcelable; the two
         * link strings by requireString.
         */
        fun newInstance(shareLink: String, nftContractUrl: String, selection: NftCoubSelectionResult): NftActionsSheet {
            return NftActionsSheet().apply {
                arguments = bundleOf(
                    SHARE_LINK_EXTRA to shareLink,
                    CONTRACT_URL_EXTRA to nftContractUrl,
                    SELECTION_EXTRA to selection,
                )
            }
        }
    }
}
