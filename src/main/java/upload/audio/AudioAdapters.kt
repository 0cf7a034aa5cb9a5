/*
 * Builds the list adapter for recent audio rows. createAdapter puts the single delegate from
 * createDelegates into a CommentListAdapter that diffs with ItemDiffCallback. The delegate
 * inflates AudioItemBinding and takes only AudioRecentItem entries. It refills the row from the
 * current item on every bind and sends row taps to the caller's callback.
 */
package upload.audio

import adapters.CommentListAdapter
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.lists.model2.ItemDiffCallback
import app.ui.loadImageUrl
import app.binding.AudioItemBinding
import app.lists.model2.ListItem
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

object AudioAdapters {

    fun createAdapter(onItemClick: (AudioRecentItem) -> Unit) =
        CommentListAdapter(ItemDiffCallback(), createDelegates(onItemClick))

    fun createDelegates(onItemClick: (AudioRecentItem) -> Unit) =
        adapterDelegateViewBinding<AudioRecentItem, ListItem, AudioItemBinding>(
            { layoutInflater, root -> AudioItemBinding.inflate(layoutInflater, root, false) },
            { item, _, _ -> item is AudioRecentItem },
            { parent: ViewGroup -> LayoutInflater.from(parent.context) }
        ) {
            val holder = this
                holder.bind {
                    // The listener reads holder.item when the tap happens, so it reports the item
                    // bound at that moment.
                    holder.itemView.setOnClickListener { onItemClick(holder.item) }

                    holder.binding.extLabel.text = holder.item.ext

                    holder.binding.titleLabel.text = holder.item.displayName

                    // A size of zero or less gives empty, GONE subtitle text; a positive size such
                    // as 2048 shows in short, locale-formatted file-size form.
                    val hasSize = holder.item.size > 0
                    holder.binding.subtitleLabel.text =
                        if (hasSize) Formatter.formatShortFileSize(
                            holder.binding.subtitleLabel.context,
                            holder.item.size
                        )
                        else ""

                    val subtitleVisible = if (hasSize) View.VISIBLE else View.GONE
                    holder.binding.subtitleLabel.visibility = subtitleVisible

                    // The image view is hidden when imagePath is null, and loadImageUrl runs in
                    // both cases.
                    holder.binding.audioImage.visibility =
                        if (holder.item.imagePath == null) View.GONE else View.VISIBLE
                    holder.binding.audioImage.loadImageUrl(holder.item.imagePath)
                }
        }
}
