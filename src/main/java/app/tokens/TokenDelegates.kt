/*
 * Builds the adapter delegate for TokenItem entries in a ListItem list: it claims only TokenItem
 * items, inflates TokenItemBinding, and on each bind fills in the icon, name and balance and
 * applies selection state.
 */
package app.tokens

import android.view.LayoutInflater
import app.binding2.TokenItemBinding
import app.lists.model2.ListItem
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

object TokenDelegates {

    fun createTokenDelegate(onClick: ((TokenItem) -> Unit)? = null): AdapterDelegate<List<ListItem>> {
        return adapterDelegateViewBinding<TokenItem, ListItem, TokenItemBinding>(
            { inflater, parent ->
                TokenItemBinding.inflate(inflater, parent, false)
            },
            { item, _, _ ->
                item is TokenItem
            },
            { parent -> LayoutInflater.from(parent.context) },
            {
                bind {
                    item.apply {
                        binding.iconImage.setImageResource(tokenType.imageRes)
                        binding.nameLabel.setText(tokenType.nameRes)
                        binding.balanceLabel.text = tokenBalance.formatted

                        // The listener is set again on every bind so it captures the current item,
                        // and with no onClick given a tap does nothing.
                        binding.root.setOnClickListener {
                            onClick?.invoke(item)
                        }

                        binding.root.isSelected = selected
                        // This runs after setOnClickListener, which makes the view clickable, so
                        // the item's clickable value is what decides in the end.
                        binding.root.isClickable = clickable
                    }
                }
            },
        )
    }
}
