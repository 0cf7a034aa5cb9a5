/*
 * Inflates one tag list row from a layout chosen by subtype: CommunityTagHolder uses the community
 * header layout and TagHolder the plain tag layout. Each row is inflated with the parent's layout
 * params but not attached, because RecyclerView adds the row itself.
 */
package app.ui.community

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import app.resources2.LayoutIds

sealed class TagViewHolder(
    group: ViewGroup,
    @LayoutRes layoutRes: Int
) : RecyclerView.ViewHolder(LayoutInflater.from(group.context).inflate(layoutRes, group, false)) {

    class CommunityTagHolder(parent: ViewGroup) :
        TagViewHolder(parent, LayoutIds.view_tag_community)

    class TagHolder(parent: ViewGroup) :
        TagViewHolder(parent, LayoutIds.view_tag)
}
