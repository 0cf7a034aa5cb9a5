package com.evnelor.android.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.compose.ui.platform.ComposeView
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.util.StatusBarStyler
import app.analytics.Analytics
import app.analytics.EventParams
import app.base.HiltMainActivity
import app.chat.ChatRepository
import app.chat.members.ChatListFragment
import app.chat.members.JoinRequestListFragment
import app.explore.ExploreFragment
import app.fragment.hilt.VerifyEmailDialog
import app.resources2.DrawerController
import app.resources2.NavigationDelegate
import app.resources2.NavigationHolder
import app.socket.WebSocketConnection
import app.text.TextResource
import app.text.TextResource.Companion.resolve
import app.ui.FRAGMENT_TAG
import app.ui.makeVisible
import app.ui.setGone
import app.ui.setInvisible
import app.ui.setOnClickCoroutine
import app.ui.community.showUpdateToast

import com.evnelor.android.App
import com.evnelor.android.R
import com.evnelor.android.editor.domain.upload.UploadService
import com.evnelor.android.channelProfile.ChannelProfileFragment
import com.evnelor.android.channelProfile.settings.ChannelSettingsFragment
import com.evnelor.android.fragments.CreateFragment
import com.evnelor.android.fragments.feed.Playable
import com.evnelor.android.fragments.feed.SmartFeedFragment
import com.evnelor.android.fragments.feed.TimelineFragment
import com.evnelor.android.mvp.presenter.MainPresenter
import com.evnelor.android.mvp.view.MainView
import com.evnelor.android.reg.RegEvent
import com.evnelor.android.reg.RegState
import com.evnelor.android.reg.RegStateHolder
import com.evnelor.android.ui.widget.BottomBarView
import com.evnelor.core.background.CoroutineContextProvider
import com.evnelor.core.entities.Draft
import com.evnelor.core.entities.EditorSource
import com.evnelor.core.entities.MobileBanner
import com.evnelor.core.model.SessionVO
import com.evnelor.core.model.UserAction
import com.evnelor.core.model.UploadMediaStatus
import com.evnelor.core.model.UploadVideoStatus
import com.evnelor.core.observer.UpdateObserver
import com.evnelor.core.service.SessionManager
import com.evnelor.messenger.mvp.model.websocket.Event
import com.evnelor.messenger.ui.ChatActivity
import com.evnelor.messenger.ui.CreateChatActivity
import com.evnelor.messenger.ui.FullscreenImageActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.navigation.NavigationView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import com.bumptech.glide.Glide
import com.google.gson.JsonObject

import dialog.MobilePopupDialog

import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

import java.util.Stack
import kotlin.coroutines.CoroutineContext

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.anko.alert
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity

import ru.terrakok.cicerone.Navigator
import ru.terrakok.cicerone.commands.Back
import ru.terrakok.cicerone.commands.Command
import ru.terrakok.cicerone.commands.Forward
import ru.terrakok.cicerone.commands.Replace
import ru.terrakok.cicerone.commands.SystemMessage


class MainActivity : HiltMainActivity(), MainView, BottomBarView.BottomBarClickListener,
        RegStateHolder, DrawerController, CoroutineContextProvider {

    // Views looked up by id once and kept for later calls
    val viewCache: HashMap<Int, View> = HashMap()
    /**
     * Non-null means an upload's editor data is waiting; openEditor clears it after starting the
     * editor.
     */
    var uploadStatus: UploadMediaStatus<*>? = null

    @Inject
    lateinit var webSocketConnection: WebSocketConnection

    lateinit var mainPresenter: MainPresenter

    lateinit var sharedPreferences: SharedPreferences

    @Inject
    lateinit var chatRepository: ChatRepository

    private var regState: RegState? = null
    private var chatSubscription: Disposable? = null
    val timelineFragment: TimelineFragment = TimelineFragment.newInstance()
    val popularFragment: SmartFeedFragment = SmartFeedFragment.newInstance()
    val creationFragment: CreateFragment = CreateFragment.newInstance()
    val chatsFragment: ChatListFragment = ChatListFragment()
    var currentFragment: Fragment = timelineFragment

    private val commandHandler = CommandHandler()

    private val job = Job()

    override val mainContext: CoroutineContext = Dispatchers.Main

    override val ioContext: CoroutineContext = Dispatchers.IO

    override val coroutineContext: CoroutineContext
        get() = mainContext + job

    private val videoProcessedFilter = IntentFilter("com.evnelor.android.action.VIDEO_PROCESSED")
    private val videoProcessedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast carrying video data ends processing: the data is kept in uploadStatus
            // and the editor opens at once only if the Create tab is selected, otherwise it waits
            // for the next onCreateClicked.
            if (intent.hasExtra("com.evnelor.android.extra.COUB_VIDEO_DATA")) {
                uploadStatus = intent.getParcelableExtra<UploadMediaStatus<*>>("com.evnelor.android.extra.COUB_VIDEO_DATA")
                if (findCachedViewById<BottomBarView>(R.id.bottomBar).isCreateSelected()) {
                    openEditor()
                }
                return
            }

            // The -1 default marks "no progress extra"; a broadcast that sent exactly -1 would be
            // treated the same as one without progress.
            val progress = intent.getFloatExtra("com.evnelor.android.extra.PROCESSING_PROGRESS", -1f)
            if (progress != -1f) {
                creationFragment.setProgress(progress)
                findCachedViewById<BottomBarView>(R.id.bottomBar).setProgress(progress)
                return
            }

            creationFragment.setState(CreateFragment.State.READY)
            // Reaching this point means neither the data extra nor a progress value was sent, so
            // processing has ended and the upload error is reported whenever the data extra is
            // absent.
            if (intent.getParcelableExtra<UploadMediaStatus<*>>("com.evnelor.android.extra.COUB_VIDEO_DATA") == null) {
                val errorLink = intent.getStringExtra("com.evnelor.android.extra.ERROR_LINK")
                App.showMessage(getString(R.string.error_upload))
                Analytics.trackEventWithValue("linkFromExternalVideo", errorLink)
            }
        }
    }

    private var fragmentStack = Stack<Fragment>()
    /**
     * Fragment equality is identity, so contains matches exactly these instances; root fragments
     * are detached to keep their state, any other fragment is removed.
     */
    private val rootFragments = setOf<Any>(timelineFragment, popularFragment, chatsFragment, creationFragment)

    /**
     * While no complete state has been stored, every call builds a new state instead of caching
     * it.
     */
    override fun getRegState(): RegState {
        regState?.let {
            return it
        }
        return createRegState()
    }

    /**
     * A null or incomplete state leaves the stored one unchanged.
     */
    override fun setRegState(regState: RegState?) {
        // only a complete registration state replaces the stored one
        if (regState != null && regState.authData != null && regState.session != null
                && regState.session.currentChannel != null) {
            this.regState = regState
        }
    }

    override fun onConnectionReady() {
        setGone(findCachedViewById<LinearLayout>(R.id.pizdecView))
        makeVisible(findCachedViewById<BottomBarView>(R.id.bottomBar))
        StatusBarStyler.applyThemeBars(this)
        setupFragments()

        // A share intent takes priority over both the requested tab and the remembered one.
        if (this.intent.action == Intent.ACTION_SEND) {
            handleSendIntent(intent)
            return
        }
        // Written by onFeedClicked and onPopularClicked; defaults to the popular tab on first
        // launch.
        val wasFeed = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("key_was_feed", false)
        var newUserTimeline: String? = null
        // An explicit tab in the intent overrides the remembered feed/popular choice; an unknown
        // value falls through to the remembered one.
        if (this.intent.hasExtra(TIMELINE_KEY)) {
            newUserTimeline = this.intent?.extras?.getString(TIMELINE_KEY, null)
        }
        presenter.startChatSyncJob()
        if (newUserTimeline != null) {
            when (newUserTimeline) {
                TIMELINE_HOT -> {
                    findCachedViewById<BottomBarView>(R.id.bottomBar).selectPopular()
                    onPopularClicked()
                    return
                }
                TIMELINE_FEED -> {
                    findCachedViewById<BottomBarView>(R.id.bottomBar).selectFeed()
                    onFeedClicked()
                    return
                }
                TIMELINE_CREATE -> {
                    findCachedViewById<BottomBarView>(R.id.bottomBar).selectCreate()
                    onCreateClicked()
                    return
                }
                TIMELINE_CHATS -> {
                    findCachedViewById<BottomBarView>(R.id.bottomBar).selectChats()
                    onChatsClicked()
                    return
                }
            }
        }
        if (wasFeed) {
            findCachedViewById<BottomBarView>(R.id.bottomBar).selectFeed()
            onFeedClicked()
        } else {
            findCachedViewById<BottomBarView>(R.id.bottomBar).selectPopular()
            onPopularClicked()
        }
    }

    /**
     * All four root fragments are added once and the three inactive ones detached, so the tab
     * switches only attach and detach them. The commit is synchronous so the tab selection that
     * follows in onConnectionReady finds them in place; timeline stays attached to match the
     * initial currentFragment.
     */
    private fun setupFragments() {
        supportFragmentManager.beginTransaction()
                .setReorderingAllowed(false)
                .replace(R.id.container, timelineFragment, timelineFragment.FRAGMENT_TAG)
                .add(R.id.container, popularFragment, popularFragment.FRAGMENT_TAG)
                .add(R.id.container, creationFragment, creationFragment.FRAGMENT_TAG)
                .add(R.id.container, chatsFragment, chatsFragment.FRAGMENT_TAG)
                .detach(popularFragment)
                .detach(creationFragment)
                .detach(chatsFragment)
                .commitNowAllowingStateLoss()
    }


    private fun clearFragmentStack() {
        fragmentStack.clear()
    }

    /**
     * With saveState false the current fragment is not pushed, which is how Back re-shows a popped
     * fragment without growing the stack; with detachRoot false the current fragment stays under
     * the new one.
     */
    fun showFragment(fragment: Fragment, detachRoot: Boolean = true, saveState: Boolean = true) {
        findCachedViewById<BottomBarView>(R.id.bottomBar).resetTabColors()
        if (saveState) {
            // Pushed before currentFragment is replaced, so Back returns to the screen that was
            // showing.
            fragmentStack.push(currentFragment)
        }
        pauseCurrentFragment()

        val fm = supportFragmentManager.beginTransaction()
                .add(R.id.container, fragment, fragment.FRAGMENT_TAG)
        if (detachRoot) {
            if (rootFragments.contains(currentFragment)) {
                fm.detach(currentFragment)
            } else {
                fm.remove(currentFragment)
            }
        }
        fm.commit()
        // Set right after the asynchronous commit, before the transaction has actually run.
        currentFragment = fragment


    }

    /**
     * Switching tabs clears the back stack, so Back from a tab finishes the activity.
     */
    private fun showTimeline() {
        pauseCurrentFragment()
        clearFragmentStack()
        val fm = supportFragmentManager.beginTransaction()
                .setReorderingAllowed(false)
                .detach(creationFragment)
                .detach(popularFragment)
                .detach(chatsFragment)
                .attach(timelineFragment)
        if (rootFragments.contains(currentFragment)) {
            fm.detach(currentFragment)
        } else {
            fm.remove(currentFragment)
        }
        fm.commit()
        currentFragment = timelineFragment
    }

    private fun showPopular() {
        pauseCurrentFragment()
        clearFragmentStack()
        val fm = supportFragmentManager.beginTransaction()
                .setReorderingAllowed(false)
                .detach(timelineFragment)
                .detach(creationFragment)
                .detach(chatsFragment)
                .attach(popularFragment)
        if (rootFragments.contains(currentFragment)) {
            fm.detach(currentFragment)
        } else {
            fm.remove(currentFragment)
        }
        fm.commit()
        currentFragment = popularFragment
    }

    private fun showCreation() {
        pauseCurrentFragment()
        clearFragmentStack()
        val fm = supportFragmentManager.beginTransaction()
                .setReorderingAllowed(false)
                .detach(timelineFragment)
                .detach(popularFragment)
                .detach(chatsFragment)
                .attach(creationFragment)
        if (rootFragments.contains(currentFragment)) {
            fm.detach(currentFragment)
        } else {
            fm.remove(currentFragment)
        }
        fm.commit()
        currentFragment = creationFragment
    }

    private fun showChats() {
        pauseCurrentFragment()
        clearFragmentStack()
        val fm = supportFragmentManager.beginTransaction()
                .setReorderingAllowed(false)
                .detach(timelineFragment)
                .detach(popularFragment)
                .detach(creationFragment)
                .attach(chatsFragment)
        if (rootFragments.contains(currentFragment)) {
            fm.detach(currentFragment)
        } else {
            fm.remove(currentFragment)
        }
        fm.commit()
        currentFragment = chatsFragment
    }

    private fun pauseCurrentFragment() {
        (currentFragment as? Playable)?.pauseFeed()
    }

    private fun checkClipboardLink() {
        val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipboardText = clipboardManager.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.coerceToText(this) ?: return
        launch {
            // Link extraction runs off the main thread, and any failure yields null so no dialog
            // is shown.
            val link = withContext(Dispatchers.Default) {
                try {
                    presenter.extractLink(clipboardText.toString())
                } catch (t: Throwable) {
                    null
                }
            }
            // App.lastClipboardLink lives beyond this activity, so the same link is offered at
            // most once in a row even across activity instances; blank or failed extractions are
            // ignored.
            if (!link.isNullOrBlank() && link != App.lastClipboardLink) {
                App.lastClipboardLink = link
                handleClipboardLink(link)
            }
        }
    }

    @SuppressLint("InflateParams")
    suspend fun handleClipboardLink(link: String) {
        val canShowDeferred = async(ioContext) {
            System.currentTimeMillis().compareTo(ClipboardDialogTimer.lastShownAt() + ClipboardDialogTimer.SHOW_INTERVAL)
            true
        }
        val editorPrefs = async(ioContext) {
            getSharedPreferences("com.evnelor.android.editor_prefs", Context.MODE_PRIVATE)
        }
        if (canShowDeferred.await()) {
            if (!presenter.isLinkDismissed(editorPrefs.await(), link)
                    && supportFragmentManager.findFragmentByTag("popup") == null) {
                withContext(mainContext) {
                    Analytics.trackEvent(getScreenName() + "_clipBoardDialog_occurred")
                    val dialog = BottomSheetDialog(this@MainActivity)
                    val contentView = LayoutInflater.from(this@MainActivity).inflate(R.layout.dialog_check_clipboard_link, null)
                    contentView.findViewById<TextView>(R.id.linkTextView).text = link
                    contentView.findViewById<View>(R.id.create).setOnClickListener {
                        Analytics.trackEvent("clipBoardDialog_create_touched")
                        dialog.dismiss()
                        onCreateClicked()
                        findCachedViewById<BottomBarView>(R.id.bottomBar).selectCreate()
                        creationFragment.setVideoUrl(link)
                        creationFragment.processVideoUrl()
                    }
                    val noButton = contentView.findViewById<View>(R.id.noButton)
                    noButton.setOnClickCoroutine {
                        Analytics.trackEvent("clipBoardDialog_noButton_touched")
                        // The dismissed link is stored with its timestamp in the editor prefs that
                        // isLinkDismissed and removeExpiredLinks read.
                        editorPrefs.await().edit().putLong(link, System.currentTimeMillis()).apply()
                        dialog.dismiss()
                    }
                    dialog.setContentView(contentView)
                    dialog.show()
                }
            }
        }
        // Runs whether or not a dialog was shown, so old dismissed links are pruned on every
        // clipboard check.
        presenter.removeExpiredLinks(editorPrefs.await())
    }

    private fun startCreateIfPermitted() {
        // Logged-out users get no prompt and creation does not start.
        if (!SessionManager.isUserLoggedIn) {
            return
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission()
        } else {
            creationFragment.startCreation()
        }
    }

    private fun requestStoragePermission() {
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                REQUEST_STORAGE_PERMISSION)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            // An empty result means the request was cancelled and is treated as a denial; on grant
            // the check runs again and now passes.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCreateIfPermitted()
            } else {
                showNoStoragePermissionDialog()
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun openEditor() {
        UploadService.openEditor(this)

        // The cast is unchecked; the is-check on the data is what makes it valid.
        val intent = if (uploadStatus?.data is UploadVideoStatus) {
            val coubMediaCreateData = EditorSource.fromUploadStatus(uploadStatus as UploadMediaStatus<UploadVideoStatus>)
            NavigationDelegate.requireInstance().createCoubPageIntent(this, null)
        } else if (uploadStatus?.data is Draft) {
            NavigationDelegate.requireInstance().createCoubPageIntent(this, null)
        } else throw IllegalStateException("unknown editor data")

        startActivity(intent)

        //don't open editor second time with the same data
        uploadStatus = null
    }

    private fun showNoStoragePermissionDialog() {
        Analytics.trackEvent(getScreenName() + "_noStoragePermission_dialogShowed")
        alert {
            messageResource = 2131821022
            positiveButton(2131820609) {}
        }.show()
    }


    override fun createPresenter(): MainPresenter {
        return mainPresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // HiltMainActivity injects when super.onCreate makes the context available, before the
        // presenter is created and before anything below reads the injected fields.
        super.onCreate(savedInstanceState)

        lifecycle.addObserver(presenter)

        chatRepository
                .getUnreadCount()
                .observe(this, Observer<Int> { result ->
                    setUnreadCount3(result ?: 0)
                })

        trackScreenIntro()
        SessionManager.writePrefs()
        setContentView(R.layout.activity_feed_experiment)
        // The age prompt over the screen, shown while the presenter asks for the age confirmation.
        addContentView(ComposeView(this).apply { setContent { CoubComposeOverlay(presenter) } },
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // The in-app update prompt: its download progress and the restart offer show as a toast
        // over the screen.
        val updateObserver = UpdateObserver(this)
        updateObserver.stateListener = { state ->
            showUpdateToast(findViewById(android.R.id.content), state) { updateObserver.completeFlexibleUpdate() }
        }
        lifecycle.addObserver(updateObserver)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        BottomSheetBehavior.from<View>(findCachedViewById<LinearLayout>(R.id.bottom_sheet)).state = BottomSheetBehavior.STATE_HIDDEN

        findCachedViewById<BottomBarView>(R.id.bottomBar).setBottomBarClickListener(this)


        // Intent extras are handed to the presenter only after the connection check has started.
        checkConnection()

        this.handleIntentExtras(getIntent())
    }

    /**
     * Reports the network state through onConnectionReady or onConnectionFailed.
     */
    private fun checkConnection() {
        App.runIfConnected({ onConnectionReady() }, { onConnectionFailed() })
    }

    override fun onConnectionFailed() {
        showMainContent()
        // retry in 5 seconds
        Handler().postDelayed({ checkConnection() }, 5000L)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels coroutines started with launch, such as a pending clipboard check, so none of
        // them touch the activity after it is destroyed.
        coroutineContext.cancel()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // handleSendIntent reads EXTRA_TEXT only for ACTION_SEND with text/plain and falls back to
        // the VIDEO_URL extra for any other action.
        if (intent.action != Intent.ACTION_MAIN) {
            handleSendIntent(intent)
        }
        handleIntentExtras(intent)
    }

    override fun onCreateClicked() {
        if (currentFragment === creationFragment) {
            creationFragment.onTabReselected()
        } else {
            NavigationHolder.router.replaceScreen("create")
            Analytics.trackEvent("create_screen_shown")
            startCreateIfPermitted()
            // A pending upload status opens the editor as soon as the Create tab is chosen, with
            // progress reset to 0.
            if (uploadStatus != null) {
                findCachedViewById<BottomBarView>(R.id.bottomBar).setProgress(0f)
                creationFragment.setProgress(0f)
                openEditor()
            }
        }
    }

    override fun onFeedClicked() {
        if (currentFragment === timelineFragment) {
            timelineFragment.refreshFeed()
        } else {
            NavigationHolder.router.replaceScreen("feed")
            Analytics.trackEvent(getScreenName() + "_screen_shown")
            PreferenceManager.getDefaultSharedPreferences(this)
                    .edit()
                    .putBoolean("key_was_feed", true)
                    .apply()
        }
    }

    override fun onPopularClicked() {
        if (currentFragment === popularFragment) {
            popularFragment.refreshFeed()
        } else {
            NavigationHolder.router.replaceScreen("popular")
            Analytics.trackEvent("popular_screen_hot_shown")
            PreferenceManager.getDefaultSharedPreferences(this)
                    .edit()
                    .putBoolean("key_was_feed", false)
                    .apply()

        }
    }

    /**
     * Unlike feed and popular, chats has no reselect action and does not update "key_was_feed", so
     * startup only opens chats when the intent asks for it.
     */
    override fun onChatsClicked() {
        if (currentFragment !== chatsFragment) {
            NavigationHolder.router.replaceScreen("chats")
            Analytics.trackEvent("chatList_screen_shown")
        }
    }

    override fun onFeedResumed() {
        (currentFragment as? Playable)?.resumeFeed()
    }

    override fun onResume() {
        super.onResume()
        // Navigation commands are only applied between onResume and onPause, when this handler is
        // set.
        NavigationHolder.navigatorHolder.setNavigator(commandHandler)
        setVolumeControlStream(AudioManager.STREAM_MUSIC)
        if (!isFinishing) {
            (currentFragment as? Playable)?.resumeFeed()
        }
        // Clears a stale progress value when no upload is running.
        if (!UploadService.isUploading()) {
            findCachedViewById<BottomBarView>(R.id.bottomBar).setProgress(0f)
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started; processing broadcasts sent while stopped are not
        // received.
        LocalBroadcastManager.getInstance(this).registerReceiver(videoProcessedReceiver, videoProcessedFilter)
        if (SessionManager.isUserLoggedIn) {
            // Only exceptions thrown before launch returns are caught here; failures inside the
            // coroutine are handled in checkClipboardLink itself.
            try {
                checkClipboardLink()
            } catch (e: SecurityException) {
            }
        }
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(videoProcessedReceiver)
    }

    override fun onPause() {
        super.onPause()
        // The socket and chat subscription are dropped on every pause; onSessionLoaded connects
        // again and replaces the subscription.
        webSocketConnection.disconnect()
        chatSubscription?.dispose()
        NavigationHolder.navigatorHolder.removeNavigator()
    }

    override fun onFeedPaused() {
        (currentFragment as? Playable)?.pauseFeed()
    }

    fun onSearchClicked() {
        NavigationHolder.router.replaceScreen("search")
        Analytics.trackEvent("search_screen_shown")
    }

    fun onNotificationsClicked() {
        Analytics.trackEvent(getScreenName() + "_screen_notificationsBtn_touched")
        if (SessionManager.isUserLoggedIn) {
            NavigationDelegate.requireInstance().openFollowers(this)
        } else {
            NavigationDelegate.requireInstance().openOnBoard(this, UserAction.COMMON)
        }
    }

    fun onUserMenuClicked() {
        Analytics.trackEvent(getScreenName() + "_screen_userMenuBtn_touched")
        openDrawers()
    }

    override fun closeDrawers() {
        findCachedViewById<DrawerLayout>(R.id.drawer).closeDrawer(findCachedViewById<NavigationView>(R.id.navigationView))
    }

    override fun addDrawerListener(drawerListener: DrawerLayout.DrawerListener) {
        findCachedViewById<DrawerLayout>(R.id.drawer).addDrawerListener(drawerListener)
    }

    override fun removeDrawerListener(drawerListener: DrawerLayout.DrawerListener) {
        findCachedViewById<DrawerLayout>(R.id.drawer).removeDrawerListener(drawerListener)
    }

    override fun openDrawers() {
        findCachedViewById<DrawerLayout>(R.id.drawer).openDrawer(findCachedViewById<NavigationView>(R.id.navigationView))
    }

    fun onSearchCancelled() = Unit

    fun onSearchQuery(query: String) = Unit

    override fun onBackPressed() {
        if (findCachedViewById<DrawerLayout>(R.id.drawer).isDrawerOpen(findCachedViewById<NavigationView>(R.id.navigationView))) {
            findCachedViewById<DrawerLayout>(R.id.drawer).closeDrawer(findCachedViewById<NavigationView>(R.id.navigationView))
        } else {
            NavigationHolder.router.exit()
            Analytics.trackEvent(getScreenName() + "_back_touched")
        }
    }

    override fun showBanner(banner: MobileBanner) {
        // A banner arriving while the activity is not resumed is dropped, not queued, and
        // onBannerShown is not reported for it.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            showBanner2(banner)
        }
    }

    private fun showBanner2(banner: MobileBanner) {
        val dialog = MobilePopupDialog.newInstance(banner.imageUrl, banner.actionText, banner.actionUrl)
        dialog.show(supportFragmentManager, "popup")
        presenter.markBannerWatched(banner)
    }

    override fun onSessionLoaded(session: SessionVO?) {
        // A null session does nothing and keeps any existing subscription.
        if (session != null) {
            val userId = session.user.id
            webSocketConnection.connect(userId)
            // The previous subscription is disposed first so only one listener updates the unread
            // count; stream errors are ignored.
            chatSubscription?.dispose()
            chatSubscription = webSocketConnection.channel?.messages?.subscribeBy(
                    onError = {},
                    onNext = {
                        val event = it.message?.event
                        if (event == Event.new_message || event == Event.message_destroyed
                                || event == Event.new_join_request) {
                            presenter.refreshChatRepository()
                        }
                    })
        }
    }

    override fun verifyEmail(email: String) {
        VerifyEmailDialog.newInstance(email).show(supportFragmentManager, "verify_email")
    }

    /**
     * Fills the in-app card of a comment or reply push and slides it up.
     */
    override fun applyDesign(
            title: TextResource,
            description: TextResource,
            primaryButtonBackgroundColor: String,
            shapeAppearanceModel: ShapeAppearanceModel
    ) {
        val sheet = findCachedViewById<LinearLayout>(R.id.bottom_sheet)
        sheet.findViewById<TextView>(R.id.titleLabel).text = title.resolve(this)
        sheet.findViewById<TextView>(R.id.descriptionLabel).text = description.resolve(this)
        val avatar = sheet.findViewById<ShapeableImageView>(R.id.avatarImage)
        avatar.shapeAppearanceModel = shapeAppearanceModel
        Glide.with(this).load(primaryButtonBackgroundColor).into(avatar)
        BottomSheetBehavior.from<View>(sheet).state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onEnterTransition() = Unit

    override fun onExitTransition() = Unit

    private fun setUnreadCount3(unreadCount: Int) {
        findCachedViewById<BottomBarView>(R.id.bottomBar).setUnreadCount(unreadCount)
    }

    private fun createRegState(): RegState {
        return RegState.newBuilder(RegEvent.ADD_AUTH)
                .setSkippable(false)
                .setSessionId(SessionManager.apiToken)
                .setForResult(true)
                .build()
    }

    private fun trackScreenIntro() {
        // The start screen is "authScreen" while auth is pending or nobody is logged in, otherwise
        // "weekly" or "timeline".
        var screen = "authScreen"
        if (SessionManager.isUserLoggedIn) {
            screen = if (presenter.isWeeklyDigestIntent(intent)) "weekly" else "timeline"
        }
        Analytics.setStartScreen(screen)
        val properties = JsonObject()
        properties.addProperty("introducedWithTab", 1)
        Analytics.setUserProperties(properties)
    }

    private fun handleIntentExtras(intent: Intent) {
        intent.extras?.let { presenter.handleNotificationExtras(it) }
        presenter.handleVerifyEmailIntent(intent)
    }

    inner class CommandHandler : Navigator {

        override fun applyCommands(commands: Array<Command>) {
            for (command in commands) {
                handleCommand(command)
            }
        }

        @Suppress("UNCHECKED_CAST")
        fun handleCommand(command: Command) {
            if (command is Back) {
                // An empty stack means the user is on a tab root, so Back closes the activity.
                // Popping a root fragment goes through the tab switch, which also clears the rest
                // of the stack.
                if (!fragmentStack.empty()) {
                    val previousFragment = fragmentStack.pop()
                    if (previousFragment == timelineFragment) {
                        showTimeline()
                        findCachedViewById<BottomBarView>(R.id.bottomBar).selectFeed()
                    } else if (previousFragment == popularFragment) {
                        showPopular()
                        findCachedViewById<BottomBarView>(R.id.bottomBar).selectPopular()
                    } else if (previousFragment == chatsFragment) {
                        showChats()
                        findCachedViewById<BottomBarView>(R.id.bottomBar).selectChats()
                    } else if (previousFragment == creationFragment) {
                        showCreation()
                        findCachedViewById<BottomBarView>(R.id.bottomBar).selectCreate()
                    } else {
                        // saveState is false so the fragment being left is not pushed back onto
                        // the stack.
                        showFragment(previousFragment, saveState = false)
                    }
                } else {
                    finish()
                }
            } else if (command is SystemMessage) {
                val toast = Toast.makeText(this@MainActivity, command.message, Toast.LENGTH_SHORT)
                toast.show()
            } else if (command is Forward) {
                when (command.screenKey) {
                    "my_likes" -> NavigationDelegate.requireInstance().openSubscriptions(this@MainActivity)
                    "featured" -> startActivity(NavigationDelegate.requireInstance().createSearchIntent(this@MainActivity))
                    "chat" -> startActivity(ChatActivity.createIntent(this@MainActivity, command.transitionData))
                    "new_chat" -> startActivity<CreateChatActivity>()
                    "featured_channels" -> startActivity<FeaturedChannelsActivity>()
                    "fullscreen_image" -> {
                        val options = command.transitionData as FullscreenImageActivity.Options
                        val intent = Intent(this@MainActivity, FullscreenImageActivity::class.java)
                        intent.putExtra("extra_image_urls", options.urls)
                        intent.putExtra("extra_rounded", options.rounded)
                        intent.putExtra("extra_transition_name", options.transitionName)
                        val optionsForActivity = ActivityOptionsCompat.makeSceneTransitionAnimation(this@MainActivity,
                               options.view, options.transitionName)
                        startActivity(intent, optionsForActivity.toBundle())
                    }
                }
            } else if (command is Replace) {
                when (command.screenKey) {
                    "create" -> showCreation()
                    "explore", "search" -> showFragment(ExploreFragment.newInstance(), detachRoot = false)
                    "popular" -> showPopular()
                    "feed" -> showTimeline()
                    "chats" -> showChats()
                    "join_requests" -> showFragment(JoinRequestListFragment())
                    "channel" -> showFragment(ChannelProfileFragment.newInstance(channelPermalink = command.transitionData as String))
                    "edit_channel" -> showFragment(ChannelSettingsFragment.newInstance(command.transitionData as Int))
                }
            }
        }
    }

    private fun handleSendIntent(intent: Intent) {
        // Logged-out users and a user id of -1 are ignored without feedback.
        if (!SessionManager.isUserLoggedIn) return
        val currentUserId = SessionManager.currentUserId
        if (currentUserId == -1) return

        val action = intent.action
        val type = intent.type
        var videoUrl: String?
        if (Intent.ACTION_SEND == action && type != null && type == "text/plain") {
            videoUrl = intent.getStringExtra(Intent.EXTRA_TEXT)
            EventParams.builder().run {
                putString("from", "ExtApp")
                Analytics.trackEventWithParams(getScreenName() + "_screen_shown", build())
            }
        } else {
            videoUrl = intent.getStringExtra("com.evnelor.android.ui.extra.VIDEO_URL")
            if (TextUtils.isEmpty(videoUrl)) {
                EventParams.builder().run {
                    putString("from", "CreateModal")
                    Analytics.trackEventWithParams(getScreenName() + "_screen_shown", build())
                }
            }
        }

        //if 'videoUrl' is empty - then this is external request to CreateFragment,
        //so we need to check current process state (whether we are publishing new coub or not)
        if (TextUtils.isEmpty(videoUrl) && UploadService.isUploading()) {
            videoUrl = UploadService.getCreationLink()
        }
        // The URL is set before the Create tab is opened so the fragment has it when creation
        // starts.
        creationFragment.setVideoUrl(videoUrl)
        onCreateClicked()
        findCachedViewById<BottomBarView>(R.id.bottomBar).selectCreate()
    }

    fun getScreenName() = "mainFeed"

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedViewById(id: Int): T {
        var view = viewCache.get(id)

        if (view == null) {
            view = findViewById<View>(id)
            viewCache.put(id, view)
        }

        return view as T
    }

    private fun showMainContent() {
        makeVisible(findCachedViewById<LinearLayout>(R.id.pizdecView))
        setInvisible(findCachedViewById<BottomBarView>(R.id.bottomBar))
    }

    companion object {
        /**
         * The launcher's start: no tab extra, so onConnectionReady picks the remembered tab.
         */
        fun createStartIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
        }

        private const val TIMELINE_KEY = "com.evnelor.android.extra.TIMELINE"
        private const val TIMELINE_CHATS = "chats"
        private const val TIMELINE_CREATE = "create"
        private const val TIMELINE_HOT = "hot"
        private const val TIMELINE_FEED = "feed"
        /**
         * Request codes for a FragmentActivity must fit in 16 bits; 8734 does.
         */
        private const val REQUEST_STORAGE_PERMISSION = 8734

        /**
         * Each builder sets TIMELINE_KEY, which onConnectionReady reads to pick the starting tab;
         * "hot" opens the popular tab.
         */
        fun chatsIntent(context: Context): Intent {
            return context.intentFor<MainActivity>(TIMELINE_KEY to TIMELINE_CHATS)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        fun createIntent(context: Context): Intent {
            return context.intentFor<MainActivity>(TIMELINE_KEY to TIMELINE_CREATE)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        fun feedIntent(context: Context): Intent {
            return context.intentFor<MainActivity>(TIMELINE_KEY to TIMELINE_FEED)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        fun hotIntent(context: Context): Intent {
            return context.intentFor<MainActivity>(TIMELINE_KEY to TIMELINE_HOT)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }
}
