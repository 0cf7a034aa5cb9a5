package mappers

import com.evnelor.core.model.ChannelBaseVO
import com.evnelor.core.viewObjects.ChannelViewObject

/**
 * A session channel as a channel row shows it (id as text, permalink, title, medium avatar).
 */
object ChannelViewMapper {

    fun map(channel: ChannelBaseVO): ChannelViewObject =
        ChannelViewObject(
            id = channel.id.toString(),
            permalink = channel.permalink,
            name = channel.title,
            avatarUrl = channel.avatarVersions?.getUrl(AVATAR_SIZE, AVATAR_SIZE)
        )

    private const val AVATAR_SIZE = 200
}
