/*
 * Feed item holding a coub id, its participant and remix counts, and a channel list, and reporting
 * its type as PARTICIPANTS.
 */
package com.evnelor.core.model.feed

import com.evnelor.core.model.ChannelVO

data class ParticipantsFeedItem(
    val coubId: Int,
    val participantsCount: Int,
    val remixesCount: Int,
    val channels: List<ChannelVO>
) : FeedItem() {
    override fun getItemType(): Type = Type.PARTICIPANTS
}
