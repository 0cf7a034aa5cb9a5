package com.evnelor.android.wallet.presentation.send

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.wallet.databinding.FragmentSendBinding
import com.evnelor.android.wallet.domain.model.TokenType
import com.evnelor.android.wallet.presentation.scanner.ScannerFragment
import com.evnelor.android.wallet.presentation.send.choosetoken.ChooseTokenBottomSheetFragment
import app.send.HiltBaseFragment
import app.send.SendState
import app.fragment.flow.UiEvent
import app.fragment.flow.UiState
import app.fragment.flow.ViewModelHost
import app.wallet2.WalletLayouts
import navigation.backOrFinish
import navigation.replaceFragment
import app.resources2.StringResources
import app.fragment.base.SendSuccessFragment
import app.draviza.applyStateConstraints
import app.draviza.applyWindowInsets
import app.draviza.clearFocusAndHideKeyboard
import app.draviza.requireString

internal class SendFragment : HiltBaseFragment(WalletLayouts.fragment_send), ViewModelHost {

    private val viewModel: SendViewModel by viewModels()

    private val viewBinding by viewBinding(FragmentSendBinding::bind)

    override fun getViewModel(): SendViewModel {
        return viewModel
    }

    override fun onEvent(event: UiEvent) {
        val binding = viewBinding
        when (event) {
            is SendEvent.AddressErrorEvent -> {
                // The block must return a CharSequence; any other value fails this cast at
                // runtime.
                binding.addressInputLayout.error =
                    event.block.invoke(requireContext()) as CharSequence
            }
            is SendEvent.AmountErrorEvent -> {
                binding.amountInputLayout.error = event.block.invoke(requireContext()) as CharSequence
            }
            is SendEvent.OpenChooseToken -> {
                val chooseTokenBs = ChooseTokenBottomSheetFragment.newInstance(event.extra)
                // Shown on childFragmentManager, the same manager onViewCreated listens on for the
                // "choose_token" result.
                chooseTokenBs.show(childFragmentManager, "choose_token")
            }
            is SendEvent.FillAddress -> {
                binding.addressInputLayout.setText(event.address)
            }
            is SendEvent.TransactionSentEvent -> {
                // sentValue is resolved here with a Context and must yield a CharSequence.
                val fragment = SendSuccessFragment.factory.newInstance(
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
        // The chooser is a child of this fragment, so its result arrives on childFragmentManager.
        // Because the listener is tied to viewLifecycleOwner, it is dropped with the view and
        // registered again when the view is recreated. A missing "key_result" entry makes the
        // TokenType cast throw.
        childFragmentManager.setFragmentResultListener(
            "choose_token",
            viewLifecycleOwner
        ) { _, bundle ->
            val tokenType: TokenType = bundle.getSerializable("key_result") as TokenType
            viewModel.onTokenSelected(tokenType)
        }

        // The scanner replaces this fragment through the parent manager, so its result is posted
        // there and delivered once this view is started again.
        parentFragmentManager.setFragmentResultListener(
            "scanner",
            viewLifecycleOwner
        ) { _, bundle ->
            viewModel.onAddressChanged(requireString(bundle, "result"))
        }

        val binding = viewBinding
        binding.root.applyWindowInsets(top = true, bottom = true)

        binding.toolbar.setOnNavigateBack { backOrFinish() }

        val addressInput = binding.addressInputLayout
        addressInput.setOnAddressChanged { address, isValid ->
            viewModel.updateAddress(address, isValid)
        }
        addressInput.setOnScanQrClick {
            val fragment = ScannerFragment.newInstance()
            replaceFragment(fragment)
        }

        val amountInput = binding.amountInputLayout
        amountInput.setOnAmountChanged { viewModel.setAmount(it) }
        amountInput.setOnChooseTokenClick { viewModel.openTokenChooser() }

        binding.sendButton.setOnClickListener {
            clearFocusAndHideKeyboard(it)
            viewModel.onSendClicked()
        }
    }

    private fun renderState(state: SendState) {
        val binding = viewBinding
        binding.root.applyStateConstraints(state.isInProgress, binding.toolbar.id, 4)

        binding.toolbar.setTitle(getString(StringResources.send_token, getString(state.tokenType.nameRes)))

        val amountInput = binding.amountInputLayout
        amountInput.setTokenType(state.tokenType)
        amountInput.setTokenBalance(state.balance)
        amountInput.setTokenDecimals(state.balanceAmount)
    }

    override fun onState(state: UiState) {
        // Only SendState is expected; any other UiState fails this cast.
        renderState(state as SendState)
    }

    companion object {

        fun create(): SendFragment {
            return SendFragment()
        }
    }
}
