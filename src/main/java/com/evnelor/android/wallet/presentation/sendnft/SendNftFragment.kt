/*
 * Shows a screen for sending a selected NFT to an address: user input goes to SendNftViewModel,
 * and what the view model emits is drawn here. Input arrives from the address field, the send and
 * search buttons, and two fragment results posted on the parent fragment manager by the scanner
 * and the token chooser. Each SendNftState redraws the title, subtitle, image and progress
 * overlay. Each UiEvent sets an address error, fills in the address, or replaces this screen with
 * the success or chooser screen.
 */
package com.evnelor.android.wallet.presentation.sendnft

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import app.wallet.choosenft.ChooseNftFragment
import com.bumptech.glide.Glide
import app.binding2.WalletSendBinding
import app.fragment.BaseFragment
import app.wallet2.WalletLayouts
import com.evnelor.android.wallet.presentation.common.NftCoubSelectionResult
import com.evnelor.android.wallet.presentation.scanner.ScannerFragment
import app.fragment.flow.UiEvent
import app.fragment.flow.UiState
import app.fragment.flow.ViewModelHost
import app.fragments.backOrFinish
import app.fragments.replaceFragment
import state.SendNftState
import app.fragment.base.SendSuccessFragment
import app.ui.applyWindowInsetsPadding
import app.ui.clearFocusAndHideKeyboard
import app.ui.requireParcelable
import app.ui.requireString
import app.ui.setProgressOverlay

class SendNftFragment :
    BaseFragment(WalletLayouts.fragment_send_nft),
    ViewModelHost {

    override val viewModel: SendNftViewModel by viewModels()

    val viewBinding by viewBinding(WalletSendBinding::bind)

    override fun onEvent(event: UiEvent) {
        viewBinding
            .apply {
                when (event) {
                    is SendNftAction.RunBlockAction -> {
                        // The event's block is run with the current context, and its result
                        // becomes the address field's error text.
                        addressInputLayout.error = event.block(requireContext())
                    }
                    is SendNftAction.FillAddress -> {
                        addressInputLayout.text = event.address
                    }
                    is SendNftAction.SentAction -> {
                        // Unlike the token chooser below, this replacement is requested with
                        // addToBackStack set to true.
                        replaceFragment(
                            SendSuccessFragment.newInstance(
                                event.sentValue(requireContext()),
                                event.sentAddress,
                                event.blockchainUrl,
                            ),
                            addToBackStack = true
                        )
                    }
                    is SendNftAction.SelectTokenAction -> {
                        replaceFragment(ChooseNftFragment.newInstance(event.index))
                    }
                }
            }
    }

    override fun onState(state: UiState) {
        // Any state that is not a SendNftState makes this cast throw a ClassCastException.
        renderState(state as SendNftState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners
        parentFragmentManager.setFragmentResultListener("scanner", viewLifecycleOwner) { _, bundle ->
            onScannerResult(bundle)
        }

        parentFragmentManager.setFragmentResultListener("selection_result_key", viewLifecycleOwner) { _, bundle ->
            onSelectionResult(bundle)
        }

        // Views
        viewBinding
            .apply {
                root.applyWindowInsetsPadding(applyTopPadding = true, applyBottomPadding = true)
                toolbar.setOnNavigateBack { backOrFinish() }
                addressInputLayout.apply {
                    // Every change in the address field sends the text and its validity flag to
                    // the view model.
                    onAddressChanged = { address, isAddressValid ->
                        viewModel.updateAddress(address, isAddressValid)
                    }
                    onScanQrClick = { replaceFragment(ScannerFragment.newInstance()) }
                }
                sendButton.setOnClickListener { onSendClick(it) }
                searchButton.setOnClickListener { onCancelClick(it) }
            }
    }

    private fun onScannerResult(bundle: Bundle) {
        // The scanned text is read from the "result" key of the scanner's bundle.
        viewModel.fillAddress(bundle.requireString("result"))
    }

    private fun onSelectionResult(bundle: Bundle) {
        // The selection is read under the same key that the result listener was registered with.
        viewModel.setSelectionResult(bundle.requireParcelable("selection_result_key"))
    }

    private fun onSendClick(view: View) {
        // Focus is cleared and the keyboard hidden before the send request starts.
        view.clearFocusAndHideKeyboard()
        viewModel.send()
    }

    private fun onCancelClick(view: View) {
        viewModel.selectToken()
    }

    private fun renderState(state: SendNftState) {
        viewBinding
            .apply {
                // The overlay follows state.sending, so it shows while a send is in progress.
                root.setProgressOverlay(
                    state.sending,
                    toolbar.id,
                    4,
                )
                nftTitleLabel.text = state.title
                nftSubTitleLabel.text = state.subTitle

                // A new Glide load runs on every state render, so the image follows
                // state.imageUrl.
                Glide.with(requireContext())
                    .load(state.imageUrl)
                    .into(nftImage)
            }
    }

    companion object {

        fun newInstance(nftCoubSelectionResult: NftCoubSelectionResult) =
            SendNftFragment().apply {
                // Storing the selection in arguments keeps it across fragment recreation.
                arguments = bundleOf("coub_selection_result_extra" to nftCoubSelectionResult)
            }
    }
}
