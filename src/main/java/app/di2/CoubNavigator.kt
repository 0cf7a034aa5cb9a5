/*
 * Turns each Navigator request into one of four kinds of result: an explicit Intent for a screen,
 * a bottom sheet shown on the hosting FragmentActivity, a system share chooser with a result
 * receiver, or a themed Custom Tab. Most open methods are thin wrappers. They build an Intent with
 * one of the create methods or the plain helper functions near the end, then start it. Some start
 * it only after UserActionGate.canPerformAction allows a given UserAction. The four URL openers
 * call shareToSocial, which feeds openCommentThread; it normalises the URL, logs an analytics
 * event and launches the tab. The class keeps no fields, so its methods can be called in any
 * order.
 */
package app.di2

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import app.analytics.Analytics
import app.analytics.EventParams
import app.bottomsheets.BannedBottomSheet
import app.bottomsheets.ConfirmEmailBottomSheet
import app.bottomsheets.TermsBottomSheet
import app.comments.EntityType
import app.feed3.FeedFilter
import app.feed3.FeedMode
import app.resources2.NavigationDelegate
import app.resources2.Navigator
import app.resources2.ShareBottomSheet
import app.share.ShareLinkFormatter
import app.sheets.UrlBottomSheet
import app.ui.findFragmentActivity
import app.ui.getCustomTabsBrowsers
import app.util.UserActionGate
import ixberel.AppealAlreadySentSheet
import com.evnelor.android.R
import com.evnelor.android.accountSettings.AccountSettingsActivity
import com.evnelor.android.best.BestActivity
import com.evnelor.android.channelProfile.ProfileActivity
import com.evnelor.android.comments.presentation.CommentsActivity
import com.evnelor.android.editor.presentation.EditorActivity
import com.evnelor.android.editor.presentation.EditorExtra
import com.evnelor.android.presentation.ixberel.IxbeRelFragment
import com.evnelor.android.presentation.audio.AudioActivity
import com.evnelor.android.presentation.misara.MisaRaActivity
import com.evnelor.android.reg.OnBoardActivity
import com.evnelor.android.reg.reset.PasswordResetActivity
import com.evnelor.android.settings.appearance.AppearanceActivity
import com.evnelor.android.settings.contentsettings.ContentSettingsActivity
import com.evnelor.android.settings.notification.NotificationSettingsActivity
import com.evnelor.android.settings.terms.TermsAndConditionsActivity
import com.evnelor.android.singleCoub.SingleCoubActivity
import com.evnelor.android.ui.BookmarksActivity
import com.evnelor.android.ui.CommunityProfileActivity
import com.evnelor.android.ui.FeaturedActivity
import com.evnelor.android.ui.FeedActivity
import com.evnelor.android.ui.MainActivity
import com.evnelor.android.ui.MyLikesActivity
import com.evnelor.android.ui.RandomActivity
import com.evnelor.android.ui.SingleFeedActivity
import com.evnelor.android.ui.StoriesListActivity
import com.evnelor.android.ui.SuggestionsActivity
import com.evnelor.android.ui.TagPageActivity
import com.evnelor.android.ui.WeeklyActivity
import com.evnelor.android.ui.list.FollowerListActivity
import com.evnelor.android.ui.list.FollowingListActivity
import com.evnelor.android.ui.list.LikerListActivity
import com.evnelor.android.ui.list.RecouberListActivity
import com.evnelor.android.ui.list.RemixerListActivity
import com.evnelor.android.ui.list.StoryLikerListActivity
import com.evnelor.android.ui.list.StoryRecouberListActivity
import com.evnelor.android.ui.remixes.RemixesActivity
import com.evnelor.android.ui.remixes.source.CoubSourceActivity
import com.evnelor.android.ui.stories.StoryActivity
import com.evnelor.android.ui.userActivity.UserActivityActivity
import com.evnelor.android.wallet.presentation.WalletActivity
import com.evnelor.core.ShareResultReceiver
import com.evnelor.core.model.CoubSuggestion
import com.evnelor.core.model.CoubVO
import com.evnelor.core.model.MusicBandVO
import com.evnelor.core.model.MusicVO
import com.evnelor.core.model.Shareable
import com.evnelor.core.model.UserAction
import com.evnelor.core.model.stories.Story
import com.evnelor.messenger.ui.ChatActivity

/**
 * Each method takes its Context per call. Methods that need a fragment manager look up the
 * FragmentActivity behind that Context and return without doing anything when there is none.
 */
class CoubNavigator : Navigator {

    /**
     * Hands the resolved activity and action to the NavigationDelegate instance's openOnBoard
     * instead of calling openOnBoard in this class directly.
     */
    override fun openActionDialog(context: Context, action: UserAction) {
        val activity = context.findFragmentActivity() ?: return
        NavigationDelegate.requireInstance().openOnBoard(activity, action)
    }

    /**
     * The Shareable becomes a link string through ShareLinkFormatter.toString. That string and the
     * screen name go to a ShareBottomSheet, which is shown without a fragment tag.
     */
    override fun shareExternal(context: Context, shareItem: Shareable, screen: String) {
        val activity = context.findFragmentActivity() ?: return
        val shareLink = ShareLinkFormatter(shareItem).toString()
        ShareBottomSheet.newInstance(shareLink, screen).show(activity.supportFragmentManager, null)
    }

    /**
     * Shares uri as a video/mp4 stream with text attached. The chooser carries an IntentSender for
     * a broadcast to ShareResultReceiver, so the receiver learns the originating screen once the
     * user picks a target.
     */
    override fun openUriWithChooser(context: Context, uri: Uri, text: String, screen: String) {
        val activity = context.findFragmentActivity() ?: return
        // Only the plain send intent is taken from the builder. The chooser is built separately
        // below so that the result IntentSender can be attached to it.
        val shareIntent = ShareCompat.IntentBuilder.from(activity)
            .setStream(uri)
            .setText(text)
            .setType("video/mp4")
            .setChooserTitle(R.string.share_video)
            .intent
        // Explicit component plus a custom action: the broadcast goes straight to
        // ShareResultReceiver, and the action tells it the result belongs to a video share.
        val receiverIntent =
            Intent("com.evnelor.intent.action.RECEIVE_SHARE_VIDEO_RESULT", null, activity,
                ShareResultReceiver::class.java)
                .putExtra("com.evnelor.intent.extra.SCREEN", screen)
        // Both share methods use request code 4218. Their actions differ, so the system keeps two
        // separate PendingIntents. FLAG_UPDATE_CURRENT makes a repeat share of the same kind
        // overwrite the SCREEN extra, so the result is reported for the latest screen. Mutable, so
        // the chooser can fill in the chosen app (EXTRA_CHOSEN_COMPONENT) that the receiver logs.
        val receiverPending = PendingIntent.getBroadcast(activity, 4218, receiverIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
        // The three-argument createChooser is the overload that reports the chosen target to
        // receiverPending.
        activity.startActivity(Intent.createChooser(shareIntent,
            activity.getString(R.string.share_video),
            receiverPending.intentSender))
    }

    /**
     * Despite the name, this opens a text/plain share chooser for url rather than writing to the
     * clipboard. The result receiver is set up as in openUriWithChooser but with the link-result
     * action, so link shares and video shares are reported apart. shareItem calls this with a
     * formatted link.
     */
    override fun copyToClipboard(context: Context, url: CharSequence, screen: String) {
        val activity = context.findFragmentActivity() ?: return
        val shareIntent = ShareCompat.IntentBuilder.from(activity)
            .setText(url)
            .setType("text/plain")
            .setChooserTitle(R.string.share_link)
            .intent
        val receiverIntent =
            Intent("com.evnelor.intent.action.RECEIVE_SHARE_LINK_RESULT", null, activity,
                ShareResultReceiver::class.java)
                .putExtra("com.evnelor.intent.extra.SCREEN", screen)
        val receiverPending = PendingIntent.getBroadcast(activity, 4218, receiverIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
        activity.startActivity(Intent.createChooser(shareIntent,
            context.getString(R.string.share_link),
            receiverPending.intentSender))
    }

    /**
     * Uses the simple class name as the tag, so the sheet can later be found in the activity's
     * fragment manager by that tag.
     */
    override fun openTerms(context: Context) {
        val activity = context.findFragmentActivity() ?: return
        TermsBottomSheet().show(activity.supportFragmentManager,
            TermsBottomSheet::class.java.simpleName)
    }

    /**
     * Shows AppealAlreadySentSheet under its class-name tag. The privacy policy URL itself is
     * opened by openSearchQuery.
     */
    override fun openPrivacy(context: Context) {
        val activity = context.findFragmentActivity() ?: return
        AppealAlreadySentSheet.newInstance().show(activity.supportFragmentManager,
            AppealAlreadySentSheet::class.java.simpleName)
    }

    /**
     * Passes id and both flags to IxbeRelFragment.newInstance unchanged and shows the result under
     * its class-name tag.
     */
    override fun openIxbeRel(
        context: Context,
        id: Int,
        firstFlag: Boolean,
        secondFlag: Boolean
    ) {
        val activity = context.findFragmentActivity() ?: return
        IxbeRelFragment.newInstance(id, firstFlag, secondFlag)
            .show(activity.supportFragmentManager, IxbeRelFragment::class.java.simpleName)
    }

    override fun openTagByName(context: Context, screen: String) {
        shareToSocial(context, context.getString(R.string.copyright_policy_url),
            "copyright_policy", screen)
    }

    /**
     * Opens ProfileActivity for channel id in edit mode through openChannelEdit; no UserActionGate
     * check is made.
     */
    override fun openTagWithId(context: Context, id: Int, screen: String) {
        openChannelEdit(context, id, screen)
    }

    /**
     * Opens the community rules URL the same way; for screen "feed" the event is
     * "feed_community_rules_touched".
     */
    override fun openTagPage(context: Context, screen: String) {
        shareToSocial(context, context.getString(R.string.community_rules_url),
            "community_rules", screen)
    }

    /**
     * Passes the permalink to RemixesActivity.openPermalink with no gate and no activity lookup.
     */
    override fun openUrl(context: Context, permalink: String) {
        RemixesActivity.openPermalink(context, permalink)
    }

    /**
     * Delegates to RemixerListActivity.launch with id unchanged.
     */
    override fun openUserById(context: Context, id: Int) {
        RemixerListActivity.launch(context, id)
    }

    /**
     * Always passes restrictToBrowser as true, so URLs sent here go to the first Custom Tabs
     * browser when one is found. A null context or a null or empty url makes the call do nothing.
     */
    override fun shareToSocial(context: Context?, url: String?, type: String, screen: String) {
        openCommentThread(context, url, type, screen, true)
    }

    /**
     * Starts SuggestionsActivity with the permalink; there is no gate.
     */
    override fun openWebPage(context: Context, permalink: String) {
        context.startActivity(SuggestionsActivity.createIntent(context, permalink))
    }

    /**
     * Only when the COMMON action is allowed, opens ProfileActivity by permalink instead of id,
     * tagged with screen; otherwise it returns silently.
     */
    override fun openEmailCompose(context: Context, permalink: String, screen: String) {
        if (UserActionGate.canPerformAction(context, UserAction.COMMON)) {
            context.startActivity(profileByPermalinkIntent(context, permalink, screen))
        }
    }

    /**
     * Opens notification settings with no extras and no gate.
     */
    override fun openLikes(context: Context) {
        context.startActivity(Intent(context, NotificationSettingsActivity::class.java))
    }

    /**
     * Opens content settings with no extras and no gate.
     */
    override fun openProfile(context: Context) {
        context.startActivity(Intent(context, ContentSettingsActivity::class.java))
    }

    /**
     * Gated by COMMON. This starts the same UserActivityActivity that createFeedIntent builds
     * without a gate.
     */
    override fun openFollowers(context: Context) {
        if (UserActionGate.canPerformAction(context, UserAction.COMMON)) {
            val intent = Intent(context, UserActivityActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Starts AccountSettingsActivity through accountSettingsIntent.
     */
    override fun openMyCoubs(context: Context) {
        context.startActivity(accountSettingsIntent(context))
    }

    /**
     * Starts MyLikesActivity through myLikesIntent.
     */
    override fun openSubscriptions(context: Context) {
        context.startActivity(myLikesIntent(context))
    }

    /**
     * Bookmarks screen, shown only when the COMMON action is allowed.
     */
    override fun openFeed(context: Context) {
        if (UserActionGate.canPerformAction(context, UserAction.COMMON)) {
            context.startActivity(Intent(context, BookmarksActivity::class.java))
        }
    }

    /**
     * Starts RandomActivity through randomIntent.
     */
    override fun openCreateCoub(context: Context) {
        context.startActivity(randomIntent(context))
    }

    /**
     * Starts WalletActivity through its createIntent factory.
     */
    override fun openSearch(context: Context) {
        context.startActivity(WalletActivity.createIntent(context))
    }

    /**
     * Opens appearance settings.
     */
    override fun openHome(context: Context) {
        context.startActivity(Intent(context, AppearanceActivity::class.java))
    }

    /**
     * Shows BannedBottomSheet without a tag; nothing is shown when no FragmentActivity is found.
     */
    override fun openMainScreen(context: Context) {
        val activity = context.findFragmentActivity() ?: return
        BannedBottomSheet.newInstance().show(activity.supportFragmentManager, null)
    }

    /**
     * Starts MisaRaActivity through its createIntent factory.
     */
    override fun openRecover(context: Context) {
        context.startActivity(MisaRaActivity.createIntent(context))
    }

    /**
     * Shows ConfirmEmailBottomSheet without a tag, on the same terms as openMainScreen.
     */
    override fun openBookmarks(context: Context) {
        val activity = context.findFragmentActivity() ?: return
        ConfirmEmailBottomSheet.newInstance().show(activity.supportFragmentManager, null)
    }

    /**
     * Treats id as a story id and opens its comments through startComments, which applies the
     * COMMENT gate.
     */
    override fun openChannel(context: Context, id: Int) {
        startComments(context, id, EntityType.STORY)
    }

    /**
     * Requires the CREATE action, then opens the editor with EditorExtra.ReCoub built from url.
     */
    override fun openTag(context: Context, url: String) {
        if (UserActionGate.canPerformAction(context, UserAction.CREATE)) {
            val intent =
                EditorActivity.createIntent(context, EditorExtra.ReCoub(url))
            context.startActivity(intent)
        }
    }

    /**
     * Opens comments for id as a COUB entity, with the same COMMENT gate as openChannel.
     */
    override fun openCoubById(context: Context, id: Int) {
        startComments(context, id, EntityType.COUB)
    }

    /**
     * Opens AudioActivity for a track identified by its string id.
     */
    override fun openVideo(context: Context, id: String) {
        context.startActivity(AudioActivity.createTrackIntentById(context, id))
    }

    /**
     * Gated by COMMON. The id is passed to createCoubIntent, which stores it as the channel id for
     * ProfileActivity.
     */
    override fun openCoubInPlayer(context: Context, id: Int, screen: String) {
        if (UserActionGate.canPerformAction(context, UserAction.COMMON)) {
            val intent = createCoubIntent(context, id, screen)
            context.startActivity(intent)
        }
    }

    /**
     * Track screen built from a full MusicVO, started only when COMMON is allowed. The band
     * variants below have no gate.
     */
    override fun openMusic(context: Context, musicVO: MusicVO) {
        if (UserActionGate.canPerformAction(context, UserAction.COMMON)) {
            context.startActivity(AudioActivity.createTrackIntent(context, musicVO))
        }
    }

    /**
     * Opens the band screen from a MusicBandVO.
     */
    override fun openMusicBand(context: Context, musicBandVO: MusicBandVO) {
        context.startActivity(AudioActivity.createBandIntent(context, musicBandVO))
    }

    /**
     * Opens the band screen from a string id.
     */
    override fun openPermalink(context: Context, id: String) {
        context.startActivity(AudioActivity.createBandIntentById(context, id))
    }

    /**
     * Delegates to CoubSourceActivity.launch with the permalink.
     */
    override fun openPlaylist(context: Context, permalink: String) {
        CoubSourceActivity.launch(context, permalink)
    }

    /**
     * Gated by COMMON. Starts CommunityProfileActivity with both the id and the permalink.
     */
    override fun openCoubComments(context: Context, id: Int, permalink: String) {
        if (UserActionGate.canPerformAction(context, UserAction.COMMON)) {
            val intent = CommunityProfileActivity.newIntent(context, id, permalink)
            context.startActivity(intent)
        }
    }

    /**
     * Builds a ProfileActivity intent keyed by the Int channel id plus the screen name.
     * openCoubInPlayer starts it as is; openChannelEdit adds arg_edit_mode first.
     */
    override fun createCoubIntent(
        context: Context,
        id: Int,
        screen: String
    ): Intent {
        return Intent(context, ProfileActivity::class.java)
            .putExtra("arg_channel_id", id)
            .putExtra("com.evnelor.android.extra.ANALYTICS_SCREEN", screen)
    }

    /**
     * Calls openVideoUri with a null uri, which restarts MainActivity as the only activity of a
     * fresh task, without data.
     */
    override fun openSupport(context: Context) {
        openVideoUri(context, null)
    }

    /**
     * Opens the terms of service URL; for screen "feed" the event is "feed_terms_touched".
     */
    override fun openTagByPermalink(context: Context, screen: String) {
        shareToSocial(context, context.getString(R.string.tos_url),
            "terms", screen)
    }

    /**
     * Opens the privacy policy URL; for screen "feed" the event is "feed_privacy_policy_touched".
     */
    override fun openSearchQuery(context: Context, screen: String) {
        shareToSocial(context, context.getString(R.string.privacy_policy_url),
            "privacy_policy", screen)
    }

    /**
     * Starts BestActivity with id under the generic EXTRA key.
     */
    override fun openChannelPage(context: Context, id: Int) {
        val intent = Intent(context, BestActivity::class.java)
            .putExtra("com.evnelor.android.ui.EXTRA", id)
        context.startActivity(intent)
    }

    /**
     * setFlags replaces the CLEAR_TOP|SINGLE_TOP flags that createAboutIntent set, rather than
     * adding to them. With NEW_TASK|CLEAR_TASK the existing task is cleared and MainActivity
     * becomes its root. A null uri leaves the intent without data.
     */
    override fun openVideoUri(context: Context, uri: Uri?) {
        val intent = createAboutIntent(context)
            .setData(uri)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
    }

    /**
     * Packs all four arguments as extras for StoriesListActivity. The parameters list
     * channelPermalink before channelId, so positional callers must follow that order.
     */
    override fun openCoubEditor(
        context: Context,
        type: Int,
        title: String,
        channelPermalink: String,
        channelId: Int
    ) {
        val intent = Intent(context, StoriesListActivity::class.java)
            .putExtra("arg_type", type)
            .putExtra("arg_title", title)
            .putExtra("arg_channel_id", channelId)
            .putExtra("arg_channel_permalink", channelPermalink)
        context.startActivity(intent)
    }

    /**
     * This and the next three create methods each target a different list activity: likers,
     * following, recoubers and followers. All four use the key extra_id, so the receiving activity
     * decides what the id refers to.
     */
    override fun createPlaylistIntent(
        ctx: Context,
        id: Int
    ): Intent {
        return Intent(ctx, LikerListActivity::class.java)
            .putExtra("extra_id", id)
    }

    override fun createUserPageIntent(
        ctx: Context,
        id: Int
    ): Intent {
        return Intent(ctx, FollowingListActivity::class.java)
            .putExtra("extra_id", id)
    }

    override fun createChannelPageIntent(
        ctx: Context,
        id: Int
    ): Intent {
        return Intent(ctx, RecouberListActivity::class.java)
            .putExtra("extra_id", id)
    }

    override fun createChannelIntent(ctx: Context, id: Int): Intent {
        return Intent(ctx, FollowerListActivity::class.java)
            .putExtra("extra_id", id)
    }

    /**
     * FeaturedActivity with no extras.
     */
    override fun createSearchIntent(context: Context): Intent {
        return Intent(context, FeaturedActivity::class.java)
    }

    /**
     * SingleFeedActivity in COUB_PAGE overlay with feed type 0. The id goes under extra_id, the
     * channelId under extra_coub_id, and the filter is stored as an object extra.
     */
    override fun createSharingIntent(
        ctx: Context,
        id: Int,
        channelPermalink: String,
        channelId: Int,
        filter: FeedFilter
    ): Intent {
        return Intent(ctx, SingleFeedActivity::class.java)
            .putExtra("extra_overlay_type", FeedMode.COUB_PAGE)
            .putExtra("extra_feed_type", 0)
            .putExtra("extra_id", id)
            .putExtra("extra_user_permalink", channelPermalink)
            .putExtra("extra_coub_id", channelId)
            .putExtra("extra_filter_type", filter)
    }

    /**
     * A null id passes a null extra to EditorActivity.createIntent. A non-null id becomes
     * EditorExtra.EditCoubInfo(id). openChannelById starts this after its CREATE gate.
     */
    override fun createCoubPageIntent(context: Context, id: Int?): Intent {
        val extra = id?.let { EditorExtra.EditCoubInfo(it) }
        return EditorActivity.createIntent(context, extra)
    }

    /**
     * Feed type 8 in CARDS overlay. name serves as both the title and the search string, and id
     * goes under extra_coub_id.
     */
    override fun createChannelEditIntent(context: Context, id: Int, name: String): Intent {
        return Intent(context, SingleFeedActivity::class.java)
            .putExtra("extra_overlay_type", FeedMode.CARDS)
            .putExtra("extra_feed_type", 8)
            .putExtra("com.evnelor.android.extra.TITLE", name)
            .putExtra("extra_search_string", name)
            .putExtra("extra_coub_id", id)
    }

    /**
     * TagPageActivity for the given tag string.
     */
    override fun createProfileIntent(context: Context, tag: String): Intent {
        return Intent(context, TagPageActivity::class.java)
            .putExtra("extra_tag", tag)
    }

    /**
     * Delegates to SingleCoubActivity.createIntent with id.
     */
    override fun createUserIntent(context: Context, id: Int): Intent {
        return SingleCoubActivity.createIntent(context, id)
    }

    /**
     * Passes token and email through to PasswordResetActivity.createIntent.
     */
    override fun createPasswordResetIntent(context: Context, token: String, email: String): Intent {
        return PasswordResetActivity.createIntent(context, token, email)
    }

    /**
     * Has the same feed-type-3 FeedActivity extras as createTagIntent and differs only in overlay
     * mode: FULLSCREEN here, COUB_PAGE there.
     */
    override fun createCommentIntent(
        context: Context,
        providerId: String,
        orderBy: String,
        id: Int
    ): Intent {
        return Intent(context, FeedActivity::class.java)
            .putExtra("extra_feed_type", 3)
            .putExtra("com.evnelor.android.extra.PROVIDER_ID", providerId)
            .putExtra("extra_order_by", orderBy)
            .putExtra("extra_overlay_type", FeedMode.FULLSCREEN)
            .putExtra("extra_coub_id", id)
    }

    /**
     * Year and week default to -1. createPlayerIntent overwrites both, because a later putExtra
     * with the same key replaces the earlier value.
     */
    override fun createSettingsIntent(ctx: Context): Intent {
        return Intent(ctx, WeeklyActivity::class.java)
            .putExtra("com.evnelor.android.extra.WEEKLY_YEAR", -1)
            .putExtra("com.evnelor.android.extra.WEEKLY_WEEK_NUMBER", -1)
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task and closes the
     * activities above it. openVideoUri replaces these flags with its own.
     */
    override fun createAboutIntent(context: Context): Intent {
        return Intent(context, MainActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
    }

    /**
     * UserActivityActivity with no gate; openFollowers starts the same screen behind COMMON.
     */
    override fun createFeedIntent(ctx: Context): Intent {
        return Intent(ctx, UserActivityActivity::class.java)
    }

    /**
     * The nullable result of ChatActivity.createIntent is returned unchanged; openChat checks it
     * before starting.
     */
    override fun createObjectIntent(
        context: Context,
        target: Any?,
        newTask: Boolean
    ): Intent? {
        return ChatActivity.createIntent(context, target, newTask)
    }

    /**
     * Requires the CHAT action and never asks for a new task. A null intent means nothing starts.
     */
    override fun openChat(context: Context, target: Any?) {
        if (UserActionGate.canPerformAction(context, UserAction.CHAT)) {
            val intent = createObjectIntent(context, target, false)
            if (intent != null) {
                context.startActivity(intent)
            }
        }
    }

    /**
     * Like createCommentIntent, but the overlay mode is COUB_PAGE.
     */
    override fun createTagIntent(
        context: Context,
        providerId: String,
        orderBy: String,
        id: Int
    ): Intent {
        return Intent(context, FeedActivity::class.java)
            .putExtra("extra_feed_type", 3)
            .putExtra("com.evnelor.android.extra.PROVIDER_ID", providerId)
            .putExtra("extra_order_by", orderBy)
            .putExtra("extra_overlay_type", FeedMode.COUB_PAGE)
            .putExtra("extra_coub_id", id)
    }

    /**
     * These four methods delegate to four different MainActivity factories in turn: feedIntent,
     * chatsIntent, createStartIntent and createIntent.
     */
    override fun createUploadIntent(context: Context): Intent {
        return MainActivity.feedIntent(context)
    }

    override fun createLoginIntent(context: Context): Intent {
        return MainActivity.chatsIntent(context)
    }

    override fun createStartIntent(context: Context): Intent {
        return MainActivity.createStartIntent(context)
    }

    override fun createSignInIntent(context: Context): Intent {
        return MainActivity.createIntent(context)
    }

    /**
     * Starts from createSettingsIntent and replaces its -1 year and week with the given values.
     */
    override fun createPlayerIntent(context: Context, year: Int, weekNumber: Int): Intent {
        return createSettingsIntent(context)
            .putExtra("com.evnelor.android.extra.WEEKLY_YEAR", year)
            .putExtra("com.evnelor.android.extra.WEEKLY_WEEK_NUMBER", weekNumber)
    }

    /**
     * The return inside let leaves this function. True means a screen was launched: coub is
     * non-null, has a positive recoub count and has an originalCoub, so RecouberListActivity opens
     * for the original's id. Any other case returns false without navigating; for example, zero
     * recoubs or a null originalCoub give false.
     */
    override fun canShareCoub(context: Context, coub: CoubVO?): Boolean {
        coub?.takeIf { it.getRecoubsCount() > 0 }?.originalCoub?.let {
            RecouberListActivity.launch(context, it.id)
            return true
        }
        return false
    }

    /**
     * Same pattern keyed on the likes count; opens LikerListActivity for the original coub's id.
     */
    override fun canEditCoub(context: Context, coub: CoubVO?): Boolean {
        coub?.takeIf { it.getLikesCount() > 0 }?.originalCoub?.let {
            LikerListActivity.launch(context, it.id)
            return true
        }
        return false
    }

    /**
     * Keyed on the remixes count, and the original's id must also be non-null before
     * RemixesActivity.openCoub is called.
     */
    override fun canDownloadCoub(context: Context, coub: CoubVO?): Boolean {
        coub?.takeIf { it.getRemixesCount() > 0 }?.originalCoub?.id?.let {
            RemixesActivity.openCoub(context, it)
            return true
        }
        return false
    }

    /**
     * No originalCoub step. A story with a positive likesCount opens StoryLikerListActivity with
     * its id and that count; otherwise false.
     */
    override fun canOpenStory(context: Context, story: Story?): Boolean {
        story?.takeIf { it.likesCount > 0 }?.let {
            StoryLikerListActivity.launch(context, it.id, it.likesCount)
            return true
        }
        return false
    }

    /**
     * Same as canOpenStory but keyed on repostsCount, opening StoryRecouberListActivity.
     */
    override fun canViewStory(context: Context, story: Story?): Boolean {
        story?.takeIf { it.repostsCount > 0 }?.let {
            StoryRecouberListActivity.launch(context, it.id, it.repostsCount)
            return true
        }
        return false
    }

    /**
     * Starts the suggestion feed built by suggestionFeedIntent, with no gate.
     */
    override fun shareToChannels(
        context: Context,
        feed: String,
        feedMode: FeedMode,
        coubs: ArrayList<CoubSuggestion>,
        permalink: String
    ) {
        context.startActivity(suggestionFeedIntent(context, feed, feedMode, coubs, permalink))
    }

    /**
     * Feed type 4 with the caller's overlay mode. The suggestions travel as a parcelable
     * ArrayList, which is why the parameter is ArrayList rather than List.
     */
    fun suggestionFeedIntent(
        ctx: Context,
        feed: String,
        feedMode: FeedMode,
        coubs: ArrayList<CoubSuggestion>,
        permalink: String
    ): Intent {
        return Intent(ctx, SingleFeedActivity::class.java)
            .putExtra("extra_feed_type", 4)
            .putExtra("extra_overlay_type", feedMode)
            .putParcelableArrayListExtra("extra_suggestion_list", coubs)
            .putExtra("extra_user_permalink", permalink)
    }

    /**
     * The formatter itself is accepted as the CharSequence argument, so it is passed without the
     * toString call that shareExternal applies.
     */
    override fun shareItem(context: Context, shareItem: Shareable, screen: String) {
        copyToClipboard(context, ShareLinkFormatter(shareItem), screen)
    }

    /**
     * Gated by CREATE; opens the editor with EditCoubInfo for id.
     */
    override fun openChannelById(context: Context, id: Int) {
        if (UserActionGate.canPerformAction(context, UserAction.CREATE)) {
            context.startActivity(createCoubPageIntent(context, id))
        }
    }

    /**
     * Builds the UrlBottomSheet through newInstanceWithTitle, while openUrlSheet uses newInstance.
     * Both sheets are shown without a tag.
     */
    override fun showMessage(context: Context, url: CharSequence, screen: String) {
        val activity = context.findFragmentActivity() ?: return
        UrlBottomSheet.newInstanceWithTitle(url, screen)
            .show(activity.supportFragmentManager, null)
    }

    override fun openUrlSheet(context: Context, url: CharSequence, screen: String) {
        val activity = context.findFragmentActivity() ?: return
        UrlBottomSheet.newInstance(url, screen)
            .show(activity.supportFragmentManager, null)
    }

    /**
     * A null vo returns at once. Otherwise SingleCoubActivity opens for that coub in the given
     * feed mode.
     */
    override fun showCoubShareDialog(context: Context, vo: CoubVO?, feedMode: FeedMode) {
        vo ?: return
        val intent = SingleCoubActivity.createIntentForCoub(context, vo, feedMode)
        context.startActivity(intent)
    }

    /**
     * Shared by openChannel and openCoubById. Requires the COMMENT action, then passes the entity
     * id and the EntityType value as extras to CommentsActivity.
     */
    fun startComments(context: Context, itemId: Int, type: EntityType) {
        if (UserActionGate.canPerformAction(context, UserAction.COMMENT)) {
            context.startActivity(
                Intent(context, CommentsActivity::class.java).apply {
                    putExtra("extra_entity_id", itemId)
                    putExtra("extra_entity_type", type)
                }
            )
        }
    }

    /**
     * Same ProfileActivity intent as createCoubIntent with arg_edit_mode set to true; unlike
     * openCoubInPlayer there is no gate.
     */
    fun openChannelEdit(context: Context, id: Int, screen: String) {
        val intent = createCoubIntent(context, id, screen)
            .putExtra("arg_edit_mode", true)
        context.startActivity(intent)
    }

    /**
     * Identifies the profile by permalink instead of channel id, with the same analytics screen
     * key that createCoubIntent uses.
     */
    fun profileByPermalinkIntent(context: Context, permalink: String, screen: String) =
        Intent(context, ProfileActivity::class.java)
            .putExtra("arg_channel_permalink", permalink)
            .putExtra("com.evnelor.android.extra.ANALYTICS_SCREEN", screen)

    /**
     * Intent helpers used by openMyCoubs, openSubscriptions and openCreateCoub respectively.
     */
    fun accountSettingsIntent(ctx: Context) =
        Intent(ctx, AccountSettingsActivity::class.java)

    fun myLikesIntent(ctx: Context) =
        Intent(ctx, MyLikesActivity::class.java)

    fun randomIntent(context: Context) =
        Intent(context, RandomActivity::class.java)

    /**
     * Builds the intent started by openOnBoard.
     */
    fun onBoardIntent(context: Context, action: UserAction) =
        OnBoardActivity.createIntent(context)

    override fun openOnBoard(context: Context, action: UserAction) {
        context.startActivity(onBoardIntent(context, action))
    }

    /**
     * Opens TermsAndConditionsActivity full screen, whereas openTerms shows a bottom sheet.
     */
    override fun openTermsAndConditions(context: Context) {
        val intent = Intent(context, TermsAndConditionsActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * StoryActivity receives the uri as intent data rather than as an extra.
     */
    override fun openUri(context: Context, uri: Uri) {
        val intent = Intent(context, StoryActivity::class.java)
        intent.data = uri
        context.startActivity(intent)
    }

    /**
     * Gated by CREATE; opens the editor with EditorExtra.EditCoub for the permalink.
     */
    override fun openCommunity(context: Context, permalink: String) {
        if (UserActionGate.canPerformAction(context, UserAction.CREATE)) {
            context.startActivity(
                EditorActivity.createIntent(context, EditorExtra.EditCoub(permalink))
            )
        }
    }

    /**
     * Does nothing when context is null or url is null or empty. Otherwise it normalises the URL
     * to https, logs "<screen>_<type>_touched" with the final URL, builds a Custom Tab in app
     * colours and launches it. restrictToBrowser only decides whether the tab is pinned to a
     * browser package.
     */
    override fun openCommentThread(
        context: Context?,
        url: String?,
        type: String,
        screen: String,
        restrictToBrowser: Boolean
    ) {
        if (!url.isNullOrEmpty() && context != null) {
            // Always open the page over https
            val tweakedUrl = when {
                url.startsWith("http://") -> url.replace("http://", "https://")
                !url.startsWith("https://") -> "https://$url"
                else -> url
            }
            val event = EventParams.newBuilder()
                .putString("url", tweakedUrl)
                .build()
            // For screen "settings" and type "terms" the event is "settings_terms_touched"; the
            // normalised URL is the only parameter.
            Analytics.trackEvent("${screen}_${type}_touched", event)

            // The toolbar and navigation bar use the primary colour, and the secondary toolbar
            // uses the dark variant. These are set only as the default scheme, so no separate
            // light or dark scheme is supplied.
            val primaryColor = ContextCompat.getColor(context, R.color.primary)
            val customTabColorSchemeParams: CustomTabColorSchemeParams =
                CustomTabColorSchemeParams.Builder()
                    .setToolbarColor(primaryColor)
                    .setSecondaryToolbarColor(
                        ContextCompat.getColor(context, R.color.primary_dark))
                    .setNavigationBarColor(primaryColor)
                    .build()

            val customTabsIntent = CustomTabsIntent.Builder()
                .setDefaultColorSchemeParams(customTabColorSchemeParams)
                .build()

            // When restricted, the intent is pinned to the first package returned by
            // getCustomTabsBrowsers. If that list is empty, no package is set and Android resolves
            // the URL normally.
            if (restrictToBrowser) {
                context.getCustomTabsBrowsers().firstOrNull()?.let {
                    customTabsIntent.intent.setPackage(it)
                }
            }
            customTabsIntent.launchUrl(context, Uri.parse(tweakedUrl))
        }
    }
}
