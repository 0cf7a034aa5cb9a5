/*
 * Shows tags as clickable rows in a RecyclerView, optionally preceded by a single header row for a
 * category. With a category, position 0 is the header (view type 0) and each later position maps
 * to tags[position - 1]; without one, positions map straight to tags. A header click calls
 * headerClickListener, and a tag click passes the bare tag to onTagClick. A long press on any row
 * copies its text without '#' characters to the clipboard and shows a toast.
 */
package app.ui.community

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.resources2.ColorIds
import app.resources2.StringResources
import app.ui.copyToClipboard
import app.ui.showStringToast
import com.evnelor.core.model.CategoryVO

class TagListAdapter(
    private val context: Context,
    private val category: CategoryVO? = null,
    private val tags: List<String>,
    private val headerClickListener: (() -> Unit)? = null,
    private val onTagClick: (tag: String) -> Unit
) : RecyclerView.Adapter<TagViewHolder>() {

    /**
     * Resolved once when the adapter is built, and shared as a tint by every tag row.
     */
    private var backgroundColorRes: Int = ColorIds.surface
    private var tintList: ColorStateList = ColorStateList.valueOf(
        ContextCompat.getColor(context, backgroundColorRes)
    )

    /**
     * For example, a category with 3 tags gives 4 rows, while 3 tags alone give 3.
     */
    override fun getItemCount(): Int = if (category != null) tags.size + 1 else tags.size
    override fun getItemViewType(position: Int): Int = if (position == 0 && category != null) 0 else 1

    private fun bindTag(holder: TagViewHolder, position: Int) {
        val textView = holder.itemView as TextView
        when {
            position == 0 && category != null -> {
                textView.text = category.title
                textView.setOnClickListener(::handleHeaderClick)
            }

            else -> {
                // With a category, position 2 shows tags[1].
                val index = if (category != null) position - 1 else position
                val tag = tags[index]

                // Only the displayed text gets the '#' prefix; onTagClick still receives the tag
                // without it.
                textView.text = "#$tag"

                textView.setOnClickListener { view ->
                    handleTagClick(tag, view)
                }
            }
        }
        // Set for the header too, so a long press on the category title also copies it.
        textView.setOnLongClickListener { view -> handleTagLongClick(textView, view) }
    }

    private fun handleHeaderClick(view: View) {
        headerClickListener?.invoke()
    }

    private fun handleTagClick(tag: String, view: View) {
        onTagClick.invoke(tag)
    }

    private fun handleTagLongClick(
        textView: TextView,
        view: View
    ): Boolean {
        // Removes every '#', including any inside the header title or the tag itself.
        context.copyToClipboard(textView.text.toString().replace("#", ""))
        context.showStringToast(StringResources.alert_tag_copied)
        return true
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        return when (viewType) {
            0 -> {
                val vh = TagViewHolder.CommunityTagHolder(parent)
                vh
            }

            1 -> {
                val vh = TagViewHolder.TagHolder(parent)
                // Only tag rows are tinted; the header's background is left unchanged.
                vh.itemView.backgroundTintList = tintList
                vh
            }

            else -> error("wrong viewType: $viewType")
        }
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        bindTag(holder, position)
    }
}
