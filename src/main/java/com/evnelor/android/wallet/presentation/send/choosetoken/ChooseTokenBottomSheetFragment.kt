/*
 * Shows a bottom sheet that lists two tokens, VCOUB then COUB, with their balances, and marks the
 * one currently selected. The balances and selection arrive in a parcelled Extra placed in the
 * fragment arguments by newInstance, and are read lazily when the view is built. A tap on either
 * row posts the row's TokenType to the parent fragment manager under the "choose_token" result key
 * and then dismisses the sheet. Extra writes its five fields to a Parcel in a fixed order, and its
 * CREATOR reads them back in that same order.
 */
package com.evnelor.android.wallet.presentation.send.choosetoken

import adapters.CommentListAdapter
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.core.os.bundleOf
import app.lists.model2.BaseBottomSheetFragment
import app.lists.model2.ItemDiffCallback
import by.kirich1409.viewbindingdelegate.viewBinding
import app.binding2.RecyclerListBinding
import app.tokens.TokenDelegates.createTokenDelegate
import app.ui.requireParcelable
import app.wallet2.WalletLayouts
import java.math.BigDecimal
import app.tokens.model.TokenBalance
import app.tokens.model.TokenType
import app.tokens.TokenItem

class ChooseTokenBottomSheetFragment : BaseBottomSheetFragment(WalletLayouts.bottom_sheet_choose_token) {

	companion object {

		/**
		 * Create the sheet through this factory so that the "key_extra" argument exists, because
		 * the lazy extra lookup requires it.
		 */
		fun newInstance(extra: Extra): ChooseTokenBottomSheetFragment {
			return ChooseTokenBottomSheetFragment().apply {
				arguments = bundleOf("key_extra" to extra)
			}
		}
	}

	private val viewBinding: RecyclerListBinding by viewBinding(RecyclerListBinding::bind)
	/**
	 * Lazy, so the arguments are read on first use in onViewCreated and not at construction, when
	 * newInstance has not yet assigned them.
	 */
	private val extra by lazy { requireArguments().requireParcelable<Extra>("key_extra") }

	/**
	 * The row click handler sends the chosen TokenType under "key_result" to whatever listens for
	 * "choose_token" on the parent fragment manager, and only then dismisses the sheet.
	 */
	private val adapter = CommentListAdapter(
		ItemDiffCallback(),
		createTokenDelegate { token ->
			parentFragmentManager.setFragmentResult(
				"choose_token",
				bundleOf("key_result" to token.tokenType)
			)
			dismiss()
		},
	)

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		viewBinding.recyclerView.itemAnimator = null
		viewBinding.recyclerView.adapter = adapter

		// The list always holds exactly these two rows. Since selectedToken is one value, at most
		// one row is marked, and both rows stay clickable, so tapping the already-selected token
		// still posts a result.
		adapter.setItems(
			listOf(
				TokenItem(
					TokenType.VCOUB,
					extra.getVCoubAmount(),
					extra.getSelectedToken() == TokenType.VCOUB,
					clickable = true
				),
				TokenItem(
					TokenType.COUB,
					extra.getCoubAmount(),
					extra.getSelectedToken() == TokenType.COUB,
					clickable = true
				)
			)
		)
	}

	/**
	 * Balances and decimals are kept as separate fields, and each getter builds a new TokenBalance
	 * from its pair on every call.
	 */
	class Extra(
		private val vCoubBalance: BigDecimal,
		private val vCoubDecimals: Int,
		private val coubBalance: BigDecimal,
		private val coubDecimals: Int,
		private val selectedToken: TokenType
	) : Parcelable {

		fun getVCoubAmount() = TokenBalance(vCoubBalance, vCoubDecimals)

		fun getSelectedToken() = selectedToken

		fun getCoubAmount() = TokenBalance(coubBalance, coubDecimals)

		override fun describeContents(): Int {
			return 0
		}

		/**
		 * Compares all five fields. BigDecimal equality is scale-sensitive, so balances of 1.0 and
		 * 1.00 make two Extras unequal.
		 */
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is Extra) return false

			if (vCoubBalance != other.vCoubBalance) return false
			if (vCoubDecimals != other.vCoubDecimals) return false
			if (coubBalance != other.coubBalance) return false
			if (coubDecimals != other.coubDecimals) return false
			if (selectedToken != other.selectedToken) return false

			return true
		}

		/**
		 * Mixes the same five fields with multiplier 31, which keeps it consistent with equals.
		 */
		override fun hashCode(): Int {
			var result = vCoubBalance.hashCode()
			result = 31 * result + vCoubDecimals
			result = 31 * result + coubBalance.hashCode()
			result = 31 * result + coubDecimals
			result = 31 * result + selectedToken.hashCode()
			return result
		}

		override fun toString(): String {
			return "Extra(vCoubBalance=$vCoubBalance, vCoubDecimals=$vCoubDecimals, coubBalance=$coubBalance, coubDecimals=$coubDecimals, selectedToken=$selectedToken)"
		}


		/**
		 * The write order here must match the read order in createFromParcel. The token is stored
		 * by enum name, so renaming a TokenType constant breaks restoring an Extra that was
		 * parcelled earlier.
		 */
		override fun writeToParcel(out: Parcel, flags: Int) {
			out.run {
				writeSerializable(vCoubBalance)
				writeInt(vCoubDecimals)
				writeSerializable(coubBalance)
				writeInt(coubDecimals)
				writeString(selectedToken.name)
			}
		}

		companion object {

			@JvmField
			val CREATOR: Parcelable.Creator<Extra> = ExtraCreator()
		}

		class ExtraCreator : Parcelable.Creator<Extra> {
			/**
			 * Reads the fields in write order. TokenType.valueOf throws if the stored name matches
			 * no constant.
			 */
			override fun createFromParcel(parcel: Parcel): Extra {
				return parcel.run {
					Extra(
						vCoubBalance = readSerializable() as BigDecimal,
						vCoubDecimals = readInt(),
						coubBalance = readSerializable() as BigDecimal,
						coubDecimals = readInt(),
						selectedToken = TokenType.valueOf(readString()!!)
					)
				}
			}

			override fun newArray(size: Int): Array<Extra?> {
				return arrayOfNulls(size)
			}
		}
	}
}
