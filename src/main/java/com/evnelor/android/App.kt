/*
 * Sets up this app's process-wide services, but only in the main process, and gives static access
 * to them through the companion object. The instance is stored during construction, and the
 * injected lateinit fields are read in initApp, so they must be set before onCreate reaches it. A
 * logout emitted by SessionManager runs logoutAndRestart, which runs clearUserData and then opens
 * the support screen. ActivityTracker keeps the resumed flag and a count of activity starts minus
 * destroys, and clears GlobalScope's children when that count reaches zero.
 */
package com.evnelor.android

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.webkit.WebView
import android.webkit.WebViewDatabase
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration
import app.analytics.Analytics
import analytics.AnalyticsTracker
import app.auth.VkAuthHelper
import app.di2.AppBase
import app.di2.CoubNavigator
import di.modules.CacheModule
import app.chat.ChatRepository
import com.evnelor.android.editor.data.repository.MediaSourceRepository
import com.evnelor.core.repository.AccountSettingsRepository
import com.evnelor.core.repository.ChannelsRepository
import com.evnelor.core.repository.CoubRepository
import com.evnelor.core.repository.TorusRepository
import com.evnelor.core.service.CoubService
import com.evnelor.core.service.SessionManager
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.common.api.Status
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.FirebaseMessaging
import app.base2.ErrorMessages
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.cancelChildren
import app.lifecycle.FragmentAttachCallbacks
import logging.AppLogTree
import app.notify.Notifier
import processing.CoubProcessingManager
import app.auth.errors.RegPreferences
import app.resources2.AuthProvider
import app.resources2.CurrentActivity
import app.resources2.NavigationDelegate
import app.resources2.PlayerControls
import storage.StorageManager
import app.ui.showMessageToast
import app.ui.showToast
import com.bumptech.glide.request.target.ViewTarget
import com.pluto.Pluto
import com.pluto.plugins.exceptions.PlutoExceptionsPlugin
import com.pluto.plugins.network.PlutoNetworkPlugin
import io.reactivex.plugins.RxJavaPlugins
import timber.log.Timber
import androidx.work.WorkerFactory

class App : AppBase(), Configuration.Provider {
    /**
     * Below Android P this finds this pid among the running processes and compares that process's
     * name with the package name, giving false if the pid is not listed. From P on,
     * Application.getProcessName() is compared directly. Being lazy, it is worked out once, at its
     * first read in onCreate.
     */
    private val isMainProcess by lazy {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            val pid = Process.myPid()
            val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            am.runningAppProcesses.find { it.pid == pid }?.run {
                packageName == processName
            } ?: false
        } else
            packageName == Application.getProcessName()
    }

    /**
     * This is assigned only in initApp, and the companion getter reads it, so reading it before
     * initApp has run, or in another process, throws.
     */
    private lateinit var coubProcessingManager: CoubProcessingManager
    /**
     * None of these lateinit fields are assigned in this class. Reading one that is unset throws,
     * so those used by initApp must be set before onCreate.
     */
    lateinit var chatRepository: ChatRepository
    lateinit var coubRepository: CoubRepository
    lateinit var preferences: PlayerControls
    lateinit var workerFactory: WorkerFactory
    lateinit var analytics: AnalyticsTracker
    lateinit var vkSdkWrapper: VkAuthHelper
    lateinit var torusRepository: TorusRepository
    lateinit var channelsRepository: ChannelsRepository
    lateinit var notificationManager: Notifier
    lateinit var accountSettingsRepository: AccountSettingsRepository
    lateinit var prefManager: SharedPreferences
    lateinit var mediaSourceRepository: MediaSourceRepository

    /**
     * This is registered in initApp, so it sees only activities started after startup.
     */
    val activityTracker = ActivityTracker()

    /**
     * This starts as true and is then toggled by ActivityTracker on each resume and pause.
     */
    private var resumed = true

    /**
     * The init block runs at construction, before onCreate, so instance and the navigator exist
     * before any other startup code runs.
     */
    init {
        instance = this
        NavigationDelegate.initialize(CoubNavigator())
    }

    companion object {
        @JvmStatic
        lateinit var instance: App

        val appContext: Context get() = instance.applicationContext

        val coubProcessingManager: CoubProcessingManager get() = instance.coubProcessingManager

        /**
         * Exactly one of the two runnables runs, chosen by isNetworkAvailable at the moment of the
         * call.
         */
        fun runIfConnected(connected: Runnable, notConnected: Runnable) {
            if (isNetworkAvailable())
                connected.run()
            else
                notConnected.run()
        }

        /**
         * Returns true only when an active network exists and is connected or connecting. With no
         * active network the null check gives false.
         */
        fun isNetworkAvailable() =
                with(appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager) {
                    activeNetworkInfo?.isConnectedOrConnecting == true
                }

        fun showMessage(msg: String) {
            instance.showMessageToast(msg)
        }

        fun showNetworkError() {
            instance.showToast(R.string.network_error)
        }

        /**
         * The last link offered from the clipboard, kept for the life of the process so the same
         * link is offered once.
         */
        var lastClipboardLink: String? = null

        private var pendingExit: Runnable? = null

        /**
         * Runs the entering screen's transition and the exit of the screen that entered before it;
         * the new exit waits for the next screen.
         */
        fun runTransition(enter: Runnable, exit: Runnable) {
            // For example, runTransition(E1, X1) finds nothing pending, stores X1 and runs E1.
            // Then runTransition(E2, X2) runs X1, stores X2 and runs E2, so each exit runs just
            // before the next enter.
            pendingExit?.run()
            pendingExit = exit
            enter.run()
        }
    }

    /**
     * Firebase and logging are set up before the base onCreate runs, and initApp runs after it.
     * Non-main processes get neither.
     */
    override fun onCreate() {
        if (isMainProcess) {
            initFirebase()
        }

        super.onCreate()

        if (isMainProcess) {
            initApp()
        }
    }

    /**
     * This is called from initApp right after SessionManager and ErrorMessages are set up. It is
     * currently empty.
     */
    fun onStartupHook() {
    }

    /**
     * Each call builds a new client. Sign-out is requested only from onConnected, so if the client
     * never connects, no sign-out is sent. The result only reaches SignOutCallback, which logs it.
     */
    fun signOutGoogle() {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build()
        val googleApiClient = GoogleApiClient.Builder(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build()

        googleApiClient.registerConnectionCallbacks(object : GoogleApiClient.ConnectionCallbacks {
            override fun onConnected(bundle: Bundle?) {
                if (googleApiClient.isConnected) {
                    Auth.GoogleSignInApi.signOut(googleApiClient)
                            .setResultCallback(SignOutCallback)
                }
            }

            override fun onConnectionSuspended(cause: Int) {}
        })
        googleApiClient.connect()
    }

    fun loginUser(pickedProvider: AuthProvider, sessionId: String?) {
        SessionManager.onUserLoggedIn(pickedProvider, sessionId)
    }

    /**
     * This is run for each logoutObservable emission: it wipes the session and local data, then
     * opens the support screen.
     */
    private fun logoutAndRestart() {
        clearUserData()
        NavigationDelegate.requireInstance().openSupport(this)
    }

    private fun initApp() {
        // SessionManager.init receives torusRepository and prefManager here, so both must already
        // be set. SessionManager.readPrefs is called later in this method.
        SessionManager.init(this, torusRepository, prefManager)
        ErrorMessages.init(this)

        onStartupHook()

        try {
            // A failure to set Glide's view tag id is ignored, and startup continues.
            ViewTarget.setTagId(R.id.glide_tag)
        } catch (_: Exception) {
        }
        StorageManager.init(this)
        CoubService.getInstance(this)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Android requires this suffix before the process first uses WebView, which is why it
            // comes before the WebViewDatabase call below.
            WebView.setDataDirectorySuffix(Application.getProcessName())
        }

        try {
            WebViewDatabase.getInstance(this)
        } catch (ignored: Exception) {
        }

        Analytics.init(analytics)

        vkSdkWrapper.initialize(this)

        applyPreferences()

        // CacheModule starts on an IO thread without being awaited, so it may still be running
        // after onCreate returns.
        GlobalScope.launch(Dispatchers.IO) {
            CacheModule.initialize(this@App)
        }

        coubProcessingManager = CoubProcessingManager(applicationContext)

        SessionManager.readPrefs()

        registerActivityLifecycleCallbacks(activityTracker)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannels()
        }

        // This subscription is never disposed, so it lasts for the life of the process.
        SessionManager.logoutObservable.subscribe { logoutAndRestart() }

        // RxJava errors that reach the global handler are logged through Timber rather than
        // handled by RxJava's default handler.
        RxJavaPlugins.setErrorHandler { ErrorLogger(it) }

        Pluto.Installer(this)
                .addPlugin(PlutoNetworkPlugin())
                .addPlugin(PlutoExceptionsPlugin())
                .install()

        registerActivityLifecycleCallbacks(FragmentAttachCallbacks())
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver())
    }

    /**
     * This runs before super.onCreate, so Firebase and the log tree exist before the rest of
     * startup.
     */
    private fun initFirebase() {
        FirebaseApp.initializeApp(this)
        Timber.plant(AppLogTree())
    }

    /**
     * The media and chat cleanup runs on an IO coroutine that is not awaited, so it can finish
     * after this method returns. Clearing prefManager last also removes app_first_start, which
     * makes isFirstStart return true again.
     */
    fun clearUserData() {
        Analytics.event("logout")

        accountSettingsRepository.clear()

        GlobalScope.launch(Dispatchers.IO) {
            mediaSourceRepository.clearRecent()
            chatRepository.clearAll()
            chatRepository.reset()
        }

        SessionManager.onUserLoggedOut()

        LoginManager.getInstance().logOut()
        vkSdkWrapper.logOut()

        FirebaseAuth.getInstance().signOut()
        FirebaseMessaging.getInstance().deleteToken()

        signOutGoogle()

        RegPreferences.clearRegistration()

        prefManager.edit()
            .clear()
            .apply()
    }

    fun setResumed(resumed: Boolean) {
        this.resumed = resumed
    }

    fun isResumed() = resumed

    /**
     * For example, with no stored flag the first call reads true, stores false and returns true,
     * and every later call returns false until the preferences are cleared. The write uses apply,
     * which is asynchronous.
     */
    fun isFirstStart(): Boolean {
        val firstStart = prefManager.getBoolean("app_first_start", true)
        if (firstStart) {
            prefManager.edit()
                .putBoolean("app_first_start", false)
                .apply()
        }
        return firstStart
    }

    /**
     * The string ids from here down are the keys the system stores channels under, so changing an
     * id creates a separate channel.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createWeeklyChannel(): NotificationChannel {
        val name = getString(R.string.notification_channel_weekly_name)

        return NotificationChannel("101", name, NotificationManager.IMPORTANCE_DEFAULT)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createSocialChannel(): NotificationChannel {
        val name = getString(R.string.notification_channel_social_name)

        return NotificationChannel("105", name, NotificationManager.IMPORTANCE_LOW)
    }

    /**
     * The name is a literal string rather than a string resource, so it is not translated.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createOtherChannel(): NotificationChannel {
        return NotificationChannel("103", "Other", NotificationManager.IMPORTANCE_DEFAULT)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createEditorChannel(): NotificationChannel {
        val name = getString(R.string.notification_channel_editor_name)

        val editorChannel = NotificationChannel("104", name, NotificationManager.IMPORTANCE_HIGH)

        // The sound is an android.resource URI in this package with a fixed numeric resource id,
        // so it relies on that id still naming the intended resource.
        val imageUri = Uri.parse("android.resource://$packageName/2131755009")
        val audioAttributes = Notification.AUDIO_ATTRIBUTES_DEFAULT

        editorChannel.setSound(imageUri, audioAttributes)

        return editorChannel
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createFollowsChannel(): NotificationChannel {
        val name = getString(R.string.notification_channel_follows_name)

        return NotificationChannel("106", name, NotificationManager.IMPORTANCE_DEFAULT)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createImportantChannel(): NotificationChannel {
        val name = getString(R.string.notification_channel_important_name)

        return NotificationChannel("107", name, NotificationManager.IMPORTANCE_HIGH)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createMessengerChannel(): NotificationChannel {
        val name = getString(R.string.notification_channel_messenger_name)

        return NotificationChannel("108", name, NotificationManager.IMPORTANCE_DEFAULT)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createCommentsChannel(): NotificationChannel =
            NotificationChannel("109", "Comments", NotificationManager.IMPORTANCE_DEFAULT)

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannels() {
        getSystemService(NotificationManager::class.java).createNotificationChannels(
                listOf(
                        createSocialChannel(),
                        createFollowsChannel(),
                        createImportantChannel(),
                        createWeeklyChannel(),
                        createEditorChannel(),
                        createMessengerChannel(),
                        createCommentsChannel(),
                        createOtherChannel()
                )
        )
    }

    private fun applyPreferences() {
        // The value of preferences.count is passed as the night mode, so it must hold one of the
        // AppCompatDelegate mode constants.
        AppCompatDelegate.setDefaultNightMode(preferences.count)
    }

    /**
     * WorkManager reads this when it initialises, so workerFactory must be set before then.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    /**
     * CurrentActivity is updated on each start, so it holds the most recently started activity.
     * startedCount goes up on start and down on destroy.
     */
    inner class ActivityTracker : Application.ActivityLifecycleCallbacks {
        var startedCount = 0

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityStarted(activity: Activity) {
            CurrentActivity.setActivity(activity)
            startedCount++
        }

        override fun onActivityResumed(activity: Activity) {
            setResumed(true)
        }

        override fun onActivityPaused(activity: Activity) {
            setResumed(false)
        }

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {
            startedCount--
            if (startedCount == 0)
                // This is reached when every started activity has since been destroyed, by the
                // count above.
                GlobalScope.coroutineContext.cancelChildren()
        }
    }
}

/**
 * This only logs that the Google sign-out callback fired; the returned status is not checked.
 */
private object SignOutCallback : ResultCallback<Status> {
    override fun onResult(status: Status) {
        Timber.d("google logged out")
    }
}

/**
 * This is installed as the RxJava global error handler, and each error it gets is logged at error
 * level.
 */
private object ErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Timber.e(throwable)
    }
}
