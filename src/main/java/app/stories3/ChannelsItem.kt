/*
 * Holds channels to show as list row type 3.
 */
package app.stories3

import com.evnelor.core.model.ChannelBaseVO

class ChannelsItem(
    val channels: List<ChannelBaseVO>
) : TypedItem {
    override val itemType: Int = 3
}
