/*
 * Builds the list delegate that binds one RemixSourceItem row, switching the layout and click
 * targets on whether the item is External or Internal. Each bind sets visibility, texts and
 * listeners for the variant at hand and clears the listeners the other variant uses, so a recycled
 * row view keeps nothing from the item it showed before. The caller supplies four callbacks:
 * preview and action taps receive any item, while title and source taps are typed to a single
 * variant.
 */
package com.evnelor.android.ui.remixes.source

import android.view.View
import app.lists.model2.ListItem
import app.ui.loadImageUrl
import app.util.FormatUtils
import com.evnelor.android.R
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import ui.binding.CoubSourceItemBinding

fun createSourceDelegate(onPreviewClick: (RemixSourceItem) -> Unit, onActionClick: (RemixSourceItem) -> Unit, onTitleClick: (RemixSourceItem.Internal) -> Unit, onSourceClick: (RemixSourceItem.External) -> Unit): AdapterDelegate<List<ListItem>> {
    val delegateBuilder = adapterDelegateViewBinding<RemixSourceItem, ListItem, CoubSourceItemBinding>({ inflater, parent -> CoubSourceItemBinding.inflate(inflater, parent, false) }) {
        bind {
            // External rows show the source link label; Internal rows show the views and likes
            // counts in its place.
            binding.sourceLabel.visibility = if (item is RemixSourceItem.External) View.VISIBLE else View.GONE
            binding.likeCountLabel.visibility = if (item is RemixSourceItem.Internal) View.VISIBLE else View.GONE
            binding.viewsCountLabel.visibility = if (item is RemixSourceItem.Internal) View.VISIBLE else View.GONE
            binding.subtitleLabel.text = item.name
            binding.imageView.loadImageUrl(item.imageUrl)
            (item as? RemixSourceItem.External)?.let { externalItem ->
                binding.actionButton.text = context.getString(R.string.create_coub)
                binding.titleLabel.text = context.getString(R.string.source_is, externalItem.source)
                binding.sourceLabel.text = externalItem.sourceLink
                // Clearing this listener matters because row views are reused: without it, an
                // External item bound into a view that last showed an Internal item would still
                // fire onTitleClick for that old item.
                binding.titleLabel.setOnClickListener(null)
                binding.sourceLabel.setOnClickListener { onSourceClick(externalItem) }
                binding.subtitleLabel.setOnClickListener { onSourceClick(externalItem) }
            }
            (item as? RemixSourceItem.Internal)?.let { internalItem ->
                binding.actionButton.text = context.getString(R.string.reсoubs_feed)
                binding.titleLabel.text = internalItem.channelName
                // The trailing " · " separates this label from the likes label that follows it,
                // giving for example the formatted views count, a dot, then the formatted likes
                // count.
                binding.viewsCountLabel.text = "${FormatUtils.formatCount(internalItem.viewsCount)} · "
                binding.likeCountLabel.text = FormatUtils.formatCount(internalItem.likesCount)
                binding.titleLabel.setOnClickListener { onTitleClick(internalItem) }
                // Same reuse rule as above: these listeners belong only to External rows and must
                // not survive into an Internal binding.
                binding.sourceLabel.setOnClickListener(null)
                binding.subtitleLabel.setOnClickListener(null)
            }
            // Set after both branches for every item, whatever its variant, so action and image
            // taps always hand the current item to the shared callbacks.
            binding.actionButton.setOnClickListener { onActionClick(item) }
            binding.imageView.setOnClickListener { onPreviewClick(item) }
        }
    }
    return delegateBuilder
}
