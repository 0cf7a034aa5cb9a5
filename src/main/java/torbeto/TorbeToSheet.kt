/*
 * A bottom sheet shows a wallet address with its QR code and offers three actions on it.
 * newInstance packs the address and a blockchain URL into the fragment arguments, and the lazy
 * properties read them back on first use. The fragment therefore has to be created through
 * newInstance, because requireArguments throws when no arguments were set. onViewCreated fills in
 * the address text, wires the click handlers and starts QR rendering in the lifecycle scope. Each
 * action handler dismisses the sheet once its call returns.
 */
package torbeto

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.lists.model2.BaseBottomSheetFragment
import app.mainthread.noOpConsumer
import app.popup2.Popup
import app.resources2.ColorIds
import app.resources2.NavigationDelegate
import app.binding2.WalletReceiveBinding
import app.ui.copyToClipboard
import app.ui.requireString
import app.wallet2.WalletDrawable
import app.wallet2.WalletLayouts
import by.kirich1409.viewbindingdelegate.viewBinding
import qr.data.ErrorCorrection
import qr.data.QrContent
import qr.render.QrConfig
import qr.render.QrRenderer
import qr.options.QrBlur
import qr.options.QrColors
import qr.options.QrEffects
import qr.options.QrLogo
import qr.options.QrOffset
import qr.options.QrPadding
import qr.options.QrPaint
import qr.options.QrShadow
import qr.options.QrShape
import qr.style.QrStyle
import kotlinx.coroutines.launch

class TorbeToSheet : BaseBottomSheetFragment(WalletLayouts.bottom_sheet_address_actions) {

    /**
     * Bound through BindingFactory against the fragment's root view, so it can only be read after
     * the view exists.
     */
    private val viewBinding: WalletReceiveBinding by viewBinding(BindingFactory(), noOpConsumer())
    /**
     * Read from the arguments on first access and cached afterwards; the later handlers reuse this
     * value.
     */
    private val address: String by lazy { requireArguments().requireString(ADDRESS_EXTRA) }
    private val blockchainUrl: String by lazy { requireArguments().requireString(BLOCKCHAIN_URL_EXTRA) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.addressValue.setText(address)

        viewBinding.copyAddressItem.setOnClickListener(::onCopyClick)
        viewBinding.shareItem.setOnClickListener(::onShareClick)
        viewBinding.viewInBlockChainItem.setOnClickListener(::onLinkClick)

        loadQrCode(address)
    }

    /**
     * Runs in lifecycleScope, so the launched work is cancelled when the fragment is destroyed.
     */
    private fun loadQrCode(data: String) {
        lifecycleScope.launch {
            val qrContent = QrContent.Text(data)

            // Both ratios are set to 0.25 and the error correction to High, so the code keeps its
            // strongest redundancy while the logo sits over it.
            val config = QrConfig.Builder()
                .setMargin(0f)
                .setLogo(QrLogo(
                    drawable = QrStyle.Resource(WalletDrawable.ic_wallet_qr_logo),
                    sizeRatio = 0.25f,
                    shape = QrShape.Rounded(radiusRatio = 0.25f),
                    padding = QrPadding.Default
                ))
                .setColors(QrColors(
                    ballBrush = QrPaint.Solid(
                        ContextCompat.getColor(
                            requireContext(),
                            ColorIds.white
                        )
                    ),
                    frameBrush = QrPaint.Solid(
                        ContextCompat.getColor(
                            requireContext(),
                            android.R.color.white
                        )
                    )
                ))
                .setEffects(QrEffects(
                    ballBlur = QrBlur.Radius(0f),
                    frameShadow = QrShadow.Spread(0.3f),
                    frameShadowOffset = QrOffset.Relative(0.3f)
                ))
                .setErrorCorrection(ErrorCorrection.High)
                .build()

            // The rendered drawable replaces whatever qrImage showed; the binding needs the view
            // to still exist when this line runs.
            viewBinding.qrImage.setImageDrawable(QrRenderer.render(requireContext(), qrContent, config))
        }
    }

    /**
     * The popup is requested before dismiss, while this fragment is still the one it is shown
     * from.
     */
    private fun onCopyClick(view: View) {
        requireContext().copyToClipboard(address)

        Popup.showFromFragment(this, Popup.LinkCopied)

        dismiss()
    }

    /**
     * Hands the address, the activity and the "address_actions" tag to the navigation delegate's
     * copyToClipboard.
     */
    private fun onShareClick(view: View) {
        NavigationDelegate.requireInstance().copyToClipboard(requireActivity(), address, "address_actions")

        dismiss()
    }

    /**
     * Passes blockchainUrl rather than the address, under the "link" type and the same
     * "address_actions" tag.
     */
    private fun onLinkClick(view: View) {
        NavigationDelegate.requireInstance().shareToSocial(requireContext(), blockchainUrl, "link", "address_actions")

        dismiss()
    }

    /**
     * Called by the viewBinding delegate with this fragment; requireView throws if no view was
     * created or it has already been destroyed.
     */
    private class BindingFactory : (Fragment) -> WalletReceiveBinding {
        override fun invoke(fragment: Fragment): WalletReceiveBinding {
            return WalletReceiveBinding.bind(fragment.requireView())
        }
    }

    companion object {

        private const val ADDRESS_EXTRA = "address_extra"
        private const val BLOCKCHAIN_URL_EXTRA = "blockchain_url_extra"

        /**
         * The only place the shown code writes both extras that the lazy properties expect.
         */
        fun newInstance(address: String, blockchainUrl: String): TorbeToSheet {
            val fragment = TorbeToSheet()
            fragment.arguments = bundleOf(
                ADDRESS_EXTRA to address,
                BLOCKCHAIN_URL_EXTRA to blockchainUrl
            )

            return fragment
        }

    }

}
