package app.tokens

import android.view.LayoutInflater
import app.binding2.TokenItemBinding
import wk.c_2
import xk.b_2

object TokenDelegates {

    fun createTokenDelegate(onClick: ((TokenItem) -> Unit)? = null): c_2 {
        return b_2(
            { inflater, parent ->
                TokenItemBinding.inflate(inflater, parent, false)
            },
            { item, _, _ ->
                item is TokenItem
            },
            {
                // e() is the view binding, g() the bound item
                d {
                    g().apply {
                        e().iconImage.setImageResource(tokenType.imageRes)
                        e().nameLabel.text = tokenType.uiLabel
                        e().balanceLabel.text = tokenBalance.getFormatted()

                        // The listener is reset on every bind; with a null onClick, clicks do
                        // nothing.
                        e().root.setOnClickListener {
                            onClick?.invoke(g())
                        }

                        // Both flags are set on every bind because a recycled view otherwise keeps
                        // the previous item's state.
                        e().root.isSelected = selected
                        e().root.isClickable = clickable
                    }
                }
            },
            { item -> LayoutInflater.from(item.context) },
        )
    }
}
