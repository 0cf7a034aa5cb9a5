/*
 * Sends every navigation, sharing and permission-check call of Navigator to one wrapped
 * implementation. Each argument is passed on unchanged, and each result comes back unchanged. The
 * companion object keeps a single process-wide wrapper, and initialize must run with the real
 * implementation before requireInstance is used; calling requireInstance first throws. The
 * constructor is private, so the companion is the only way to build the wrapper, and only the
 * first implementation given to initialize is ever used.
 */
package app.resources2

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.feed3.FeedFilter
import app.feed3.FeedMode
import com.evnelor.core.model.CoubSuggestion
import com.evnelor.core.model.CoubVO
import com.evnelor.core.model.MusicBandVO
import com.evnelor.core.model.MusicVO
import com.evnelor.core.model.Shareable
import com.evnelor.core.model.UserAction
import com.evnelor.core.model.stories.Story

/**
 * delegate is fixed at construction, and no method adds behavior before or after forwarding. Any
 * change to navigation behavior therefore has to be made in the wrapped implementation.
 */
class NavigationDelegate private constructor(private val delegate: Navigator) : Navigator {
    override fun openActionDialog(context: Context, action: UserAction) {
        delegate.openActionDialog(context, action)
    }

    /**
     * screen is forwarded untouched; many methods here take such a screen string alongside their
     * target.
     */
    override fun shareExternal(context: Context, shareItem: Shareable, screen: String) {
        delegate.shareExternal(context, shareItem, screen)
    }

    override fun openUriWithChooser(context: Context, uri: Uri, text: String, screen: String) {
        delegate.openUriWithChooser(context, uri, text, screen)
    }

    override fun copyToClipboard(context: Context, url: CharSequence, screen: String) {
        delegate.copyToClipboard(context, url, screen)
    }

    override fun openTerms(context: Context) {
        delegate.openTerms(context)
    }

    override fun openPrivacy(context: Context) {
        delegate.openPrivacy(context)
    }

    /**
     * The two flags are forwarded in the same order they are received.
     */
    override fun openIxbeRel(context: Context, id: Int, firstFlag: Boolean, secondFlag: Boolean) {
        delegate.openIxbeRel(context, id, firstFlag, secondFlag)
    }

    override fun openTagByName(context: Context, screen: String) {
        delegate.openTagByName(context, screen)
    }

    override fun openTagWithId(context: Context, id: Int, screen: String) {
        delegate.openTagWithId(context, id, screen)
    }

    override fun openTagPage(context: Context, screen: String) {
        delegate.openTagPage(context, screen)
    }

    override fun openUrl(context: Context, permalink: String) {
        delegate.openUrl(context, permalink)
    }

    override fun openUserById(context: Context, id: Int) {
        delegate.openUserById(context, id)
    }

    /**
     * context and url may be null here. The wrapper does not check them, so null handling is left
     * to the implementation.
     */
    override fun shareToSocial(context: Context?, url: String?, type: String, screen: String) {
        delegate.shareToSocial(context, url, type, screen)
    }

    override fun openWebPage(context: Context, permalink: String) {
        delegate.openWebPage(context, permalink)
    }

    override fun openEmailCompose(context: Context, permalink: String, screen: String) {
        delegate.openEmailCompose(context, permalink, screen)
    }

    override fun openLikes(context: Context) {
        delegate.openLikes(context)
    }

    override fun openProfile(context: Context) {
        delegate.openProfile(context)
    }

    override fun openFollowers(context: Context) {
        delegate.openFollowers(context)
    }

    override fun openMyCoubs(context: Context) {
        delegate.openMyCoubs(context)
    }

    override fun openSubscriptions(context: Context) {
        delegate.openSubscriptions(context)
    }

    override fun openFeed(context: Context) {
        delegate.openFeed(context)
    }

    override fun openCreateCoub(context: Context) {
        delegate.openCreateCoub(context)
    }

    override fun openSearch(context: Context) {
        delegate.openSearch(context)
    }

    override fun openHome(context: Context) {
        delegate.openHome(context)
    }

    override fun openMainScreen(context: Context) {
        delegate.openMainScreen(context)
    }

    override fun openRecover(context: Context) {
        delegate.openRecover(context)
    }

    override fun openBookmarks(context: Context) {
        delegate.openBookmarks(context)
    }

    override fun openChannel(context: Context, id: Int) {
        delegate.openChannel(context, id)
    }

    override fun openTag(context: Context, url: String) {
        delegate.openTag(context, url)
    }

    override fun openCoubById(context: Context, id: Int) {
        delegate.openCoubById(context, id)
    }

    override fun openVideo(context: Context, id: String) {
        delegate.openVideo(context, id)
    }

    override fun openCoubInPlayer(context: Context, id: Int, screen: String) {
        delegate.openCoubInPlayer(context, id, screen)
    }

    override fun openMusic(context: Context, musicVO: MusicVO) {
        delegate.openMusic(context, musicVO)
    }

    override fun openMusicBand(context: Context, musicBandVO: MusicBandVO) {
        delegate.openMusicBand(context, musicBandVO)
    }

    override fun openPermalink(context: Context, id: String) {
        delegate.openPermalink(context, id)
    }

    override fun openPlaylist(context: Context, permalink: String) {
        delegate.openPlaylist(context, permalink)
    }

    override fun openCoubComments(context: Context, id: Int, permalink: String) {
        delegate.openCoubComments(context, id, permalink)
    }

    /**
     * This and the other create*Intent methods return the implementation's Intent as is; this
     * wrapper neither launches nor alters it.
     */
    override fun createCoubIntent(context: Context, id: Int, screen: String): Intent {
        return delegate.createCoubIntent(context, id, screen)
    }

    override fun openSupport(context: Context) {
        delegate.openSupport(context)
    }

    override fun openTagByPermalink(context: Context, screen: String) {
        delegate.openTagByPermalink(context, screen)
    }

    override fun openSearchQuery(context: Context, screen: String) {
        delegate.openSearchQuery(context, screen)
    }

    override fun openChannelPage(context: Context, id: Int) {
        delegate.openChannelPage(context, id)
    }

    /**
     * uri is nullable and reaches the implementation as null when the caller passes null.
     */
    override fun openVideoUri(context: Context, uri: Uri?) {
        delegate.openVideoUri(context, uri)
    }

    /**
     * All five arguments keep their order; swapping channelPermalink and channelId at a call site
     * would not be caught by this wrapper.
     */
    override fun openCoubEditor(context: Context, type: Int, title: String, channelPermalink: String, channelId: Int) {
        delegate.openCoubEditor(context, type, title, channelPermalink, channelId)
    }

    override fun createPlaylistIntent(ctx: Context, id: Int): Intent {
        return delegate.createPlaylistIntent(ctx, id)
    }

    override fun createUserPageIntent(ctx: Context, id: Int): Intent {
        return delegate.createUserPageIntent(ctx, id)
    }

    override fun createChannelPageIntent(ctx: Context, id: Int): Intent {
        return delegate.createChannelPageIntent(ctx, id)
    }

    override fun createChannelIntent(ctx: Context, id: Int): Intent {
        return delegate.createChannelIntent(ctx, id)
    }

    override fun createSearchIntent(context: Context): Intent {
        return delegate.createSearchIntent(context)
    }

    /**
     * filter is a FeedFilter object and is forwarded by reference.
     */
    override fun createSharingIntent(ctx: Context, id: Int, channelPermalink: String, channelId: Int, filter: FeedFilter): Intent {
        return delegate.createSharingIntent(ctx, id, channelPermalink, channelId, filter)
    }

    /**
     * id is nullable here, unlike the other Intent builders, which take a non-null Int id.
     */
    override fun createCoubPageIntent(context: Context, id: Int?): Intent {
        return delegate.createCoubPageIntent(context, id)
    }

    override fun createChannelEditIntent(context: Context, id: Int, name: String): Intent {
        return delegate.createChannelEditIntent(context, id, name)
    }

    override fun createProfileIntent(context: Context, tag: String): Intent {
        return delegate.createProfileIntent(context, tag)
    }

    override fun createUserIntent(context: Context, id: Int): Intent {
        return delegate.createUserIntent(context, id)
    }

    override fun createPasswordResetIntent(context: Context, token: String, email: String): Intent {
        return delegate.createPasswordResetIntent(context, token, email)
    }

    override fun createCommentIntent(context: Context, providerId: String, orderBy: String, id: Int): Intent {
        return delegate.createCommentIntent(context, providerId, orderBy, id)
    }

    override fun createSettingsIntent(ctx: Context): Intent {
        return delegate.createSettingsIntent(ctx)
    }

    override fun createAboutIntent(context: Context): Intent {
        return delegate.createAboutIntent(context)
    }

    override fun createFeedIntent(ctx: Context): Intent {
        return delegate.createFeedIntent(ctx)
    }

    /**
     * This is the only Intent builder here whose result can be null. A null from the
     * implementation reaches the caller unchanged, so callers must check it before starting an
     * activity.
     */
    override fun createObjectIntent(context: Context, target: Any?, newTask: Boolean): Intent? {
        return delegate.createObjectIntent(context, target, newTask)
    }

    /**
     * target is typed Any?, as in createObjectIntent, and the kinds of object it accepts are
     * decided by the implementation.
     */
    override fun openChat(context: Context, target: Any?) {
        delegate.openChat(context, target)
    }

    override fun createTagIntent(context: Context, providerId: String, orderBy: String, id: Int): Intent {
        return delegate.createTagIntent(context, providerId, orderBy, id)
    }

    override fun createUploadIntent(context: Context): Intent {
        return delegate.createUploadIntent(context)
    }

    override fun createLoginIntent(context: Context): Intent {
        return delegate.createLoginIntent(context)
    }

    override fun createStartIntent(context: Context): Intent {
        return delegate.createStartIntent(context)
    }

    override fun createSignInIntent(context: Context): Intent {
        return delegate.createSignInIntent(context)
    }

    override fun createPlayerIntent(context: Context, year: Int, weekNumber: Int): Intent {
        return delegate.createPlayerIntent(context, year, weekNumber)
    }

    /**
     * This and the next four can* checks return the implementation's Boolean directly. A null
     * CoubVO or Story is forwarded for the implementation to judge.
     */
    override fun canShareCoub(context: Context, coub: CoubVO?): Boolean {
        return delegate.canShareCoub(context, coub)
    }

    override fun canEditCoub(context: Context, coub: CoubVO?): Boolean {
        return delegate.canEditCoub(context, coub)
    }

    override fun canDownloadCoub(context: Context, coub: CoubVO?): Boolean {
        return delegate.canDownloadCoub(context, coub)
    }

    override fun canOpenStory(context: Context, story: Story?): Boolean {
        return delegate.canOpenStory(context, story)
    }

    override fun canViewStory(context: Context, story: Story?): Boolean {
        return delegate.canViewStory(context, story)
    }

    /**
     * coubs is passed as the same ArrayList without a copy, so any change the implementation makes
     * to it is visible to the caller.
     */
    override fun shareToChannels(context: Context, feed: String, feedMode: FeedMode, coubs: ArrayList<CoubSuggestion>, permalink: String) {
        delegate.shareToChannels(context, feed, feedMode, coubs, permalink)
    }

    override fun shareItem(context: Context, shareItem: Shareable, screen: String) {
        delegate.shareItem(context, shareItem, screen)
    }

    override fun openChannelById(context: Context, id: Int) {
        delegate.openChannelById(context, id)
    }

    override fun showMessage(context: Context, url: CharSequence, screen: String) {
        delegate.showMessage(context, url, screen)
    }

    override fun openUrlSheet(context: Context, url: CharSequence, screen: String) {
        delegate.openUrlSheet(context, url, screen)
    }

    /**
     * vo may be null and is forwarded as is, together with the feed mode.
     */
    override fun showCoubShareDialog(context: Context, vo: CoubVO?, feedMode: FeedMode) {
        delegate.showCoubShareDialog(context, vo, feedMode)
    }

    override fun openOnBoard(context: Context, action: UserAction) {
        delegate.openOnBoard(context, action)
    }

    override fun openTermsAndConditions(context: Context) {
        delegate.openTermsAndConditions(context)
    }

    override fun openUri(context: Context, uri: Uri) {
        delegate.openUri(context, uri)
    }

    override fun openCommunity(context: Context, permalink: String) {
        delegate.openCommunity(context, permalink)
    }

    /**
     * context and url are nullable, and restrictToBrowser is passed through unchanged.
     */
    override fun openCommentThread(context: Context?, url: String?, type: String, screen: String, restrictToBrowser: Boolean) {
        delegate.openCommentThread(context, url, type, screen, restrictToBrowser)
    }

    /**
     * instance is only ever assigned inside initialize and is never cleared, so once set, the
     * wrapper lasts for the life of the process.
     */
    companion object {

        private var instance: Navigator? = null

        @JvmStatic
        fun requireInstance(): Navigator {
            // This throws RuntimeException when initialize has not run yet, instead of returning
            // null.
            if (instance == null) {
                throw RuntimeException("Attempting to create Navigation instance without proper implementation")
            }
            return instance!!
        }

        // Wraps the given implementation once; later calls return the existing instance
        fun initialize(navigationImpl: Navigator): Navigator {
            // The returned value is the wrapper around the implementation, not navigationImpl
            // itself.
            if (instance == null) {
                instance = NavigationDelegate(navigationImpl)
            }
            return instance!!
        }
    }
}
