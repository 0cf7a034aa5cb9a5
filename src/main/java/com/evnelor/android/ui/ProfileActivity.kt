/*
 * Hosts one channel's public profile or its settings screen inside a single full-screen container,
 * chosen from intent extras and shown through the router and navigator held by CiceroneHolder.
 * Channel data flows from the ChannelCache view model into the presenter, and the presenter's
 * updated channel is written back to the same cache entry through showChannel. Image-picker,
 * permission and activity results are forwarded to ImagePicker, while dialogs cover password
 * entry, cover changes and upload progress. The navigator is registered in onCreate and onResume
 * and removed in onPause, and the coroutine job lives from onCreate until onDestroy cancels it.
 */
package com.evnelor.android.ui

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.evnelor.android.App
import com.evnelor.core.model.ChannelVO
import com.evnelor.core.service.SessionManager
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.material.R
import com.hannesdorfmann.mosby3.mvp.MvpActivity
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.AuthFlowListener
import unnamed.AuthFlowState
import unnamed.AuthStep
import unnamed.Analytics
import unnamed.ChannelCache
import unnamed.ChannelEditView
import unnamed.ChangeCoverDialog
import unnamed.ChannelProfileFragment
import unnamed.ChannelSettingsFragment
import unnamed.ChannelSettingsPresenter
import unnamed.CiceroneHolder
import unnamed.ContainerNavigator
import unnamed.EndReachedHandler
import unnamed.ImagePicker
import unnamed.LoadingProgressDialog
import unnamed.PasswordRequestDialog
import unnamed.UiContext
import unnamed.UiFactory

class ProfileActivity : MvpActivity<ChannelEditView, ChannelSettingsPresenter>(),
    ChannelSettingsFragment.Listener, ChannelEditView, AuthFlowListener,
    PasswordRequestDialog.PasswordListener, EndReachedHandler, CoroutineScope {

    private var channelPermalink: String? = null
    /**
     * Holds -1 when the intent carries no id, and that -1 is what the argument check in onCreate
     * tests for.
     */
    private var channelId: Int? = null

    private val signInOptions: GoogleSignInOptions =
        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build()

    private lateinit var googleApiClient: GoogleApiClient
    private lateinit var job: Job
    private var imageChooser: ImagePicker? = null

    private var progressDialog: LoadingProgressDialog? = null
    /**
     * Keeps an auth flow state only if it had a step, a session and a current channel; see
     * setListener.
     */
    private var regState: AuthFlowState? = null

    override fun createPresenter(): ChannelSettingsPresenter {
        return ChannelSettingsPresenter()
    }

    /**
     * Coroutines launched here run on the main thread and are cancelled together when onDestroy
     * cancels the job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be created before anything calls launch, because coroutineContext reads the
        // lateinit job.
        job = Job()

        // Full-screen container that hosts the navigated fragments
        val createUi = UiFactory.factory
        val view = createUi(UiContext.wrapContext(this, 0))
        // The id must match the container id given to ProfileFragmentAdapter, or the navigator has
        // no view to place fragments into.
        view.id = R.id.container
        UiContext.bindView(this, view)
        view.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        channelPermalink = intent.getStringExtra("arg_channel_permalink")
        channelId = intent.getIntExtra("arg_channel_id", -1)
        val source = intent.getStringExtra("arg_sender")

        val editMode = intent.getBooleanExtra("arg_edit_mode", false)

        // Each value the cache emits is pushed to the presenter; if the lookup returns null, no
        // observer is attached.
        ViewModelProviders.of(this).get(ChannelCache::class.java).getChannelByIdOrPermalink(channelId = channelId, permalink = channelPermalink, source = source)?.observe(this, Observer {
            presenter.setChannel(it)
        })

        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle,
        // and passes no listener for failed connections.
        googleApiClient = GoogleApiClient.Builder(this)
            .enableAutoManage(this, null)
            .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
            .build()

        // Runs only after the cache lookup and client setup; for example, an empty permalink with
        // no id extra (-1) throws here.
        if (channelPermalink.isNullOrEmpty() && channelId == -1) {
            throw IllegalArgumentException("Channel permalink or id must be provided")
        }

        imageChooser = ImagePicker(this , presenter)

        // Registered before navigateTo so the first screen command has a navigator to run on at
        // once.
        CiceroneHolder.navigatorHolder.setNavigator(ProfileFragmentAdapter(supportFragmentManager, R.id.container))
        if (editMode) {
            requireNotNull(channelPermalink)
            // Edit mode needs a permalink, so the pair carries the permalink and null; the adapter
            // reads only its first item.
            CiceroneHolder.router.navigateTo("edit_channel", channelPermalink to null)
        } else {
            // The id may still be -1 here when only a permalink was supplied.
            CiceroneHolder.router.navigateTo("channel", channelPermalink to channelId)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        imageChooser?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }

    override fun onEndReached() {}

    /**
     * Turns router screen keys into fragments; any unknown key yields null.
     */
    inner class ProfileFragmentAdapter(fragmentManager: FragmentManager, containerId: Int): ContainerNavigator(fragmentManager, containerId) {
        override fun createFragment(screenKey: String?, data: Any?): Fragment? {
            return when (screenKey) {
                "edit_channel" -> {
                    // The data is the pair passed to navigateTo and is cast without a type check.
                    requireNotNull(data)
                    (data as Pair<String, *>).let {
                        ChannelSettingsFragment.loadChannel(it.first).apply {
                            setListener(this@ProfileActivity)
                        }
                    }
                }
                "channel" -> {
                    requireNotNull(data)
                    (data as Pair<String?, Int>).let {
                        // The fragment factory takes the id first and the permalink second, the
                        // reverse of the pair's order.
                        ChannelProfileFragment.newInstance(it.second, it.first)
                    }
                }
                else -> null
            }
        }

        override fun navigateBack() {
            this@ProfileActivity.onBackPressed()
        }

        /**
         * A null message turns into the text "null" through toString.
         */
        override fun showToast(message: String?) = Toast.makeText(this@ProfileActivity, message.toString(), Toast.LENGTH_SHORT).show()
    }

    override fun showChannel(channel: ChannelVO) {
        // Writes into the cache entry under this activity's own id and permalink, so the observer
        // set up in onCreate hands the value back to the presenter.
        ViewModelProviders.of(this).get(ChannelCache::class.java).getChannelByIdOrPermalink(channelId, channelPermalink, "profileActivity")?.value = channel
    }

    override fun getGoogleApiClient(): GoogleApiClient {
        return googleApiClient
    }


    /**
     * Any open dialog is dismissed first, so at most one progress dialog is shown.
     */
    override fun showUploadingProgress() {
        if (progressDialog != null) {
            progressDialog?.dismiss()
            progressDialog = null
        }
        progressDialog = LoadingProgressDialog(this)
        progressDialog?.show()
    }

    override fun hideUploading() {
        if (progressDialog != null) {
            progressDialog?.dismiss()
            progressDialog = null
        }
    }

    override fun showProgress(progress: Int) {
        // Hops to the main dispatcher, so progress updates reach the dialog on the UI thread
        // whatever thread calls this.
        launch {
            progressDialog?.setProgress(progress)
        }
    }

    override fun onResume() {
        super.onResume()
        // A fresh navigator is registered on each resume, because onPause removes it.
        CiceroneHolder.navigatorHolder.setNavigator(ProfileFragmentAdapter(supportFragmentManager, R.id.container))
    }

    override fun onPause() {
        super.onPause()
        CiceroneHolder.navigatorHolder.removeNavigator()
    }

    override fun setListener(state: AuthFlowState?) {
        // Incomplete or null states are ignored and the last stored state is kept.
        if (state?.state != null && state.session != null && state.session.currentChannel != null) {
            regState = state
        }
    }

    override fun getListener(): AuthFlowState {
        // With nothing stored, a new-user state at the ADD_AUTH step is built from the current
        // session each time, and it is not cached.
        return regState ?: buildRegState()
    }

    private fun buildRegState(): AuthFlowState {
        val step = AuthStep.ADD_AUTH
        return AuthFlowState.builderFor(step)
                .setFromSignUpChoice(false)
                .setSession(currentSession)
                .setNewUser(true)
                .build()
    }

    override fun onChangeAvatar() {
        imageChooser?.pickPicture("com.evnelor.android.AVATAR")
    }

    override fun onDeleteChannel(channelId: Int) {
        val dialog = PasswordRequestDialog.newInstance()
        dialog.setListener(this)
        // The dialog calls back onPasswordEntered, which hands the password to the presenter.
        dialog.showSafely(supportFragmentManager, dialog.tagName)
    }

    override fun onPasswordEntered(password: String) {
        presenter.deleteChannel(password)
    }

    override fun getCurrentSession() = SessionManager.getCurrentSession().value

    override fun hideProgress() = SessionManager.updateSession()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        imageChooser?.onActivityResult(requestCode, resultCode, data)
        // Results are also passed to every fragment the fragment manager holds, so fragments that
        // started a request can see them.
        supportFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onChangesChanged(changesExists: Boolean) {
        Analytics.trackEvent("channel_settings_cover_touched")
        // changesExists is passed to the dialog, and its three choices map to picking, restoring
        // or deleting the background.
        val dialog = ChangeCoverDialog.newInstance(changesExists)
        dialog.setListener(object : ChangeCoverDialog.ChangeCoverListener {
            override fun onGalleryClick() {
                imageChooser?.pickBackground()
            }

            override fun onPreviousClick() {
                presenter.restoreBackground()
            }

            override fun onDeleteClick() {
                presenter.deleteBackground()
            }
        })
        dialog.showSafely(supportFragmentManager, dialog.tagName)
    }

    override fun showLastChannelWarning() {
        // Logs the user out when a session exists; reaching this with no logged-in user throws.
        if (SessionManager.isUserLoggedIn()) {
            (application as App).logout()
            Analytics.trackEvent("channel_settings_logout_touched")
        } else {
            throw RuntimeException("User already logged out.")
        }
    }

    override fun showErrorMessage(showErrorMessage: Int) {
        // The argument is a string resource id, which Toast resolves to text.
        Toast.makeText(this, showErrorMessage, Toast.LENGTH_SHORT).show()
    }

    override fun showChannelDeleted() {
        finish()
    }

}
