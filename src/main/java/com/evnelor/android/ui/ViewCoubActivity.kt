/*
 * Shows a progress layout, waits on a background thread for the first session value from
 * channelsRepository, then turns the incoming VIEW intent's URI into a navigation call.
 * handleViewIntent checks the intent, may swap in a "target_url" link and handles "timeline" hosts
 * itself. Every other link goes to routeDeepLink, which logs an analytics event and then picks an
 * open* helper by its first segment. The deepLink field holds the final link for openStories and
 * openStaticPage. Community links resolve asynchronously through an Rx subscription registered
 * with addDisposable.
 */
package com.evnelor.android.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.URLUtil
import androidx.lifecycle.lifecycleScope
import app.analytics.Analytics
import app.base.ViewCoubBaseActivity
import app.resources2.NavigationDelegate
import com.evnelor.android.R
import com.evnelor.core.repository.ChannelsRepositoryImpl
import com.evnelor.core.repository.CommunityRepository
import com.evnelor.core.service.AssignSchedulers
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ViewCoubActivity : ViewCoubBaseActivity() {

    companion object {}

    /**
     * Read only by openCommunity, outside any catch, so it must be assigned before a community
     * link is routed.
     */
    lateinit var communityRepository: CommunityRepository

    /**
     * Read inside runCatching, so an unassigned or failing repository still leads to the failure
     * branch and the link is routed.
     */
    lateinit var channelsRepository: ChannelsRepositoryImpl

    /**
     * Ends up holding the target_url link when that parameter is valid, otherwise the incoming
     * link.
     */
    private var deepLink: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_progress)
        // Wait for the session to load, then route the link whether loading succeeded or not.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                runCatching {
                    // blockingFirst blocks until the session emits once, which is why this runs on
                    // Dispatchers.IO; the value itself is discarded.
                    channelsRepository.session.blockingFirst()
                }
            }.onSuccess {
                handleViewIntent()
            }.onFailure {
                handleViewIntent()
            }
        }
    }

    private fun handleViewIntent() {
        // A non-VIEW intent or one without data is logged as a wrong link and passed on with a
        // null uri.
        val viewIntent = intent.takeIf { it.action == Intent.ACTION_VIEW } ?: return openUnsupportedLink()
        val data = viewIntent.data ?: return openUnsupportedLink()
        deepLink = data
        // A valid "target_url" query parameter replaces the incoming link.
        val targetUri = if (URLUtil.isValidUrl(data.getQueryParameter("target_url"))) {
            Uri.parse(data.getQueryParameter("target_url")!!)
        } else {
            data
        }
        deepLink = targetUri
        val type = targetUri.host
        // This test uses only the host, whatever the scheme, so "timeline" links never reach
        // routeDeepLink.
        if (type == "timeline") {
            trackLinkOpen(type, "")
            return NavigationDelegate.requireInstance().openSupport(this)
        }
        deepLink?.let { routeDeepLink(it) }
    }

    override fun getScreenName() = "ViewCoubActivity"

    private fun routeDeepLink(uri: Uri) {
        // The segments are copied into a mutable list so that the host can be put in front of
        // them.
        val segments: MutableList<String?> = ArrayList(uri.pathSegments)

        if (uri.scheme == "coub")
            segments.add(0, uri.host)

        // An https link with no path, or a coub link with no host, has no type and is unsupported.
        val type = segments.getOrNull(0)
            ?: return openUnsupportedLink()

        val param = segments.getOrNull(1)
        val subtype = segments.getOrNull(2)
        // Only "explore" uses the param here: /explore/hot logs "linkExplore_hot". A later
        // openUnsupportedLink logs a second event.
        trackLinkOpen(type, param)
        // "best" with no param passes "-1", which openMisaRa parses to channel id -1.
        return when (type) {
            "v", "view" -> openCoubPage(param)
            "embed" -> openCoubPage(param)
            "coubs" ->
                when (subtype) {
                    "recoubs" -> openRecoubs(param)
                    else -> openUnsupportedLink(uri)
                }
            "community" -> openCommunity(param, type)
            "tags" -> openTagPage(param)
            "artists" -> openArtistPage(param)
            "set_new_password" -> openPasswordReset(param, uri.getQueryParameter("email"))
            "explore" -> openExplore(param)
            "weekly" -> openWeeklyPage(param, subtype)
            "songs" -> openSongPage(param)
            "chat" -> openChat()
            "create" -> openCreate()
            "random" -> openRandomCoub()
            "feed" -> openFeed()
            "best" -> openMisaRa(param ?: "-1")
            "dmca", "privacy", "tos", "rules" -> openStaticPage(type)
            "users" -> openUnsupportedLink(uri)
            // The emailed account/verify_email link: the main screen confirms it.
            "account" -> NavigationDelegate.requireInstance().openVideoUri(this, uri)
            "stories" -> openStories()
            else -> openReferralLink(type)
        }
    }

    private fun openStories() {
        NavigationDelegate.requireInstance().openUri(this, deepLink)
    }

    /**
     * The !! holds because runIfValid has already rejected null or blank tags.
     */
    private fun openTagPage(tag: String?) = runIfValid(tag) {
        startActivity(
            NavigationDelegate.requireInstance().createProfileIntent(this, tag!!)
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    private fun openWeeklyPage(year: String?, week: String?) {
        // A missing or non-integer year or week throws (e.g. /weekly/2020/x), which is logged, and
        // the settings intent opens instead.
        val target = try {
            NavigationDelegate.requireInstance().createPlayerIntent(this, year!!.toInt(), week!!.toInt())
        } catch (e: Exception) {
            Logger.logError(e)
            NavigationDelegate.requireInstance().createSettingsIntent(this)
        }
        startActivity(target)
    }

    private fun openArtistPage(permalinkOrId: String?) = runIfValid(permalinkOrId) {
        NavigationDelegate.requireInstance().openPermalink(this, it)
    }

    private fun openMisaRa(permalinkOrId: String) {
        // Any segment that does not parse as an Int, such as a permalink, opens recover instead of
        // a channel page.
        val channelId = permalinkOrId.toIntOrNull()
        if (channelId != null) NavigationDelegate.requireInstance().openChannelPage(this, channelId)
        else NavigationDelegate.requireInstance().openRecover(this)
    }

    private fun openRecoubs(permalinkOrId: String?) = runIfValid(permalinkOrId) {
        NavigationDelegate.requireInstance().openUrl(this, it)
        finish()
    }

    /**
     * Logs "linkWrongMainRedirect" before handing the uri (null when the intent was not usable) to
     * openVideoUri.
     */
    private fun openUnsupportedLink(uri: Uri? = null) {
        trackLinkOpen("wrong_app_link", "")
        NavigationDelegate.requireInstance().openVideoUri(this, uri)
    }

    private fun openReferralLink(link: String?) {
        // Sends the first path segment as the link, with the literal "referal".
        NavigationDelegate.requireInstance().openEmailCompose(this, link, "referal")
    }

    private fun openCoubPage(permalinkOrId: String?) = runIfValid(permalinkOrId) {
        NavigationDelegate.requireInstance().openWebPage(this, it)
        finish()
    }

    private fun openCommunity(permalinkOrId: String?, type: String) {
        // A missing permalink skips the lookup and falls back to openReferralLink with
        // "community".
        permalinkOrId?.let {
            communityRepository.getCommunities()
                .compose(AssignSchedulers())
                .firstOrError()
                .subscribe(
                    {
                        // Matches by exact permalink; a hit opens comments with the community id,
                        // and return@subscribe skips the unsupported fallback.
                        it.firstOrNull { it.permalink == permalinkOrId }?.let {
                            NavigationDelegate.requireInstance().openCoubComments(this, it.id, permalinkOrId!!)
                            return@subscribe
                        }
                        openUnsupportedLink()
                    },
                    {
                        Logger.logError(it)
                        openUnsupportedLink()
                    }
                )
                .let { addDisposable(it) }
        } ?: openReferralLink(type)
    }

    private fun openChat() {
        // openChat, openCreate and openFeed each finish this activity and then start their target
        // intent with FLAG_ACTIVITY_CLEAR_TOP.
        val intent = NavigationDelegate.requireInstance()
            .createLoginIntent(this)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        finish()
        startActivity(intent)
    }

    private fun openCreate() {
        val intent = NavigationDelegate.requireInstance()
            .createSignInIntent(this)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        finish()
        startActivity(intent)
    }

    private fun openFeed() {
        val intent = NavigationDelegate.requireInstance()
            .createUploadIntent(this)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        finish()
        startActivity(intent)
    }

    private fun openExplore(feedType: String?) {
        // Null or blank opens the featured feed with no extras; a value outside the four handled
        // below opens nothing.
        if (feedType.isNullOrBlank()) return openFeaturedFeed()
        when (feedType) {
            "hot" -> openHotFeed()
            "rising" -> openRisingFeed()
            "newest" -> openNewestFeed()
            "random" -> openRandomCoub()
        }
    }

    private fun openStaticPage(type: String?) {
        deepLink?.let {
            // Passes the full link text, the page type and this screen's name.
            NavigationDelegate.requireInstance().shareToSocial(this, it.toString(), type, getScreenName())
        }
    }

    private fun openSongPage(permalinkOrId: String?) = runIfValid(permalinkOrId) {
        NavigationDelegate.requireInstance().openVideo(this, it)
    }

    private fun openNewestFeed() {
        // FEED_TITLE carries a string resource id (an Int), and FEED_TYPE carries the feed key.
        val intent = Intent(this, FeaturedActivity::class.java)
            .putExtra("com.evnelor.android.extra.FEED_TITLE", R.string.fresh)
            .putExtra("com.evnelor.android.extra.FEED_TYPE", "newest")
        startActivity(intent)
    }

    private fun openHotFeed() {
        val intent = Intent(this, FeaturedActivity::class.java)
            .putExtra("com.evnelor.android.extra.FEED_TITLE", R.string.hot)
            .putExtra("com.evnelor.android.extra.FEED_TYPE", "hot")
        startActivity(intent)
    }

    private fun openFeaturedFeed() {
        startActivity(Intent(this, FeaturedActivity::class.java))
    }

    private fun openRandomCoub() {
        NavigationDelegate.requireInstance().openCreateCoub(this)
    }

    private fun openRisingFeed() {
        val intent = Intent(this, FeaturedActivity::class.java)
            .putExtra("com.evnelor.android.extra.FEED_TITLE", R.string.rising)
            .putExtra("com.evnelor.android.extra.FEED_TYPE", "rising")
        startActivity(intent)
    }

    private fun openPasswordReset(token: String?, email: String?) {
        // The token comes from the second path segment and the email from the query; if either is
        // missing, nothing opens.
        if (token != null && email != null) {
            startActivity(NavigationDelegate.requireInstance().createPasswordResetIntent(this, token, email))
        }
    }

    private fun trackLinkOpen(link: String?, subtype: String?) {
        // Any type not listed, e.g. "v", "coubs" or "best", is logged as "linkChannel"; an explore
        // link with a blank subtype logs plain "linkExplore".
        val eventName =
            when (link) {
                "weekly"    -> "linkWeekly"
                "explore"   -> "linkExplore" + if (subtype != null && !subtype.isBlank()) "_$subtype" else ""
                "tags"      -> "linkTag"
                "timeline"  -> "linkTimeline"
                "embed"     -> "linkCoubPage"
                "wrong_app_link" -> "linkWrongMainRedirect"
                "view"      -> "linkCoubPage"
                else        -> "linkChannel"
            }
        Analytics.logEvent(eventName)
    }

    /**
     * Smart casting lets action receive a non-null String; a null or blank value opens the
     * unsupported path without a uri.
     */
    private fun runIfValid(permalinkOrId: String?, action: (String) -> Unit) =
        if (permalinkOrId.isNullOrBlank()) openUnsupportedLink() else action(permalinkOrId)
}
