/*
 * Maps channels between the network summary, the database entity and ChannelViewObject: the entity
 * conversions copy the same four fields both ways, and dtoMapper hands off to fromDto.
 */
package app.mapping

import app.chat.adapters.ChannelSummary
import app.chat.db.ChannelEntity
import com.evnelor.core.viewObjects.ChannelViewObject

object ChannelMappers {
    val dtoMapper: (ChannelSummary?) -> ChannelViewObject =
        {
            fromDto(it)
        }

    fun ChannelViewObject.toDomain(): ChannelEntity =
        ChannelEntity(
            id = this.id,
            permalink = this.permalink,
            name = this.name,
            avatarUrl = this.avatarUrl,
        )

    fun ChannelEntity.toViewObject(): ChannelViewObject =
        ChannelViewObject(
            id = this.id,
            permalink = this.permalink,
            name = this.name,
            avatarUrl = this.avatarUrl,
        )

    /**
     * A null summary and a summary with a null id both throw IllegalArgumentException, because id
     * is the only field checked, while permalink, name and avatarUrl pass through as given.
     */
    fun fromDto(channel: ChannelSummary?): ChannelViewObject {
        val channelId = channel?.id

        if (channelId == null) {
            val error = IllegalArgumentException("channel id must not be null")

            throw error
        }

        return ChannelViewObject(
            id = channelId,
            permalink = channel.permalink,
            name = channel.name,
            avatarUrl = channel.avatarUrl,
        )
    }
}
