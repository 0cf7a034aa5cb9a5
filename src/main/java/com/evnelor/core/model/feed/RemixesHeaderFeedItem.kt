/*
 * Feed item wrapping one coub and reporting its type as REMIXES_HEADER.
 */
package com.evnelor.core.model.feed

import com.evnelor.core.model.CoubVO

data class RemixesHeaderFeedItem(
    val coub: CoubVO
) : FeedItem() {
    override fun getItemType(): Type = Type.REMIXES_HEADER
}
