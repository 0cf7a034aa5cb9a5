/*
 * Defines the rows of a settings list: a channel row built from channel data, and fixed setting
 * rows that each pair an icon resource with a title resource and an enabled flag. Each row
 * supplies an id and a content string for the list.
 */
package com.evnelor.android.settings

import com.evnelor.android.R
import com.evnelor.core.model.AvatarVersions
import com.evnelor.core.model.ChannelVO
import app.lists.model2.ListItem

sealed class SettingsItem : ListItem {
    /**
     * Channel row keyed by channelId, so two rows with the same channelId share an id even when
     * their other fields differ.
     */
    data class ChannelItem(
        val channelId: Int,
        val channel: ChannelVO,
        val avatarVersions: AvatarVersions,
        val title: String
    ) : SettingsItem() {
        override val id: String get() = channelId.toString()
        /**
         * Joins all four fields, so a change in any of them gives a different content string.
         */
        override val content: String get() = "$channelId $channel $avatarVersions $title"
    }

    /**
     * Fixed menu rows; enabled defaults to true, and only the clear-cache and log-out objects pass
     * false.
     */
    sealed class SettingItem(
        open val icon: Int,
        val title: Int,
        val enabled: Boolean = true
    ) : SettingsItem() {

        object AccountSettingsItem :
            SettingItem(R.drawable.ic_new_account, R.string.account_settings_title)

        object ContentSettingsItem :
            SettingItem(R.drawable.ic_content_settings, R.string.content_settings)

        object NotificationsSettingsItem :
            SettingItem(R.drawable.ic_new_notification_settings, R.string.notifications)

        object AppearanceSettingsItem :
            SettingItem(R.drawable.ic_settings_appearance, R.string.appearance)

        object ReportProblemSettingsItem :
            SettingItem(R.drawable.ic_new_report, R.string.report_a_problem)

        object TermsSettingsItem :
            SettingItem(R.drawable.ic_new_terms, R.string.terms_conditions)

        object ClearCacheSettingsItem :
            SettingItem(R.drawable.ic_settings_clear_cache, R.string.clear_cache, false)

        object LogOutSettingsItem :
            SettingItem(R.drawable.ic_new_log_out, R.string.acc_settings_log_out, false)

        /**
         * Both strings come from the two resource ids, so icon 12 with title 34 gives "12 34";
         * each object needs its own icon/title pair to keep its id distinct.
         */
        override val id get() = "$icon $title"
        override val content get() = "$icon $title"
    }
}
