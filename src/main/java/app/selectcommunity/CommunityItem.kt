/*
 * List row model for a community. The id is the community id as text, and content joins the id,
 * tag and both texts, but not community, for diffing.
 */
package app.selectcommunity

import app.community.Community
import app.lists.model2.ListItem
import app.text.TextResource

open class CommunityItem(
    val communityId: Int,
    val tag: String?,
    val titleText: TextResource,
    val descriptionText: TextResource,
    val community: Community? = null,
) : ListItem {

    override val id: String
        get() = communityId.toString()

    override val content: String
        get() = "" +
            communityId +
            tag +
            titleText +
            descriptionText
}
