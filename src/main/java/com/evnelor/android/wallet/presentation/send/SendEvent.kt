/*
 * Defines the one-shot events the send screen's view model sends to its fragment. Events that
 * carry text hold lambdas, which need a Context to produce their value.
 */
package com.evnelor.android.wallet.presentation.send

import android.content.Context
import com.evnelor.android.wallet.presentation.send.choosetoken.ChooseTokenBottomSheetFragment
import app.fragment.flow.UiEvent

internal sealed class SendEvent : UiEvent {

    data class FillAddress(
        val address: String,
    ) : SendEvent()

    class AddressErrorEvent(block: (Context) -> Any) : BlockEvent(block)

    class AmountErrorEvent(block: (Context) -> Any) : BlockEvent(block)

    class TransactionSentEvent(
        val sentAddress: String,
        val blockchainUrl: String,
        val sentValue: (Context) -> Any
    ) : SendEvent()

    data class OpenChooseToken(val extra: ChooseTokenBottomSheetFragment.Extra) : SendEvent()

    /**
     * Base for events whose text is produced only when the receiver calls block with a Context.
     * SendFragment casts the result to CharSequence.
     */
    abstract class BlockEvent(val block: (Context) -> Any) : SendEvent()
}
