/*
 * Hosts a single feed screen. onCreate reads the intent extras and gets a CoubPagedDataProvider,
 * either from ProviderHolder by id or from a get*Provider factory chosen by the extra_feed_type
 * code, then puts a FeedFragment built from it into the container. Each factory also sets feedName
 * as a side effect, and that name becomes the fragment's feed name, the screen name and the
 * Analytics event prefix. feedMode controls toolbar visibility, orientation lock and
 * keep-screen-on. In FULLSCREEN it also gives a black background, plus status bars set in onStart
 * and restored in onStop. Loading calls are forwarded to the fragment once it exists.
 */
package com.evnelor.android.ui

import android.content.res.Configuration
import android.media.AudioManager
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import app.analytics.Analytics
import app.base.HiltSingleFeedActivity
import app.explore.ExploreFragment
import app.feed3.FeedFilter
import app.feed3.FeedMode
import app.resources2.OrientationLocker
import app.resources2.PlayerControls
import app.resources2.setKeepScreenOn
import com.evnelor.android.databinding.ActivitySingleFeedBinding
import app.ui.getClassName
import app.util.StatusBarStyler
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import com.evnelor.android.fragments.feed.FeedFragment
import com.evnelor.core.model.CoubSuggestion
import com.evnelor.core.service.CoubPagedDataProvider
import com.evnelor.core.service.CoubService
import com.evnelor.core.service.ProviderHolder
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
open class SingleFeedActivity :
    HiltSingleFeedActivity() {

    companion object

    /**
     * Set from extra_coub_id in onCreate, with -1 when the extra is absent, and passed to
     * FeedFragment.
     */
    @JvmField
    var coubId: Int = 0

    /**
     * Only getSuggestionProvider assigns this field. The local of the same name in
     * getProfileProvider shadows it, so profile feeds pass null to the fragment.
     */
    @JvmField
    var userPermalink: String? = null

    /**
     * Kept only when no path renames it, for example a provider found in ProviderHolder with no
     * TIMELINE_TYPE extra.
     */
    private var feedName = "singleFeed"
    /**
     * Must be read in onCreate before getProvider runs, because getCommonFeedProvider passes it
     * on.
     */
    private var orderBy: String = ""
    private var providerId: String = ""
    private var feedMode: FeedMode = FeedMode.CARDS
    private var feedFragment: FeedFragment? = null
    val viewBinding by viewBinding(ActivitySingleFeedBinding::bind)

    @Inject
    lateinit var preferences: PlayerControls
    @Inject
    lateinit var orientationManager: OrientationLocker

    override fun dispatch() {
    }

    /**
     * Null until onCreate creates the fragment, and stays null if onCreate finishes early, so the
     * call then does nothing.
     */
    override fun showLoading() {
        feedFragment?.showLoading()
    }

    override fun hideLoading() {
        feedFragment?.hideLoading()
    }

    override fun getScreenName(): String {
        return feedName
    }

    fun getCelebrityProvider(): CoubPagedDataProvider? {
        // Set before the extra check, so the name stays "celebrity" even when null is returned and
        // the activity finishes.
        feedName = "celebrity"
        val searchString = intent.getStringExtra("extra_search_string") ?: return null
        return CoubPagedDataProvider.createCelebrityFeedProvider(searchString)
    }

    fun getProfileProvider(): CoubPagedDataProvider? {
        // Both extras must be present even though only one of them is used below.
        if (!intent.hasExtra("extra_id") || !intent.hasExtra("extra_user_permalink")) return null
        // The -2 default can't be reached because hasExtra was checked above.
        val channelId = intent.getIntExtra("extra_id", -2)
        val userPermalink = intent.getStringExtra("extra_user_permalink")
        // An absent extra falls back to ALL. A present one is cast as it is and may be null.
        val filter = if (intent.hasExtra("extra_filter_type"))
            intent.getSerializableExtra("extra_filter_type") as FeedFilter?
        else
            FeedFilter.ALL

        // A non-empty permalink wins. For example, permalink "" and id 42 build the channel feed
        // for 42, with Own or Foreign decided by the id.
        return when (TextUtils.isEmpty(userPermalink)) {
            false -> {
                val isOwnUser = CoubService.getInstance().isMyChannel(userPermalink)
                feedName =
                        "profile${if (isOwnUser) "Own" else "Foreign"}"
                CoubPagedDataProvider.createChannelFeedProvider(userPermalink, filter, "")
            }
            true -> {
                val isOwnUser = CoubService.getInstance().isMyChannel(channelId)
                feedName =
                        "profile${if (isOwnUser) "Own" else "Foreign"}"
                CoubPagedDataProvider.createChannelFeedProvider(channelId, filter, "")
            }
        }
    }

    fun getCommonFeedProvider(): CoubPagedDataProvider? {
        val feed = intent.getStringExtra("extra_feed") ?: return null
        feedName = feed
        return CoubPagedDataProvider.createCommonFeedProvider(feed, orderBy)
    }

    fun getLikesProvider(): CoubPagedDataProvider {
        feedName = "myLikes"
        return CoubPagedDataProvider.createLikesFeedProvider()
    }

    fun getProvider(providerId: String): CoubPagedDataProvider? {
        // A provider stored under providerId takes precedence. The feed type code is consulted
        // only when none is stored, including the default "" id.
        return ProviderHolder.get(providerId)
            ?: run {
                val feedType = intent.getIntExtra(
                    "extra_feed_type",
                    -1
                )
                // Codes 5, 6 and any other unlisted value also give null, and onCreate then
                // finishes.
                when (feedType) {
                    -1 -> null // force finish if extra not found
                    0 -> getProfileProvider()
                    1 -> getSearchProvider()
                    2 -> getTagProvider()
                    3 -> getCommonFeedProvider()
                    4 -> getSuggestionProvider()
                    7 -> getLikesProvider()
                    8 -> getCelebrityProvider()
                    else -> null
                }
            }
    }

    fun getSearchProvider(): CoubPagedDataProvider? {
        feedName = ExploreFragment.getScreenName()
        val searchString = intent.getStringExtra("extra_search_string") ?: return null
        return CoubPagedDataProvider.createSearchFeedProvider(searchString)
    }

    fun getSuggestionProvider(): CoubPagedDataProvider {
        feedName = "suggestion"
        userPermalink = intent.getStringExtra("extra_user_permalink")
        val feedItems = intent.getParcelableArrayListExtra<CoubSuggestion>("extra_suggestion_list")
        return CoubPagedDataProvider.createSuggestionFeedProvider(userPermalink!!, feedItems!!)
    }

    fun getTagProvider(): CoubPagedDataProvider? {
        feedName = "tagPage"
        // Only the tag extra is checked, and the order-by string may be null.
        return if (!intent.hasExtra("extra_tag")) {
            null
        } else CoubPagedDataProvider.createTagFeedProvider(
            intent.getStringExtra("extra_tag")!!,
            intent.getStringExtra("extra_order_by_string")
        )
    }

    private fun updateOrientation() {
        val isFullscreenMode = feedMode == FeedMode.FULLSCREEN
        // Example: FULLSCREEN in landscape gives true, while FULLSCREEN in portrait or any CARDS
        // layout gives false.
        setKeepScreenOn(isFullscreenMode && resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT)
        // Re-run on every configuration change so the lock and keep-screen-on follow the current
        // mode and orientation.
        orientationManager.lockOrientation(this, if (isFullscreenMode) 2 else 1)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_feed)

        // An intent with no extras fails creation outright instead of finishing.
        val extras = intent.extras ?: throw IllegalArgumentException("Strange intent without extras")
        coubId = extras.getInt("extra_coub_id", -1)

        orderBy = extras.getString("extra_order_by", "")
        providerId = extras.getString("com.evnelor.android.extra.PROVIDER_ID", "")
        feedMode = extras.getSerializable("extra_overlay_type") as FeedMode

        viewBinding.toolbar.apply {
            // The back action and title are wired only in CARDS mode, the only mode where the
            // toolbar shows.
            visibility = if (feedMode == FeedMode.CARDS) View.VISIBLE else View.GONE
            if (visibility == View.VISIBLE) {
                setOnNavigateBack { onBackPressedDispatcher.onBackPressed() }
                title = extras.getString("com.evnelor.android.extra.TITLE")
            }
        }

        updateOrientation()

        // Runs after orderBy and providerId are read, since the factories depend on them.
        val provider = getProvider(providerId)
        // Checked after getProvider so this name replaces whatever the chosen factory wrote to
        // feedName.
        if (intent.hasExtra("com.evnelor.android.extra.TIMELINE_TYPE")) {
            feedName = intent.getStringExtra("com.evnelor.android.extra.TIMELINE_TYPE")!!
        }
        // Without a provider the activity closes before any fragment is added or any event is
        // logged.
        if (provider == null) {
            finish()
            return
        }

        val feedFragment = FeedFragment.createFragmentWithMode(
            provider,
            coubId,
            userPermalink,
            feedName,
            feedMode
        )
        feedFragment.setSortOrder(this)
        this.feedFragment = feedFragment
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, feedFragment, getClassName(feedFragment))
            .commit()

        // Hardware volume keys on this screen adjust the music stream.
        volumeControlStream = AudioManager.STREAM_MUSIC

        // Uses the final feedName, for example "tagPage_screen_shown" for a tag feed with no
        // TIMELINE_TYPE override.
        Analytics.logEvent("${getScreenName()}_screen_shown")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateOrientation()
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume, so the window keep-screen-on flag is held only while resumed,
        // whatever the mode.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onResume() {
        super.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onStart() {
        super.onStart()
        if (feedMode == FeedMode.FULLSCREEN) {
            with(viewBinding.root) {
                setBackgroundColor(ContextCompat.getColor(this@SingleFeedActivity, R.color.black))
            }
            // onStop restores theme bars under the same condition, so bars are restored only where
            // they were recoloured.
            if (preferences.count != 2) {
                val blackColor = ContextCompat.getColor(this@SingleFeedActivity, R.color.black)
                StatusBarStyler.applyStatusBarColors(this, blackColor, blackColor, false)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        if (feedMode == FeedMode.FULLSCREEN && preferences.count != 2) {
            StatusBarStyler.applyThemeBars(this)
        }
    }
}
