package app.selectcommunity

import android.view.LayoutInflater
import app.community.Community
import app.lists.model2.ItemDiffCallback
import app.lists.model2.ListItem
import app.text.TextResource.Companion.resolve
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import app.ui.loadImageUrl
import app.binding.ItemCommunityBinding

object CommunityAdapterFactory {

    // Arguments: binding inflater, view type check, layout inflater provider, holder setup.
    fun createDelegate(
        onNoCommunityClick: () -> Unit,
        onItemClick: (Community) -> Unit,
    ): AdapterDelegate<List<ListItem>> = adapterDelegateViewBinding<CommunityItem, ListItem, ItemCommunityBinding>(
        { layoutInflater, root -> ItemCommunityBinding.inflate(layoutInflater, root, false) },
        { item, _, _ -> item is CommunityItem },
        { parent -> LayoutInflater.from(parent.context) },
        {
            bind {
                val title = item.titleText.resolve(context)
                binding.avatarImage.loadImageUrl(item.tag)
                binding.titleLabel.text = title
                binding.descriptionLabel.text = item.descriptionText.resolve(context)

                // Reads the item at click time, so a recycled view acts on the item it is bound to now.
                itemView.setOnClickListener {
                    // Checked first so the no-community entry returns its id instead of
                    // opening a description sheet.
                    if (item is NoCommunityState) {
                        onNoCommunityClick()
                    } else {
                        item.community?.let {
                            onItemClick(it)
                        }
                    }
                }
            }
        },
    )

    fun createAdapter(
        onNoCommunityClick: () -> Unit,
        onItemClick: (Community) -> Unit,
    ): AsyncListDifferDelegationAdapter<ListItem> = AsyncListDifferDelegationAdapter(
        ItemDiffCallback(),
        createDelegate(
            onNoCommunityClick,
            onItemClick,
        ),
    )
}
