package app.resources2

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.feed3.FeedFilter
import app.feed3.FeedMode
import com.evnelor.core.model.CoubVO
import com.evnelor.core.model.MusicBandVO
import com.evnelor.core.model.MusicVO
import com.evnelor.core.model.Shareable
import com.evnelor.core.model.UserAction
import com.evnelor.core.model.stories.Story

/**
 * Forwards every Navigator call to the wrapped implementation. The private constructor means only
 * initialize can create it, so callers reach the implementation through the companion's single
 * instance.
 */
class NavigationDelegate private constructor(private val delegate: Navigator) : Navigator {
    /**
     * Each override below passes its arguments on unchanged, nulls included, and returns the
     * delegate's result as is. No checks, defaults or extra steps are added here, so null handling
     * is up to the wrapped implementation.
     */
    override fun openMainScreen(context: Context) {
        delegate.openMainScreen(context)
    }

    override fun createProfileIntent(context: Context?, permalink: String?): Intent {
        return delegate.createProfileIntent(context, permalink)
    }

    override fun createHomeIntent(context: Context?): Intent {
        return delegate.createHomeIntent(context)
    }

    override fun createChannelIntent(context: Context?, id: Int): Intent {
        return delegate.createChannelIntent(context, id)
    }

    override fun createSearchIntent(context: Context?): Intent {
        return delegate.createSearchIntent(context)
    }

    override fun canDownloadCoub(context: Context, item: CoubVO?): Boolean {
        return delegate.canDownloadCoub(context, item)
    }

    override fun createShareIntent(context: Context, token: String, email: String): Intent {
        return delegate.createShareIntent(context, token, email)
    }

    override fun openTagPage(context: Context?, name: String?) {
        delegate.openTagPage(context, name)
    }

    override fun openUrl(context: Context, permalink: String) {
        delegate.openUrl(context, permalink)
    }

    override fun openCoubEditor(context: Context, id: Int, title: String, channelPermalink: String, version: Int) {
        delegate.openCoubEditor(context, id, title, channelPermalink, version)
    }

    override fun showCoubShareDialog(context: Context, coub: CoubVO?, feedMode: FeedMode) {
        delegate.showCoubShareDialog(context, coub, feedMode)
    }

    override fun openCommentThread(
        context: Context?,
        permalink: String?,
        comment: String?,
        coubPermalink: String?,
        scroll: Boolean
    ) {
        delegate.openCommentThread(context, permalink, comment, coubPermalink, scroll)
    }

    override fun createChannelEditIntent(context: Context?, id: Int, url: String?): Intent {
        return delegate.createChannelEditIntent(context, id, url)
    }

    override fun createLoginIntent(context: Context?): Intent {
        return delegate.createLoginIntent(context)
    }

    override fun canShareCoub(context: Context, item: CoubVO?): Boolean {
        return delegate.canShareCoub(context, item)
    }

    override fun shareItem(context: Context?, shareItem: Shareable, tag: String?) {
        delegate.shareItem(context, shareItem, tag)
    }

    override fun canViewStory(context: Context, story: Story?): Boolean {
        return delegate.canViewStory(context, story)
    }

    override fun openCoubById(context: Context?, id: Int) {
        delegate.openCoubById(context, id)
    }

    override fun createFeedIntent(context: Context?): Intent {
        return delegate.createFeedIntent(context)
    }

    override fun openSupport(context: Context) {
        delegate.openSupport(context)
    }

    override fun createTagIntent(context: Context?, name: String?, text: String?, id: Int): Intent {
        return delegate.createTagIntent(context, name, text, id)
    }

    override fun openCoubByPermalink(context: Context?, permalink: String?) {
        delegate.openCoubByPermalink(context, permalink)
    }

    override fun openNotifications(context: Context?) {
        delegate.openNotifications(context)
    }

    override fun createPlayerIntent(context: Context?, id: Int, type: Int): Intent {
        return delegate.createPlayerIntent(context, id, type)
    }

    override fun openChannelById(context: Context, id: Int) {
        delegate.openChannelById(context, id)
    }

    override fun openPermalink(context: Context, id: String) {
        delegate.openPermalink(context, id)
    }

    override fun openUserById(context: Context, channelId: Int) {
        delegate.openUserById(context, channelId)
    }

    override fun copyToClipboard(context: Context?, url: CharSequence, type: String?) {
        delegate.copyToClipboard(context, url, type)
    }

    override fun createSettingsIntent(context: Context?): Intent {
        return delegate.createSettingsIntent(context)
    }

    override fun createUserIntent(context: Context, id: Int): Intent {
        return delegate.createUserIntent(context, id)
    }

    override fun openHome(context: Context) {
        delegate.openHome(context)
    }

    override fun createCoubIntent(context: Context?, id: Int, permalink: String?): Intent {
        return delegate.createCoubIntent(context, id, permalink)
    }

    override fun openTag(context: Context, url: String) {
        delegate.openTag(context, url)
    }

    override fun createCommentIntent(context: Context?, coubPermalink: String?, commentId: String?, page: Int): Intent {
        return delegate.createCommentIntent(context, coubPermalink, commentId, page)
    }

    override fun openCoubComments(context: Context, id: Int, permalink: String?) {
        delegate.openCoubComments(context, id, permalink)
    }

    override fun shareToChannels(
        context: Context?,
        permalink: String?,
        privacy: FeedMode?,
        ids: ArrayList<*>?,
        title: String?
    ) {
        delegate.shareToChannels(context, permalink, privacy, ids, title)
    }

    override fun showToast(context: Context, url: CharSequence, screen: String) {
        delegate.showToast(context, url, screen)
    }

    override fun createUploadIntent(context: Context?): Intent {
        return delegate.createUploadIntent(context)
    }

    override fun openUriWithChooser(context: Context, uri: Uri, text: String, title: String?) {
        delegate.openUriWithChooser(context, uri, text, title)
    }

    override fun openCoubInPlayer(context: Context?, id: Int, permalink: String?) {
        delegate.openCoubInPlayer(context, id, permalink)
    }

    override fun createSharingIntent(
        context: Context?,
        id: Int,
        permalink: String?,
        query: Int,
        privacy: FeedFilter?
    ): Intent {
        return delegate.createSharingIntent(context, id, permalink, query, privacy)
    }

    override fun openCreateCoub(context: Context?) {
        delegate.openCreateCoub(context)
    }

    override fun openRecover(context: Context) {
        delegate.openRecover(context)
    }

    override fun openProfile(context: Context) {
        delegate.openProfile(context)
    }

    override fun openFollowers(context: Context?) {
        delegate.openFollowers(context)
    }

    override fun openChannel(context: Context?, id: Int) {
        delegate.openChannel(context, id)
    }

    override fun openSearch(context: Context) {
        delegate.openSearch(context)
    }

    override fun createSignInIntent(context: Context?): Intent {
        return delegate.createSignInIntent(context)
    }

    override fun openPlaylist(context: Context, permalink: String) {
        delegate.openPlaylist(context, permalink)
    }

    override fun openSearchQuery(context: Context?, query: String?) {
        delegate.openSearchQuery(context, query)
    }

    override fun createUserPageIntent(context: Context?, userId: Int): Intent {
        return delegate.createUserPageIntent(context, userId)
    }

    override fun openSubscriptions(context: Context?) {
        delegate.openSubscriptions(context)
    }

    override fun canOpenStory(context: Context, story: Story?): Boolean {
        return delegate.canOpenStory(context, story)
    }

    override fun openFeed(context: Context) {
        delegate.openFeed(context)
    }

    override fun shareExternal(context: Context?, shareItem: Shareable, tag: String?) {
        delegate.shareExternal(context, shareItem, tag)
    }

    override fun openTagByName(context: Context?, name: String?) {
        delegate.openTagByName(context, name)
    }

    override fun openCommunity(context: Context, permalink: String) {
        delegate.openCommunity(context, permalink)
    }

    override fun createChannelPageIntent(context: Context?, id: Int): Intent {
        return delegate.createChannelPageIntent(context, id)
    }

    /**
     * coubPermalink is typed Any? and handed over without a cast; the delegate decides what types
     * it accepts.
     */
    override fun createObjectIntent(context: Context, coubPermalink: Any?, type: Boolean): Intent {
        return delegate.createObjectIntent(context, coubPermalink, type)
    }

    override fun createCoubPageIntent(context: Context, coubId: Int?): Intent {
        return delegate.createCoubPageIntent(context, coubId)
    }

    override fun showMessage(context: Context, url: CharSequence, screen: String) {
        delegate.showMessage(context, url, screen)
    }

    override fun openUserAction(context: Context?, action: UserAction?) {
        delegate.openUserAction(context, action)
    }

    override fun openUri(context: Context?, uri: Uri?) {
        delegate.openUri(context, uri)
    }

    override fun openWebPage(context: Context?, url: String?) {
        delegate.openWebPage(context, url)
    }

    override fun openVideoUri(context: Context, uri: Uri?) {
        delegate.openVideoUri(context, uri)
    }

    /**
     * As with createObjectIntent, coubPermalink is passed through untyped.
     */
    override fun openObject(context: Context, coubPermalink: Any?) {
        delegate.openObject(context, coubPermalink)
    }

    override fun openLikes(context: Context) {
        delegate.openLikes(context)
    }

    override fun canEditCoub(context: Context, item: CoubVO?): Boolean {
        return delegate.canEditCoub(context, item)
    }

    override fun openEmailCompose(context: Context?, to: String?, subject: String?) {
        delegate.openEmailCompose(context, to, subject)
    }

    override fun openTagWithId(context: Context?, id: Int?, name: String?) {
        delegate.openTagWithId(context, id, name)
    }

    override fun openChannelWithFlags(context: Context, id: Int, header: Boolean, footer: Boolean) {
        delegate.openChannelWithFlags(context, id, header, footer)
    }

    override fun shareToSocial(context: Context?, text: String?, permalink: String?, title: String?) {
        delegate.shareToSocial(context, text, permalink, title)
    }

    override fun openMyCoubs(context: Context?) {
        delegate.openMyCoubs(context)
    }

    override fun openVideo(context: Context, id: String) {
        delegate.openVideo(context, id)
    }

    override fun openMusic(context: Context, musicVO: MusicVO) {
        delegate.openMusic(context, musicVO)
    }

    override fun createPlaylistIntent(context: Context?, coubPermalink: Int): Intent {
        return delegate.createPlaylistIntent(context, coubPermalink)
    }

    override fun openBookmarks(context: Context) {
        delegate.openBookmarks(context)
    }

    override fun openTerms(context: Context?) {
        delegate.openTerms(context)
    }

    override fun openActionDialog(context: Context, action: UserAction) {
        delegate.openActionDialog(context, action)
    }

    override fun openMusicBand(context: Context, musicBandVO: MusicBandVO) {
        delegate.openMusicBand(context, musicBandVO)
    }

    override fun createAboutIntent(context: Context?): Intent {
        return delegate.createAboutIntent(context)
    }

    override fun openChannelPage(context: Context?, id: Int) {
        delegate.openChannelPage(context, id)
    }

    override fun openPrivacy(context: Context) {
        delegate.openPrivacy(context)
    }

    companion object {

        /**
         * Holds the wrapper, not the raw implementation, so requireInstance callers always go
         * through the delegate.
         */
        private var instance: Navigator? = null

        @JvmStatic
        fun requireInstance(): Navigator {
            if (instance == null) {
                throw RuntimeException("Attempting to create Navigation instance without proper implementation")
            }
            return instance!!
        }

        // Wraps the given implementation once; later calls return the existing instance
        fun initialize(navigationImpl: Navigator): Navigator {
            // Only the first call stores a wrapper. Implementations passed later are ignored, and
            // the first one stays in use.
            if (instance == null) {
                instance = NavigationDelegate(navigationImpl)
            }
            return instance!!
        }
    }
}
