/*
 * Hosts the send-funds screen. It forwards address, amount, token-choice and send actions from the
 * views to SendViewModel, draws each SendState into the toolbar, progress overlay and amount
 * input, and reacts to one-shot SendEvents. A chosen token comes back as a fragment result on the
 * child fragment manager under "choose_token". A scanned address comes back on the parent fragment
 * manager under "scanner", because the scanner replaces this fragment instead of being shown as
 * its child.
 */
package com.evnelor.android.wallet.presentation.send

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import app.binding2.SendFundsBinding
import app.tokens.model.TokenType
import com.evnelor.android.wallet.presentation.scanner.ScannerFragment
import com.evnelor.android.wallet.presentation.send.choosetoken.ChooseTokenBottomSheetFragment
import app.send.HiltBaseFragment
import app.send.SendState
import app.fragment.flow.UiEvent
import app.fragment.flow.UiState
import app.fragment.flow.ViewModelHost
import app.wallet2.WalletLayouts
import app.fragments.backOrFinish
import app.fragments.replaceFragment
import app.resources2.StringResources
import app.fragment.base.SendSuccessFragment
import app.ui.applyWindowInsetsPadding
import app.ui.clearFocusAndHideKeyboard
import app.ui.requireString
import app.ui.setProgressOverlay

internal class SendFragment : HiltBaseFragment(WalletLayouts.fragment_send), ViewModelHost {

    override val viewModel: SendViewModel by viewModels()

    private val viewBinding by viewBinding(SendFundsBinding::bind)

    /**
     * The when covers each SendEvent subtype. Block lambdas are called with the current Context,
     * and their result must be a CharSequence or the cast throws ClassCastException.
     */
    override fun onEvent(event: UiEvent) {
        val binding = viewBinding
        when (event) {
            is SendEvent.AddressErrorEvent -> {
                binding.addressInputLayout.error =
                    event.block.invoke(requireContext()) as CharSequence
            }
            is SendEvent.AmountErrorEvent -> {
                binding.amountInputLayout.error = event.block.invoke(requireContext()) as CharSequence
            }
            is SendEvent.OpenChooseToken -> {
                val chooseTokenBs = ChooseTokenBottomSheetFragment.newInstance(event.extra)
                // The sheet is shown on childFragmentManager, the same manager the "choose_token"
                // result listener is registered on in onViewCreated.
                chooseTokenBs.show(childFragmentManager, "choose_token")
            }
            is SendEvent.FillAddress -> {
                binding.addressInputLayout.text = event.address
            }
            is SendEvent.TransactionSentEvent -> {
                // The sent value is turned into text here, with the fragment's Context, before
                // being passed on with the address and blockchain URL.
                val fragment = SendSuccessFragment.newInstance(
                    event.sentValue.invoke(requireContext()) as CharSequence,
                    event.sentAddress,
                    event.blockchainUrl,
                )
                replaceFragment(fragment, true)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tying the listener to viewLifecycleOwner removes it when the view is destroyed, and each
        // onViewCreated registers it again. The result bundle is expected to hold a serialized
        // TokenType under "key_result".
        childFragmentManager.setFragmentResultListener(
            "choose_token",
            viewLifecycleOwner
        ) { _, bundle ->
            val tokenType: TokenType = bundle.getSerializable("key_result") as TokenType
            viewModel.onTokenSelected(tokenType)
        }

        // ScannerFragment is opened with replaceFragment rather than as a child, so its result is
        // listened for on parentFragmentManager. The "result" string goes straight to
        // onAddressChanged.
        parentFragmentManager.setFragmentResultListener(
            "scanner",
            viewLifecycleOwner
        ) { _, bundle ->
            viewModel.onAddressChanged(bundle.requireString("result"))
        }

        val binding = viewBinding
        binding.root.applyWindowInsetsPadding(applyTopPadding = true, applyBottomPadding = true)

        binding.toolbar.setOnNavigateBack { backOrFinish() }

        val addressInput = binding.addressInputLayout
        // Each edit passes the raw address together with the input layout's own validity flag to
        // the view model.
        addressInput.onAddressChanged = { address, isValid ->
            viewModel.updateAddress(address, isValid)
        }
        addressInput.onScanQrClick = {
            val fragment = ScannerFragment.newInstance()
            replaceFragment(fragment)
        }

        val amountInput = binding.amountInputLayout
        amountInput.onAmountChanged = { viewModel.amount = it }
        amountInput.onChooseTokenClick = { viewModel.openTokenChooser() }

        binding.sendButton.setOnClickListener {
            // Clears focus and hides the keyboard before the view model starts sending.
            it.clearFocusAndHideKeyboard()
            viewModel.onSendClicked()
        }
    }

    /**
     * Called only through onState. The amount input gets the token type, the balance, and
     * balanceAmount, which goes into its tokenDecimals field.
     */
    private fun renderState(state: SendState) {
        val binding = viewBinding
        binding.root.setProgressOverlay(state.inProgress, binding.toolbar.id, 4)

        // The title is send_token filled with the selected token's display name, so it changes
        // whenever the state's tokenType changes.
        binding.toolbar.title = getString(StringResources.send_token, getString(state.tokenType.nameRes))

        val amountInput = binding.amountInputLayout
        amountInput.tokenType = state.tokenType
        amountInput.tokenBalance = state.balance
        amountInput.tokenDecimals = state.balanceAmount
    }

    override fun onState(state: UiState) {
        // The cast expects the view model to emit only SendState; any other UiState throws
        // ClassCastException.
        renderState(state as SendState)
    }

    companion object {

        fun create(): SendFragment {
            return SendFragment()
        }
    }
}
