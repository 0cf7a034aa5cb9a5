/*
 * Defines the chat roles and, for each role, its rank number, permission flags, matching
 * MembershipStatus and the menus of member and message actions it may use. Higher roles build on
 * lower ones: ADMIN appends MODERATOR's member actions and hands message actions to MODERATOR,
 * which starts from MEMBER's list. FOLLOWER, BANNED and PENDING offer no actions. parse turns a
 * role name string into a constant.
 */
package com.evnelor.messenger.mvp.model

import android.content.Context

import com.evnelor.messenger.viewObjects.MessageViewObject

import app.chat.input.MembershipStatus

import app.resources2.StringResources

import java.util.Locale

/**
 * Chat roles
 */
enum class ChatRole {

    ADMIN {
        override val priority = 0

        override val canChangeSettings = true

        override val canManageMembers = true

        override fun asMembershipStatus(): MembershipStatus {
            return MembershipStatus.admin
        }

        // Picks two rank actions by the target's role, then appends MODERATOR's ban-or-unban plus
        // kick. A MEMBER target gives MakeAdmin, MakeModerator, Ban, Kick. An ADMIN target gives
        // Disrank, MakeModerator, Ban, Kick. A BANNED target gives MakeAdmin, MakeModerator,
        // Unban, Kick.
        override fun getMemberActions(context: Context, memberName: String, memberRole: ChatRole): List<ChatMemberAction> {
            return listOf(MakeAdminAction(context.getString(StringResources.make_admin)),
                    MakeModeratorAction(context.getString(StringResources.make_moderator)),
                    DisrankMemberAction(String.format(context.getString(StringResources.disrank_member), memberName)))
                    .let { actions ->
                        when (memberRole) {
                            // The indexes depend on the build order above: 0 is make admin, 1 is
                            // make moderator and 2 is disrank.
                            ADMIN -> listOf(actions[2], actions[1])
                            MODERATOR -> listOf(actions[0], actions[2])
                            else -> listOf(actions[0], actions[1])
                        }
                    } + MODERATOR.getMemberActions(context, memberName, memberRole)
        }

        override fun getMessageActions(context: Context, messageModel: MessageViewObject, isOwn: Boolean): List<MessageAction> {
            // Admins get exactly the moderator's message menu.
            return MODERATOR.getMessageActions(context, messageModel, isOwn)
        }
    },

    MODERATOR {
        override val priority = 1

        override val canManageMembers = true

        override fun asMembershipStatus(): MembershipStatus {
            return MembershipStatus.moderator
        }

        // Builds ban, unban and kick, then drops one of them. A BANNED target keeps unban and
        // kick, and every other role keeps ban and kick, in that order. Each label has the
        // member's name filled into its format string.
        override fun getMemberActions(context: Context, memberName: String, memberRole: ChatRole): List<ChatMemberAction> {
            return listOf(BanMemberAction(String.format(context.getString(StringResources.ban_member), memberName)),
                    UnbanMemberAction(String.format(context.getString(StringResources.unban_member), memberName)),
                    KickMemberAction(String.format(context.getString(StringResources.kick_member), memberName)))
                    .let { actions ->
                        if (memberRole == BANNED) {
                            actions.filterNot { it is BanMemberAction }
                        } else {
                            actions.filterNot { it is UnbanMemberAction }
                        }
                    }
        }

        override fun getMessageActions(context: Context, messageModel: MessageViewObject, isOwn: Boolean): List<MessageAction> {
            // The ban label is formatted with the name of the message's channel.
            val banAction = BanAction(String.format(context.getString(StringResources.ban_member),
                    messageModel.channel.name))
            val deleteAction = DeleteAction(context.getString(StringResources.btn_delete))
            val memberActions = MEMBER.getMessageActions(context, messageModel, isOwn)
            // For someone else's message, the menu adds ban and delete to MEMBER's reply, spam and
            // report. Sorting by position then puts delete last, because DeleteAction's position
            // is Int.MAX_VALUE. Own messages keep MEMBER's reply and delete only.
            val actions = if (isOwn) memberActions else memberActions + banAction + deleteAction
            // Failed messages only offer the member's actions
            return if (messageModel.status == MessageViewObject.MessageStatus.ERROR) {
                MEMBER.getMessageActions(context, messageModel, isOwn)
            } else {
                actions.sortedBy { it.position }
            }
        }
    },

    MEMBER {
        override val priority = 2

        override fun asMembershipStatus(): MembershipStatus {
            return MembershipStatus.member
        }

        override fun getMemberActions(context: Context, memberName: String, memberRole: ChatRole): List<ChatMemberAction> {
            return emptyList()
        }

        // Picks entries from the five built actions by index. The failed-status check comes first,
        // so a failed own message offers retry and delete, not reply and delete. Other people's
        // sent messages get reply, mark as spam and report.
        override fun getMessageActions(context: Context, messageModel: MessageViewObject, isOwn: Boolean): List<MessageAction> {
            return listOf(RetryAction(context.getString(StringResources.retry)),
                    ReplyAction(context.getString(StringResources.reply)),
                    DeleteAction(context.getString(StringResources.btn_delete)),
                    MarkAsSpamAction(context.getString(StringResources.mark_as_spam)),
                    ReportAction(context.getString(StringResources.abusive_or_harmful)))
                    .let { actions ->
                        if (messageModel.status == MessageViewObject.MessageStatus.ERROR) {
                            listOf(actions[0], actions[2])
                        } else if (isOwn) {
                            listOf(actions[1], actions[2])
                        } else {
                            listOf(actions[1], actions[3], actions[4])
                        }
                    }.sortedBy { it.position }
        }
    },

    FOLLOWER {
        override val priority = 3

        override fun asMembershipStatus(): MembershipStatus {
            return MembershipStatus.follower
        }

        override fun getMemberActions(context: Context, memberName: String, memberRole: ChatRole): List<ChatMemberAction> {
            return emptyList()
        }

        override fun getMessageActions(context: Context, messageModel: MessageViewObject, isOwn: Boolean): List<MessageAction> {
            return emptyList()
        }
    },

    BANNED {
        // Priorities rise from 0 for ADMIN to Int.MAX_VALUE for PENDING, so BANNED and PENDING
        // come after every other role when sorted by priority.
        override val priority = Int.MAX_VALUE - 1

        override fun asMembershipStatus(): MembershipStatus {
            return MembershipStatus.banned
        }

        override fun getMemberActions(context: Context, memberName: String, memberRole: ChatRole): List<ChatMemberAction> {
            return emptyList()
        }

        override fun getMessageActions(context: Context, messageModel: MessageViewObject, isOwn: Boolean): List<MessageAction> {
            return emptyList()
        }
    },

    PENDING {
        override val priority = Int.MAX_VALUE

        override fun asMembershipStatus(): MembershipStatus {
            return MembershipStatus.pending
        }

        override fun getMemberActions(context: Context, memberName: String, memberRole: ChatRole): List<ChatMemberAction> {
            return emptyList()
        }

        override fun getMessageActions(context: Context, messageModel: MessageViewObject, isOwn: Boolean): List<MessageAction> {
            return emptyList()
        }
    };

    abstract fun asMembershipStatus(): MembershipStatus

    abstract val priority: Int

    /**
     * Only ADMIN overrides this to true.
     */
    open val canChangeSettings = false

    /**
     * True only for ADMIN and MODERATOR.
     */
    open val canManageMembers = false

    abstract fun getMemberActions(context: Context, memberName: String,
                                  memberRole: ChatRole): List<ChatMemberAction>

    abstract fun getMessageActions(context: Context, messageModel: MessageViewObject,
                                   isOwn: Boolean): List<MessageAction>

    companion object {
        // A null name throws AssertionError. Otherwise the name is uppercased with Locale.ROOT, so
        // "moderator" gives MODERATOR on any device locale. valueOf throws
        // IllegalArgumentException for a name that matches no constant.
        fun parse(roleName: String?): ChatRole {
            if (roleName == null) {
                throw AssertionError("User has no role")
            }
            return valueOf(roleName.uppercase(Locale.ROOT))
        }
    }
}
