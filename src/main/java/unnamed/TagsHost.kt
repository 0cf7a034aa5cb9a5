package unnamed

import com.evnelor.core.model.TagVO
import com.evnelor.core.widget.TagsView

/**
 * A view that lays out a list of tags in rows and can be expanded past its first row (TagsView).
 */
interface TagsHost {
    fun isExpanded(): Boolean

    fun setExpanded(isExpanded: Boolean)

    fun set(tags: List<TagVO>?)

    fun setOnTagTapListener(tapListener: TagsView.OnTagTapListener)
}
