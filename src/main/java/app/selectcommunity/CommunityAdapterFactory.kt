package app.selectcommunity

import android.view.LayoutInflater
import app.community.Community
import app.lists.model2.ItemDiffCallback
import app.lists.model2.ListItem
import app.text.TextResource
import app.ui.loadImageUrl
import app.binding.ItemCommunityBinding

object CommunityAdapterFactory {

    // Arguments: binding inflater, view type check, holder setup, layout inflater provider.
    fun createDelegate(
        onNoCommunityClick: () -> Unit,
        onItemClick: (Community) -> Unit,
    ): wk.c_2<List<ListItem>> = xk.b_2<CommunityItem, ListItem, ItemCommunityBinding>(
        { layoutInflater, root -> ItemCommunityBinding.inflate(layoutInflater, root, false) },
        { item, _, _ -> item is CommunityItem },
        {
            // e() is the binding, g() the bound item, f() the context
            d {
                val binding = e()
                val title = TextResource.SequenceOrNull(g().titleText, f())
                binding.avatarImage.loadImageUrl(g().tag)
                binding.titleLabel.text = title
                binding.descriptionLabel.text = TextResource.SequenceOrNull(g().descriptionText, f())

                // Reads g() at click time, so a recycled view acts on the item it is bound to now.
                itemView.setOnClickListener {
                    // Checked before the cast so the no-community entry returns its id instead of
                    // opening a description sheet.
                    if (g() is NoCommunityState) {
                        onNoCommunityClick()
                    } else {
                        (g() as CommunityItem).community?.let {
                            onItemClick(it)
                        }
                    }
                }
            }
        },
        { parent -> LayoutInflater.from(parent.context) },
    )

    fun createAdapter(
        onNoCommunityClick: () -> Unit,
        onItemClick: (Community) -> Unit,
    ): wk.e_2<ListItem> = wk.e_2(
        ItemDiffCallback(),
        createDelegate(
            onNoCommunityClick,
            onItemClick,
        ),
    )
}
