/*
 * Fills a story header with its title, subtitle and description. It hides the subtitle and the
 * description when their text is blank.
 */
package app.feed.story

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import app.stories3.StoryHeaderItem
import app.stories3.TypedItem
import com.evnelor.android.R

class StoryHeaderViewHolder(itemView: View) : StoryItemViewHolder(itemView) {
    private val titleLabel: TextView = itemView.findViewById(R.id.titleLabel)
    private val subTitleLabel: TextView = itemView.findViewById(R.id.subTitleLabel)
    private val descriptionLabel: TextView = itemView.findViewById(R.id.descriptionLabel)

    override fun bind(
        item: TypedItem,
        videoClickListener: (Any?) -> Unit,
        infoClickListener: (Any?) -> Unit
    ) {
        if (item !is StoryHeaderItem) return
        titleLabel.text = item.title
        subTitleLabel.text = item.subTitle
        // isBlank also treats whitespace as empty, so a subtitle of "  " hides the label.
        subTitleLabel.isVisible = !item.subTitle.isBlank()

        descriptionLabel.text = item.description
        descriptionLabel.isVisible = !item.description.isBlank()
    }

    override fun onViewRecycled() {
    }

    override fun onViewDetached() {
    }
}
