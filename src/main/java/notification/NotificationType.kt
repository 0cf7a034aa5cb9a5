package notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.core.app.TaskStackBuilder
import app.comments.EntityType
import app.resources2.NavigationDelegate
import com.evnelor.android.R
import com.evnelor.android.comments.presentation.CommentsActivity

/**
 * The kinds of push the back end sends, named as its "type" value is spelled (valueOf parses it);
 * unknown stands for any other value. Each kind knows its notification channel (App creates
 * 101-109), whether it is about an item, how its notifications group, and where a tap leads.
 */
@Suppress("EnumEntryName")
enum class NotificationType(
    private val channelId: Int,
    @StringRes private val defaultAlertRes: Int?,
    private val coubBased: Boolean,
    private val grouped: Boolean,
) {
    like(105, null, true, true),
    recoub(105, null, true, true),
    new_coub_comment(109, R.string.commented, true, false),
    new_reply_to_comment(109, R.string.replied_to_you_in_comment, true, false),
    unknown(103, null, false, false);

    /**
     * The text shown when the push carries no alert of its own; null when the kind has none.
     */
    fun getDefaultAlert(context: Context): String? = defaultAlertRes?.let(context::getString)

    /**
     * Item pushes name an item, which is loaded before the notification shows.
     */
    fun requiresCoub(): Boolean = coubBased

    fun notificationChannelId(): Int = channelId

    /**
     * Notifications of one kind about one item share a tag, so they stack and are counted
     * together.
     */
    fun tag(coubId: Int, channelId: Int): String = "$name:$coubId"

    fun shouldCount(): Boolean = grouped

    fun isGrouped(): Boolean = grouped

    fun isHighPriority(): Boolean = channelId == 107

    fun smallIcon(): Int = R.drawable.ic_stat_coub

    /**
     * One summary notification per kind, replaced as its count grows.
     */
    fun summaryId(): Int = SUMMARY_ID_BASE + ordinal

    /**
     * Opens the main screen with the target on top of it: the item of a like or repost, the
     * item's comments, or for a comment push that carries its text (data not empty) the main
     * screen itself with the push as extras, where the in-app card shows it.
     */
    fun getPendingIntent(
        context: Context,
        data: Map<String, String>,
        coubId: Int,
        channelId: Int,
        chatId: Int,
        messageCount: Int,
        tag: String,
        extras: Bundle?,
    ): PendingIntent {
        val main = NavigationDelegate.requireInstance().createAboutIntent(context)
        val target = when (this) {
            like, recoub -> if (coubId > 0) NavigationDelegate.requireInstance().createUserIntent(context, coubId) else null
            new_coub_comment, new_reply_to_comment ->
                if (data.isNotEmpty()) {
                    main.apply { data.forEach { (key, value) -> putExtra(key, value) } }
                    null
                } else if (coubId > 0) {
                    Intent(context, CommentsActivity::class.java)
                        .putExtra("extra_entity_id", coubId)
                        .putExtra("extra_entity_type", EntityType.COUB)
                } else null
            unknown -> null
        }
        extras?.let { (target ?: main).putExtras(it) }
        val stack = TaskStackBuilder.create(context).addNextIntent(main)
        target?.let { stack.addNextIntent(it) }
        // The tag keeps one pending intent per notification group.
        return stack.getPendingIntent(tag.hashCode(),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)!!
    }

    private companion object {
        const val SUMMARY_ID_BASE = 1000
    }
}
