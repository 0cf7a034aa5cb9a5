/*
 * Builds a chat-members pager with one user-list fragment for each role whose count is above zero,
 * in the fixed order members, moderators, admins. Each included role adds a fragment and a tab
 * title at the same index, so getItem and getPageTitle agree by position.
 */
package app.chat.members

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.resources2.StringResources
import app.ui.community.TabInfo
import com.evnelor.messenger.mvp.model.ChatRole
import com.evnelor.messenger.viewObjects.ChatViewObject

class ChatMembersPagerAdapter(
    context: Context,
    chat: ChatViewObject,
    userChannelId: String,
    showActions: Boolean,
    fm: FragmentManager
) : FragmentStatePagerAdapter(fm, 1) { // 1: only the current fragment is resumed

    /**
     * Kept in step with tabTitles: each init branch appends to both lists, so position i names the
     * same role in each.
     */
    private val fragments = mutableListOf<Fragment>()

    val tabTitles: MutableList<TabInfo> = mutableListOf()

    val memberCount: Int
    val moderatorCount: Int
    val adminCount: Int

    /**
     * Counts are read once here and never refreshed. With counts 5, 0, 2 there are two pages,
     * members at 0 and admins at 1; with all counts zero, getCount is 0.
     */
    init {
        val chatId = chat.id
        memberCount = chat.memberCount
        moderatorCount = chat.moderatorCount
        adminCount = chat.adminCount

        if (chat.memberCount > 0) {
            fragments += ChatProfileUserListFragment.newInstance(chatId, userChannelId, ChatRole.MEMBER, showActions)
            tabTitles += TabInfo(context.getString(StringResources.members))
        }

        if (chat.moderatorCount > 0) {
            fragments += ChatProfileUserListFragment.newInstance(chatId, userChannelId, ChatRole.MODERATOR, showActions)
            tabTitles += TabInfo(context.getString(StringResources.moderators))
        }

        if (chat.adminCount > 0) {
            fragments += ChatProfileUserListFragment.newInstance(chatId, userChannelId, ChatRole.ADMIN, showActions)
            tabTitles += TabInfo(context.getString(StringResources.admins))
        }
    }

    override fun getCount() = fragments.size

    override fun getItem(position: Int) = fragments[position]

    /**
     * An out-of-range position gets an empty title instead of throwing.
     */
    override fun getPageTitle(position: Int): CharSequence = tabTitles.getOrNull(position)?.title ?: ""
}
