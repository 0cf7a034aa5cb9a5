/*
 * Builds the adapter delegate that draws one audio-track row in a mixed list and fires a click
 * callback with the row's music entry. The predicate picks only AudioTrackItem entries. The row
 * view is inflated once per holder. Each bind then fills in the title, subtitle and image, and
 * replaces the click listener.
 */
package app.audiotracks

import android.view.LayoutInflater
import com.bumptech.glide.Glide
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import com.evnelor.android.R
import com.evnelor.core.model.MusicVO
import app.ui.binding.ListItemAudioTrackBinding
import app.ui.dpToPxInt

fun createDelegate(
    onItemClick: (musicVO: MusicVO) -> Unit
): AdapterDelegate<List<Any>> = adapterDelegateViewBinding<AudioTrackItem, Any, ListItemAudioTrackBinding>(
    AudioTrackBindingInflater::inflate,
    { item, _, _ ->
        item is AudioTrackItem
    },
    { parent -> LayoutInflater.from(parent.context) },
    {
        // Computed once per holder and reused on every bind; 50 dp on a density-2 screen gives 100
        // px.
        val pxMinDimension = context.dpToPxInt(50)
        // Runs on every bind of the holder
        bind {
            binding.apply {
                titleLabel.text = item.title
                subtitleLabel.text = item.subTitle
                // A null link skips the network request and shows the round placeholder directly,
                // which also clears any image left over from a recycled row.
                if (item.imageUrl != null) {
                    val imageUrl = MusicVO.generateUrl(
                        item.imageUrl,
                        pxMinDimension,
                        pxMinDimension
                    )
                    Glide.with(context)
                        .load(imageUrl)
                        .placeholder(R.drawable.bg_image_placeholder_round)
                        .into(binding.trackImage)
                } else {
                    trackImage.setImageResource(R.drawable.bg_image_placeholder_round)
                }
                // Set again on each bind so a recycled holder reports its current item rather than
                // the first one it showed.
                itemView.setOnClickListener { onItemClick(item.musicVO) }
            }
        }
    }
)
