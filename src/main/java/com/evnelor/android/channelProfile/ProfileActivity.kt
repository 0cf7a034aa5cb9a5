/*
 * Hosts the channel profile flow, choosing its first screen from intent extras: a channel id, a
 * permalink and an edit-mode flag. It routes screens through `ContentPagerAdapter`, which is
 * installed on the shared navigator holder while the activity is resumed. It answers view
 * callbacks from a presenter it casts to `ChannelMediaPresenter`, and settings callbacks from
 * `ChannelSettingsFragment`. Coroutines started here run on `job`, which is created in `onCreate`
 * and cancelled in `onDestroy`. Anything that calls `launch` therefore needs `onCreate` to have
 * run first.
 */
package com.evnelor.android.channelProfile

import dialog.showAlertInActivity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import ru.terrakok.cicerone.android.SupportFragmentNavigator
import com.evnelor.android.R
import com.evnelor.android.channelProfile.delete.ChannelDeleteFragment
import com.evnelor.android.channelProfile.settings.ChannelSettingsFragment
import com.evnelor.android.mvp.view.ProfileView
import com.evnelor.core.background.CoroutineContextProvider
import com.evnelor.core.model.ChannelVO
import com.evnelor.core.model.SessionVO
import com.evnelor.core.service.SessionManager
import app.popup2.Popup
import androidx.core.view.WindowInsetsControllerCompat
import app.auth.errors.ComponentHolder
import dialog.LoadingDialog
import callbacks.Callback2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.launch
import app.analytics.Analytics
import app.changecover.ChangeCoverDialog
import app.changecover.HiltBaseProfileActivity
import app.channel.settings.ChannelPermalinkFragment
import app.auth.AuthState
import app.auth.AuthStep
import androidx.activity.enableEdgeToEdge
import app.ui.getThemeColor
import app.ui.showErrorToast
import app.util.PictureChooser
import app.presenter.ChannelMediaPresenter
import app.resources2.NavigationHolder
import bottomsheet.FragmentBottomSheet

class ProfileActivity : HiltBaseProfileActivity(), Callback2, ComponentHolder, ProfileView, ChannelSettingsFragment.ChannelSettingsCallbacks,
    CoroutineContextProvider {

    companion object

    /**
     * Read afresh from `SessionManager` on every access, so it reflects the latest session.
     */
    private val session: SessionVO? get() = SessionManager.currentSession.value

    lateinit var profilePresenter: ChannelMediaPresenter

    /**
     * Null until `onCreate` builds it. Calls through `?.` before then do nothing.
     */
    private var pictureChooser: PictureChooser? = null
    private var channelPermalink: String? = null
    /**
     * Holds -1 when the intent has no id extra. The argument check in `onCreate` treats -1 as "no
     * id".
     */
    private var channelId: Int? = null

    private var progressDialog: LoadingDialog? = null

    override fun showError(error: Throwable) {
        showErrorToast(error)
    }

    override fun showEmptyProfile() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    /**
     * Runs on `job` plus the main dispatcher, so `job` must already be set by `onCreate`, or the
     * lateinit read throws.
     */
    override fun showTabCount(count: Int) {
        launch {
            progressDialog?.setProgress(count)
        }
    }

    fun createAuthComponent() =
        AuthState.builder(AuthStep.ADD_AUTH).session(session).build()

    /**
     * Keeps only a component with a type and a session that has a current channel. Anything else
     * leaves the previous value in place. Until a valid component is set, each read builds a fresh
     * ADD_AUTH component from the current session.
     */
    override var component: AuthState? = null
        get() = field ?: createAuthComponent()
        set(value) {
            if (value != null &&
                value.session != null &&
                value.session.currentChannel != null
            ) {
                field = value
            }
        }

    /**
     * Replaces any open dialog with a newly shown `LoadingDialog`. `showTabCount` updates that
     * dialog and `showEmptyProfile` dismisses it.
     */
    override fun hideLoading() {
        progressDialog?.dismiss()
        progressDialog = LoadingDialog(this).apply { show() }
    }

    override fun createPresenter() = profilePresenter

    override fun onChangeAvatarRequested(socialEnabled: Boolean) {
        pictureChooser?.showPictureSourceDialog("com.evnelor.android.AVATAR", socialEnabled)
    }

    override fun onShowRecoubsChanged(showRecoubs: Boolean) {
        Analytics.logEvent("channel_settings_cover_touched")
        // The delete option is shown only when `showRecoubs` is false. The `presenter` casts throw
        // if the presenter is not a `ChannelMediaPresenter`.
        val changeCoverDialog = FragmentBottomSheet().withFragment(
            ChangeCoverDialog()
                .setDeleteVisible(!showRecoubs)
                .setPhotoConsumer {
                    pictureChooser?.requestBackgroundCameraPermission()
                }
                .setGalleryConsumer {
                    pictureChooser?.pickBackgroundImage()
                }
                .setPreviousConsumer((presenter as ChannelMediaPresenter).restoreBackgroundAction())
                .setDeleteConsumer((presenter as ChannelMediaPresenter).deleteBackgroundAction())
        )
        changeCoverDialog.show(supportFragmentManager, null)
    }

    lateinit var job: Job

    /**
     * Cancelling `job` in `onDestroy` cancels every coroutine launched on these contexts.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override val mainContext: CoroutineContext
        get() = coroutineContext

    override val ioContext: CoroutineContext
        get() = job + Dispatchers.IO

    override fun dispatch() {}


    override fun showProfile(channel: ChannelVO) {
        // Writes the channel into the same view-model holder that `onCreate` observes for this id
        // and permalink. That observer then copies it to the presenter.
        val vm = ViewModelProviders.of(this).get(ChannelProfileViewModel::class.java)
        vm.getChannelByIdOrPermalink(channelId, channelPermalink)?.value = channel

    }

    override fun onDataLoaded() {
        SessionManager.updateSession()
    }

    override fun onRefresh() {
        Popup.showPopup(this@ProfileActivity, Popup.ChangesSaved)
    }

    override fun showLoading() {
        Popup.showPopup(this@ProfileActivity, Popup.CoverChanged)
    }

    override fun onRemoveChannel(channelId: Int) {
        // The channel is deleted only after this confirmation. Pressing OK routes to
        // "password_confirm", which builds the delete screen from the presenter's channel.
        showAlertInActivity(
            title = getString(R.string.delete_channel_title),
            description = getString(R.string.delete_channel_description),
            okText = getString(R.string.btn_positive_delete_segment),
            cancelText = getString(R.string.btn_negative_delete_segment),
            okTextColor = getColor(R.color.white),
            cancelTextColor = getThemeColor(R.attr.colorSurfaceAccent),
            onOk = {
                NavigationHolder.router.navigateTo("password_confirm")
            }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picture chooser gets the result first, then every fragment currently attached to the
        // activity.
        pictureChooser?.onActivityResult(requestCode, resultCode, data)
        supportFragmentManager.fragments.forEach { fragment ->
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        enableEdgeToEdge()
        job = Job()
        channelPermalink = intent.getStringExtra("arg_channel_permalink")
        // Defaults to -1 when the extra is absent.
        channelId = intent.getIntExtra("arg_channel_id", -1)
        val editMode = intent.getBooleanExtra("arg_edit_mode", false)

        val vm = ViewModelProviders.of(this).get(ChannelProfileViewModel::class.java)
        // The observer is registered before the argument check below. It keeps `presenter.channel`
        // in step with the view model's value.
        vm.getChannelByIdOrPermalink(channelId, channelPermalink)?.observe(this) { channel ->
            (presenter as ChannelMediaPresenter).channel = channel
        }

        // Throws when neither identifier is given, for example an empty permalink together with id
        // -1.
        if (channelPermalink.isNullOrEmpty() && channelId == -1) {
            throw IllegalArgumentException("Channel permalink or id must be provided")
        }

        // The presenter must also implement `PictureChooser.Listener`, otherwise this cast throws.
        pictureChooser = PictureChooser(this, presenter as PictureChooser.Listener)

        val navigatorHolder = NavigationHolder.navigatorHolder

        // `onResume` installs the same kind of navigator again, and `onPause` removes it.
        navigatorHolder.setNavigator(
            ContentPagerAdapter(
                supportFragmentManager,
                R.id.container
            )
        )
        // Routing happens only on a fresh start. After recreation the fragment manager already
        // holds the restored screens, so they are not pushed a second time.
        if (savedInstanceState == null && editMode) {
            NavigationHolder.router.navigateTo("edit_channel", channelId)
        } else if (savedInstanceState == null) {
            // The `Pair` of permalink and id matches the destructuring done for "channel" in
            // `createFragment`.
            NavigationHolder.router.navigateTo("channel", channelPermalink to channelId)
        }
        val source = intent.getStringExtra("com.evnelor.android.extra.ANALYTICS_SCREEN")
        when (source) {
            "moreDialog" -> {
                // Posting defers the popup until after `onCreate` returns. Only the "moreDialog"
                // source triggers it.
                Handler(
                    Looper.getMainLooper()
                ).post { showLoading() }
            }
            else -> {
            }
        }
    }

    // A settings screen restored after recreation gets this activity as its listener again.
    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        (fragment as? ChannelSettingsFragment)?.listener = this
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // Volume keys switch sound on. The event still goes to `super`, so the volume itself
            // also changes.
            SessionManager.setSoundOn(true)
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // While paused, no navigator is attached, so router commands are not applied to this
        // activity until `onResume` attaches one again.
        NavigationHolder.navigatorHolder.removeNavigator()
    }

    override fun onResume() {
        super.onResume()
        NavigationHolder.navigatorHolder.setNavigator(
            ContentPagerAdapter(supportFragmentManager, R.id.container)
        )
    }

    override fun onStart() {
        super.onStart()
        // The status-bar icon style comes from a boolean resource, so it can differ by
        // configuration.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars =
            resources.getBoolean(
                R.bool.light_status_bar
            )
    }

    private inner class ContentPagerAdapter(
        fm: FragmentManager,
        @IdRes containerId: Int
    ) : SupportFragmentNavigator(fm, containerId) {
        override fun createFragment(screenName: String?, data: Any?): Fragment? {
            // Maps router screen names to fragments. An unknown name returns null.
            return when (screenName) {
                "channel" -> {
                    requireNotNull(data) {
                        ("Required value was null.")
                    }
                    // The id may be -1 when only a permalink was supplied.
                    val (permalink, channelId) = data as Pair<String, Int>
                    ChannelProfileFragment
                        .newInstance(channelId, permalink)
                }

                "edit_channel" -> {
                    requireNotNull(data) {
                        ("Required value was null.")
                    }
                    ChannelSettingsFragment
                        .newInstance(data as Int)
                        .apply {
                            // This covers fragments created here. `onAttachFragment` covers
                            // fragments restored after recreation.
                            listener = this@ProfileActivity
                        }
                }

                "permalink_confirm" -> ChannelPermalinkFragment.newInstance()
                "password_confirm" ->
                        ChannelDeleteFragment
                            .newInstance((presenter as ChannelMediaPresenter).channel?.id ?: -1)

                else -> null
            }
        }

        override fun exit() {
            // A router exit command is handled as a back press on the activity.
            onBackPressed()
        }
    }
}
