/*
 * Shows the screen that confirms a completed send. The factory puts the sent value, the address
 * and a blockchain URL into the fragment's arguments, and onViewCreated reads them back to fill
 * the labels and set up the buttons. The toolbar end button and the go-to-wallet button both leave
 * the screen through backOrFinish. The transaction button passes the URL to
 * NavigationDelegate.shareToSocial.
 */
package app.fragment.base

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import app.fragments.backOrFinish
import app.resources2.NavigationDelegate
import app.binding2.WalletSentBinding
import app.ui.applyWindowInsetsPadding
import app.wallet2.WalletLayouts
import by.kirich1409.viewbindingdelegate.viewBinding

class SendSuccessFragment : HiltFragmentBase(
    WalletLayouts.fragment_send_success
) {

    private val viewBinding: WalletSentBinding by viewBinding(WalletSentBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the fragment was created without arguments, so build it through newInstance.
        val args = requireArguments()
        val binding = viewBinding

        binding.root.applyWindowInsetsPadding(true, true)

        binding.toolbar.setOnEndButtonClick {
            backOrFinish()
        }

        // Reading the value as a CharSequence keeps any styling the caller gave it.
        binding.sentValue.text = args.getCharSequence(KEY_SENT_VALUE)
        binding.addressValue.text = args.getString(KEY_SENT_ADDRESS)
        binding.openTransactionButton.setOnClickListener {
            NavigationDelegate.requireInstance().shareToSocial(
                requireContext(),
                args.getString(KEY_BLOCKCHAIN_URL), "link", "sent_success"
            )
        }
        binding.goToWalletButton.setOnClickListener {
            backOrFinish()
        }
    }

    companion object Factory {
        private const val KEY_SENT_VALUE = "sent_value"
        private const val KEY_SENT_ADDRESS = "sent_address"
        private const val KEY_BLOCKCHAIN_URL = "blockchain_url"

        fun newInstance(sentValue: CharSequence, sentAddress: String, blockchainUrl: String) =
            SendSuccessFragment().apply {
                arguments = bundleOf(
                    KEY_SENT_VALUE to sentValue,
                    KEY_SENT_ADDRESS to sentAddress,
                    KEY_BLOCKCHAIN_URL to blockchainUrl,
                )
            }
    }

}
