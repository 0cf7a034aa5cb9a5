/*
 * Presents the main screen by tying session, chat socket, promo banners, push-notification extras
 * and dismissed-link storage to a Mosby view. Android lifecycle events drive it: ON_CREATE fetches
 * banners, ON_RESUME connects the socket and chat repository, ON_PAUSE disconnects, and ON_DESTROY
 * disposes every Rx subscription held in one CompositeDisposable. A Compose-backed loading flag is
 * raised while a logged-in user has not confirmed their age. View calls go through ifViewAttached,
 * so they are skipped when no view is attached. Banner watch marks and the cached banner list
 * share one preferences file.
 */
package com.evnelor.android.mvp.presenter

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Bundle
import android.text.style.StyleSpan
import android.util.Patterns
import androidx.core.content.edit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.chat.ChatRepository
import com.bumptech.glide.Glide
import com.evnelor.android.R
import com.evnelor.android.mvp.view.MainView
import com.evnelor.core.entities.MobileBanner
import com.evnelor.core.repository.BestRepository
import com.evnelor.core.repository.UserRepository
import com.evnelor.core.service.AssignSchedulers
import com.evnelor.core.service.SessionManager
import com.google.android.material.shape.RelativeCornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.gson.Gson
import app.ui.currentDate
import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import notification.NotificationType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxkotlin.toObservable
import io.reactivex.schedulers.Schedulers
import androidx.compose.runtime.mutableStateOf
import io.reactivex.Observable
import app.text.SpanResource
import app.text.TextResource.CharSequenceTextResource
import app.text.TextResource.FormattedTextResource
import app.text.TextResource.MultiSpanTextResource
import app.socket.WebSocketConnection
import io.reactivex.disposables.CompositeDisposable

class MainPresenter(
        private val context: Context,
        private val webSocketConnection: WebSocketConnection,
        private val chatRepo: ChatRepository,
        private val bestRepository: BestRepository,
        private val userRepository: UserRepository
) : MvpBasePresenter<MainView>(), LifecycleObserver {

    /**
     * Every Rx subscription is added here. After dispose() runs at ON_DESTROY, anything added
     * later, such as a late updateAgeConfirmation call, is disposed at once by
     * CompositeDisposable.
     */
    private val disposables = CompositeDisposable()

    /**
     * Holds one key per watched banner id and the key "banners" with the JSON list of active
     * regular banners.
     */
    private val bannerPrefs: SharedPreferences =
        context.getSharedPreferences("banner_prefs", Context.MODE_PRIVATE)

    // observable state holder
    private val loadingState = mutableStateOf(false)

    /**
     * Reads Compose state, so a composable reading it recomposes whenever setLoading changes the
     * value.
     */
    val isLoading: Boolean
        get() = loadingState.value

    init {
        // Each session emission becomes true only when a session exists, its user's isAgeConfirmed
        // is not true (a null metaInfo counts as unconfirmed) and the user is logged in.
        // distinctUntilChanged passes only changes, so repeated equal sessions don't reset the
        // flag.
        disposables.add(
            SessionManager.sessionObservable.map {
                val session = it.value
                session != null && session.user.metaInfo?.isAgeConfirmed != true && SessionManager.isUserLoggedIn
            }
                .distinctUntilChanged()
                .compose(AssignSchedulers())
                .subscribe { setLoading(it) }
        )
    }

    fun setLoading(state: Boolean) {
        loadingState.value = state
    }

    /**
     * Bridges the suspending repository call to a blocking one. It runs inside fromCallable, so
     * the block happens when the Rx chain subscribes, on the scheduler AssignSchedulers sets.
     */
    private fun updateAgeConfirmationBlocking() = runBlocking {
        userRepository.updateMetaInfo(isAgeConfirmed = true)
    }

    fun updateAgeConfirmation() {
        // The flag is cleared before the update runs, and a failure is only logged. setLoading
        // bypasses the session stream, whose last value stays true, so distinctUntilChanged
        // suppresses any further true emission.
        setLoading(false)
        disposables.add(
            Observable.fromCallable { updateAgeConfirmationBlocking() }
                .compose(AssignSchedulers())
                .subscribe({}, { Timber.e(it) })
        )
    }

    fun handleNotificationExtras(extras: Bundle) {
        // Each extra is read with getString, so a non-string value maps to null.
        val data = extras.keySet().associateWith { extras.getString(it) }
        Timber.d("new intent, key: value ->\n${data.keys.joinToString("\n") { "$it: ${data[it]}" }}")
        val typeString = data["type"] ?: return
        // An unknown type string makes valueOf throw IllegalArgumentException.
        val notificationType = NotificationType.valueOf(typeString.lowercase())
        // Only the two comment types produce a header; any other type returns without touching the
        // view.
        val commentResId = when (notificationType) {
            NotificationType.new_coub_comment -> R.string.commented
            NotificationType.new_reply_to_comment -> R.string.replied_to_you_in_comment
            else -> return
        }
        // Each missing key ends the method early, with the view untouched.
        val avatarUrl = data["avatar_url"] ?: return
        val user = data["sender"] ?: return
        val header = FormattedTextResource(
                commentResId,
                user
        )

        // Pairs the sender's name with a bold StyleSpan, combined with the header below.
        val userName = MultiSpanTextResource.SpanRange(
                CharSequenceTextResource(user),
                SpanResource.ObjectSpanResource(StyleSpan(Typeface.BOLD))
        )
        val userNameStyled = MultiSpanTextResource(
                header,
                userName
        )

        val content = data["comment"] ?: return
        // A relative corner size of 0.5 rounds a square avatar into a circle.
        val builder = ShapeAppearanceModel()
                .withCornerSize(RelativeCornerSize(0.5F))
        ifViewAttached {
            it.applyDesign(
                    userNameStyled,
                    CharSequenceTextResource(content),
                    avatarUrl,
                    builder
            )
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun dispose() {
        disposables.dispose()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun startWebSocket() {
        webSocketConnection.connect()
        // Runs on every resume, so memberships reload and the socket subscription is set up again
        // after each pause.
        connectChatRepository()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stopWebSocket() {
        webSocketConnection.disconnect()
    }

    fun connectChatRepository() {
        chatRepo.loadChatMemberships()
        chatRepo.establishSocketMessagesSubscription()
    }

    fun refreshChatRepository() {
        chatRepo.refreshChats()
    }

    /**
     * The coroutine is not bound to this presenter's lifecycle or disposables, and each call
     * launches another one. It sets up the status subscription first, then calls syncPeriodically.
     */
    fun startChatSyncJob() {
        GlobalScope.launch(Dispatchers.IO) {
            chatRepo.establishSocketStatusSubscription()
            chatRepo.syncPeriodically()
        }
    }

    fun handleVerifyEmailIntent(intent: Intent) {
        // Launch from history.
        if (intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
            return
        }

        // Matches on the second path segment. For example, /x/verify_email/abc has segments [x,
        // verify_email, abc] and matches. The full URI string goes to the view.
        intent.data?.takeIf { it.pathSegments?.getOrNull(1) == "verify_email" }
                ?.let { uri ->
                    ifViewAttached { it.verifyEmail(uri.toString()) }
                }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun getMobileBanners() {
        // replay() makes one shared request for both subscriptions below. connect() at the end
        // starts it only after both are attached.
        val getBannersObservable = bestRepository.getMobileBanners()
                .subscribeOn(Schedulers.io())
                .replay()
        // Flattens the list newest start date first and keeps unwatched popups active today.
        // firstElement then picks the newest: of active popups started on day 1 and day 3, day 3
        // is shown. With no match, the Maybe completes and nothing is shown. The image is
        // preloaded before switching to the main thread.
        disposables.add(
                getBannersObservable.flatMap { banners -> banners.sortedByDescending { it.startDate }.toObservable() }
                        .filter { it.kind == MobileBanner.Kind.Popup && isBannerNotWatched(it) }
                        .filter { it.startDate <= currentDate() && it.endDate >= currentDate() }
                        .firstElement()
                        .map { banner ->
                            // async preloading
                            Glide.with(context)
                                    .load(banner.imageUrl)
                                    .override(Int.MIN_VALUE)
                                    .preload()
                            return@map banner
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(
                                onError = { Timber.e(it) },
                                onSuccess = this::showMobileBanner
                        )
        )

        // Keeps only regular banners active today, in the order received. observeOn(io) moves the
        // preferences write off the main thread.
        val sortedBanners = getBannersObservable.map { banners -> banners.filter { it.kind == MobileBanner.Kind.Banner } }
                .map { banners -> banners.filter { it.startDate <= currentDate() && it.endDate >= currentDate() } }
                .observeOn(Schedulers.io())

        disposables.add(
                sortedBanners.subscribeBy(
                        onError = { Timber.e(it) },
                        onNext = this::saveBannersToPrefs
                )
        )

        // start the shared request once both subscribers are attached
        getBannersObservable.connect()
    }

    fun showMobileBanner(banner: MobileBanner) {
        // Showing does not mark the popup watched. Only markBannerWatched writes the id, so the
        // popup is offered again on each ON_CREATE until that is called.
        ifViewAttached { it.showBanner(banner) }
    }

    fun isBannerNotWatched(banner: MobileBanner): Boolean {
        // Only the key's presence counts; the stored value is ignored.
        return !bannerPrefs.contains(banner.id.toString())
    }

    fun markBannerWatched(banner: MobileBanner) {
        bannerPrefs.edit {
            putString(banner.id.toString(), "watched")
        }
    }

    fun saveBannersToPrefs(banners: List<MobileBanner>) {
        val gson = Gson()
        // Overwrites the whole list each time, and an empty list is saved as [].
        val json = gson.toJson(banners)
        bannerPrefs.edit {
            putString("banners", json)
        }
    }

    /**
     * The first web link in the text, or null when it holds none.
     */
    fun extractLink(text: String): String? {
        val matcher = Patterns.WEB_URL.matcher(text)
        return if (matcher.find()) matcher.group() else null
    }

    /**
     * A link the user declined is stored in the editor prefs under its own text, with the time it
     * was declined.
     */
    fun isLinkDismissed(editorPrefs: SharedPreferences, link: String): Boolean {
        // The stored time isn't checked here, so an expired entry still counts as dismissed until
        // removeExpiredLinks runs.
        return editorPrefs.contains(link)
    }

    /**
     * Drops declined links older than DISMISSED_LINK_TTL, so such a link may be offered again.
     */
    fun removeExpiredLinks(editorPrefs: SharedPreferences) {
        val now = System.currentTimeMillis()
        // Only Long values are checked, and entries of other types stay. The test is strict: a
        // link declined 25 hours ago is removed, but one declined exactly 24 hours ago stays.
        val expired = editorPrefs.all.filter { (_, value) -> value is Long && now - value > DISMISSED_LINK_TTL }.keys
        // Skips opening an editor when nothing expired.
        if (expired.isNotEmpty()) {
            editorPrefs.edit {
                expired.forEach { remove(it) }
            }
        }
    }

    fun isWeeklyDigestIntent(intent: Intent): Boolean {
        // The constant is compared first, so a missing extra returns false.
        return "weekly_digests" == intent.getStringExtra("com.evnelor.android.extra.TIMELINE")
    }

    companion object {
        /**
         * 24 × 60 × 60 × 1000 = 86,400,000 ms, one day.
         */
        private const val DISMISSED_LINK_TTL = 24 * 60 * 60 * 1000L
    }
}
