package app.audiotracks

import com.bumptech.glide.Glide
import com.evnelor.android.R
import com.evnelor.core.model.MusicVO
import app.ui.binding.ListItemAudioTrackBinding
import app.draviza.dpToPxInt

fun createDelegate(
    onItemClick: (musicVO: MusicVO) -> Unit
): wk.c_2<List<Any>> = xk.b_2<AudioTrackItem, Any, ListItemAudioTrackBinding>(
    AudioTrackBindingInflater::inflate,
    { item, _, _ ->
        item is AudioTrackItem
    },
    {
        // Computed once when the holder is created, not on each bind, so the 50dp size is
        // converted to pixels only once and reused for every track.
        val pxMinDimension = f().dpToPxInt(50)
        // Runs on every bind of the holder
        d {
            e().apply {
                titleLabel.text = g().title
                subtitleLabel.text = g().subTitle
                if (g().imageUrl != null) {
                    val imageUrl = MusicVO.generateUrl(
                        g().imageUrl,
                        pxMinDimension,
                        pxMinDimension
                    )
                    Glide.with(f())
                        .load(imageUrl)
                        .g(R.drawable.bg_image_placeholder_round)
                        .into(e().trackImage)
                } else {
                    // Recycled holders keep their last image, so a track without artwork must set
                    // the placeholder explicitly.
                    trackImage.setImageResource(R.drawable.bg_image_placeholder_round)
                }
                // The listener reads the item at click time, so it opens whichever track is bound
                // then.
                itemView.setOnClickListener { onItemClick(g().musicVO) }
            }
        }
    },
    AudioTrackInflaterFactory::createInflater
)
