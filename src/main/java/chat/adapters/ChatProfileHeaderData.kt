/*
 * Holds chat description, member count, mute state, privacy and add-member permission.
 */
package chat.adapters

import com.evnelor.messenger.viewObjects.ChatViewObject.ChatPrivacy

data class ChatProfileHeaderData(
    val description: String?,
    val membersCount: Int,
    val isMuted: Boolean,
    val privacy: ChatPrivacy?,
    val canAddMembers: Boolean
)
