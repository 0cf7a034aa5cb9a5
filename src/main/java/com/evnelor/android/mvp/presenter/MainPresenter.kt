package com.evnelor.android.mvp.presenter

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Bundle
import android.text.style.StyleSpan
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
import date.currentDate
import eq.a_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.mvp.BasePresenter
import notification.NotificationType
import qn.a
import qn.g
import qn.h
import sm.n_2
import app.text.SpanResource
import app.text.TextResource.CharSequenceTextResource
import app.text.TextResource.FormattedTextResource
import app.text.TextResource.MultiSpanTextResource
import websocket.WebSocketConnection
import wm.b_2

class MainPresenter(
        private val context: Context,
        private val webSocketConnection: WebSocketConnection,
        private val chatRepo: ChatRepository,
        private val bestRepository: BestRepository,
        private val userRepository: UserRepository
) : BasePresenter<MainView>(), LifecycleObserver {

    private val disposables = b_2()

    private val bannerPrefs: SharedPreferences =
        context.getSharedPreferences("banner_prefs", Context.MODE_PRIVATE)

    // observable state holder
    private val loadingState = i1.g(false)

    val isLoading: Boolean
        get() = loadingState.value

    init {
        disposables.a(
            SessionManager.sessionObservable.map {
                val session = it.value
                // A null metaInfo counts as unconfirmed, so a logged-in user without it is also
                // flagged.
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

    private fun updateAgeConfirmationBlocking() = runBlocking {
        userRepository.updateMetaInfo(isAgeConfirmed = true)
    }

    fun updateAgeConfirmation() {
        setLoading(false)
        disposables.a(
            n_2.fromCallable { updateAgeConfirmationBlocking() }
                .compose(AssignSchedulers())
                .subscribe()
        )
    }

    fun handleNotificationExtras(extras: Bundle) {
        // getString yields null for keys whose value is not a String, so such keys map to null.
        val data = extras.keySet().associateWith { extras.getString(it) }
        a_2.a.a("new intent, key: value ->\n${data.keys.joinToString("\n") { "$it: ${data[it]}" }}")
        val typeString = data["type"] ?: return
        // The type must match a NotificationType name after lowercasing; valueOf throws otherwise.
        val notificationType = NotificationType.valueOf(typeString.lowercase())
        val commentResId = when (notificationType) {
            NotificationType.new_coub_comment -> R.string.commented
            NotificationType.new_reply_to_comment -> R.string.replied_to_you_in_comment
            else -> return
        }
        // Any missing field drops the notification without showing anything.
        val avatarUrl = data["avatar_url"] ?: return
        val user = data["sender"] ?: return
        val header = FormattedTextResource(
                commentResId,
                user
        )

        // Bolds the sender's name inside the formatted header text.
        val userName = MultiSpanTextResource.SpanRange(
                CharSequenceTextResource(user),
                SpanResource.Style(StyleSpan(Typeface.BOLD))
        )
        val userNameStyled = MultiSpanTextResource(
                header,
                userName
        )

        val content = data["comment"] ?: return
        val builder = ShapeAppearanceModel()
                .withCornerSize(RelativeCornerSize(0.5F))
        viewState.applyDesign(
                userNameStyled,
                CharSequenceTextResource(content),
                avatarUrl,
                builder
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun dispose() {
        disposables.e()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun startWebSocket() {
        webSocketConnection.connect()
        // Memberships are reloaded and the message subscription rebuilt on every resume, because
        // pause drops the socket.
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

        // The second path segment must be "verify_email", e.g. "/account/verify_email" gives
        // segments ["account", "verify_email"].
        intent.data?.takeIf { it.pathSegments?.getOrNull(1) == "verify_email" }
                ?.let {
                    viewState.verifyEmail(it.toString())
                }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun getMobileBanners() {
        // replay() lets the popup chain and the banner-list chain share one request and its
        // result; nothing is fetched until the connect call at the end of this method.
        val getBannersObservable = bestRepository.getMobileBanners()
                .subscribeOn(rn.a_2.c())
                .replay()
        disposables.a(
                getBannersObservable.flatMap { banners -> banners.sortedByDescending { it.startDate }.a() }
                        .filter { it.kind == MobileBanner.Kind.Popup && isBannerNotWatched(it) }
                        .filter { it.startDate <= currentDate() && it.endDate >= currentDate() }
                        .firstElement()
                        .e { banner ->
                            // async preloading
                            Glide.with(context)
                                    .load(banner.imageUrl)
                                    .override(Int.MIN_VALUE)
                                    .preload()
                            return@e banner
                        }
                        .f(vm.a_2.c())
                        .g(
                                onError = { a_2.a.c(it) },
                                onSuccess = this::showMobileBanner
                        )
        )

        // Only active Kind.Banner entries are stored; an empty result is still saved, as "[]".
        val sortedBanners = getBannersObservable.map { banners -> banners.filter { it.kind == MobileBanner.Kind.Banner } }
                .map { banners -> banners.filter { it.startDate <= currentDate() && it.endDate >= currentDate() } }
                .observeOn(rn.a_2.c())

        disposables.a(
                sortedBanners.h(
                        onError = { a_2.a.c(it) },
                        onNext = this::saveBannersToPrefs
                )
        )

        // start the shared request once both subscribers are attached
        getBannersObservable.f()
    }

    fun showMobileBanner(banner: MobileBanner) {
        viewState.showBanner(banner)
    }

    fun isBannerNotWatched(banner: MobileBanner): Boolean {
        // Watched state is keyed by the banner id as a string; any stored value counts as watched.
        return !bannerPrefs.contains(banner.id.toString())
    }

    fun markBannerWatched(banner: MobileBanner) {
        bannerPrefs.edit {
            putString(banner.id.toString(), "watched")
        }
    }

    fun saveBannersToPrefs(banners: List<MobileBanner>) {
        val gson = Gson()
        val json = gson.toJson(banners)
        bannerPrefs.edit {
            putString("banners", json)
        }
    }

    fun isWeeklyDigestIntent(intent: Intent): Boolean {
        // A missing extra gives null and so returns false.
        return "weekly_digests" == intent.getStringExtra("com.evnelor.android.extra.TIMELINE")
    }
}
