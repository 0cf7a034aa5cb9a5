package app.tokens.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.resources2.StringResources
import app.wallet2.WalletDrawable

/**
 * The wallet's two tokens, each with its icon and its name.
 */
enum class TokenType(@DrawableRes val imageRes: Int, @StringRes val nameRes: Int) {
    VCOUB(WalletDrawable.ic_wallet_token_vcoub, StringResources.token_name_vcoub),
    COUB(WalletDrawable.ic_wallet_token_coub, StringResources.token_name_coub),
}
