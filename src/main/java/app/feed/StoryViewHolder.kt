/*
 * Base for FeedAdapter's cells: each binds a Story, or null plus a click callback, and its loading
 * hooks do nothing.
 */
package app.feed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.feed3.FeedView
import com.evnelor.core.model.stories.Story

abstract class StoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), FeedView {

    abstract fun bind(story: Story?, onClick: (View) -> Unit = { })

    override fun showLoading() {

    }

    override fun hideLoading() {

    }
}
