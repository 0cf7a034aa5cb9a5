/*
 * Bottom sheet that shows the exchange-soon layout through a view binding. Its close button
 * dismisses it.
 */
package exchange

import android.os.Bundle
import android.view.View
import by.kirich1409.viewbindingdelegate.viewBinding
import databinding.BottomSheetExchangeSoonBinding
import app.lists.model2.BaseBottomSheetFragment
import app.wallet2.WalletLayouts

class ExchangeSoonSheet : BaseBottomSheetFragment(WalletLayouts.bottom_sheet_exchange_soon) {
    /**
     * The binding is valid only while the fragment's view exists.
     */
    val viewBinding: BottomSheetExchangeSoonBinding by viewBinding(BottomSheetExchangeSoonBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.closeButton.setOnClickListener { dismiss() }
    }

    companion object {
        /**
         * Takes no arguments, so the sheet needs no state.
         */
        fun newInstance(): ExchangeSoonSheet = ExchangeSoonSheet()
    }
}
