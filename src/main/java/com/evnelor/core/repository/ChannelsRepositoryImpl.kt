/*
 * Implements the channel repository over two remote APIs: it runs channel, background, avatar,
 * follow, notification, block and settings calls, and keeps a local state of the results. RxJava
 * calls go through the AssignSchedulers transformer, and suspend calls return Kotlin Result
 * values. Any call that returns a ChannelVO (avatar upload or delete, getChannel, settings update)
 * writes it into a shared StateFlow keyed by channel id. Session loading updates SessionManager
 * and the token repository, and a 403 reply starts a background logout worker. Deleting a channel
 * edits the local session in place.
 */
package com.evnelor.core.repository

import app.analytics.Analytics
import android.webkit.MimeTypeMap
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.evnelor.core.background.FileUploadRequestBody
import com.evnelor.core.background.ProgressListener
import com.evnelor.core.io.CoubException
import com.evnelor.core.model.ChannelSettingsVO
import com.evnelor.core.model.ChannelVO
import com.evnelor.core.model.SessionVO
import com.evnelor.core.model.ToFollowVO
import com.evnelor.core.responses.SimpleStatus
import com.evnelor.core.service.AssignSchedulers
import com.evnelor.core.service.ChannelApi
import com.evnelor.core.service.CoubApi
import com.evnelor.core.service.LogoutJobWorker
import com.evnelor.core.service.PermalinkCheckStatus
import com.evnelor.core.service.SessionManager
import io.reactivex.Observable
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import retrofit2.HttpException

class ChannelsRepositoryImpl(
    private val coubApi: CoubApi,
    private val channelApi: ChannelApi,
    private val tokenRepository: AccountSettingsRepository,
    private val sessionManager: SessionManager
) : ChannelsRepository {
    /**
     * In-memory cache of channels by id. It starts empty, and only updateChannelFlow writes to it,
     * by adding or replacing entries, so a deleted channel keeps its entry here.
     */
    private val _channelsFLow = MutableStateFlow<Map<Int, ChannelVO>>(emptyMap())
    override val channelsFlow: Flow<Map<Int, ChannelVO>>
        get() = _channelsFLow


    /**
     * Takes the text after the last dot as the extension and maps it through MimeTypeMap, so
     * "/x/pic.jpeg" gives "jpeg" and then its MIME type. A path with no dot, or an extension
     * MimeTypeMap does not know, leaves mimeType null, and the !! then throws before any upload
     * starts.
     */
    private fun getMimeType(path: String): MediaType {
        val fileExtension = if (path.lastIndexOf(".") != -1) path.substring(path.lastIndexOf(".") + 1) else null
        val mimeType = fileExtension?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it) }
        return mimeType!!.toMediaType()
    }

    /**
     * Reads the static lastSession, so this is false when no session has been loaded yet.
     */
    private fun isMyChannel(channelId: Int): Boolean {
        return SessionManager.lastSession?.isItMyChannel(channelId) ?: false
    }

    private fun isMyChannel(permalink: String): Boolean {
        return SessionManager.lastSession?.isItMyChannel(permalink) ?: false
    }

    override fun setChannelBackgroundCoub(
        channelId: Int,
        coubUrl: String,
        offset: Int
    ): Observable<SimpleStatus> {
        return coubApi.setChannelBackgroundCoub(channelId, coubUrl, offset)
            .compose(AssignSchedulers())
    }

    /**
     * Sends the file as the multipart field "background[image]" under its own file name. The
     * optional listener goes into the request body to report upload progress.
     */
    override fun setChannelBackgroundImage(
        channelId: Int,
        path: String,
        progressListener: ProgressListener?,
    ): Observable<SimpleStatus> {
        val file = File(path)
        val requestFile = FileUploadRequestBody(getMimeType(path), file, progressListener)
        val body = MultipartBody.Part.createFormData("background[image]", file.name, requestFile)
        return coubApi.setChannelBackgroundImage(channelId, body)
            .compose(AssignSchedulers())
    }

    override fun restorePreviousBackground(channelId: Int): Observable<SimpleStatus> {
        return coubApi
            .restorePreviousBackground(channelId)
            .compose(AssignSchedulers())
    }

    override fun deleteChannelBackground(channelId: Int): Observable<SimpleStatus> {
        return coubApi
            .deleteChannelBackground(channelId)
            .compose(AssignSchedulers())
    }

    /**
     * The isActive flag picks the endpoint: true follows and false unfollows. Both calls get the
     * same two ids.
     */
    override fun followChannel(channelId: Int, currentChannelId: Int, isActive: Boolean): Observable<SimpleStatus> {
        val observable: Observable<SimpleStatus> = if (isActive) {
            coubApi.followChannel(channelId, currentChannelId)
        } else {
            coubApi.unFollowChannel(channelId, currentChannelId)
        }
        return observable
            .compose(AssignSchedulers())
    }

    /**
     * The returned ChannelVO is cached through updateChannelFlow on each emission, so collectors
     * of channelsFlow see the new avatar without a refetch.
     */
    override fun uploadChannelAvatar(
        path: String,
        channelId: Int,
        progressListener: ProgressListener?
    ): Observable<ChannelVO> {
        val file = File(path)
        val requestFile = FileUploadRequestBody(getMimeType(path), file, progressListener)
        val body = MultipartBody.Part.createFormData("channel[avatar]", file.name, requestFile)
        return coubApi.uploadAvatar(body, channelId)
            .compose(AssignSchedulers())
            .doOnNext(::updateChannelFlow)
    }

    override fun deleteChannelAvatar(channelId: Int): Observable<ChannelVO> {
        return coubApi.deleteChannelAvatar(channelId)
            .compose(AssignSchedulers())
            .doOnNext(::updateChannelFlow)
    }

    /**
     * The local session changes only after the server reports success. On failure the API result
     * is returned unchanged.
     */
    override suspend fun deleteChannel(channelId: Int, password: String): Result<Unit> {
        val result = channelApi.deleteChannel(channelId, password)
        if (result.isSuccess) {
            SessionManager.updateLocalSession {
                channels.removeIf { it.id == channelId }
                user.channels.removeIf { it.id == channelId }
                // If the deleted channel was the current one, the first remaining channel becomes
                // current. If none remain, currentChannel keeps pointing at the deleted channel.
                if (user.currentChannel.id == channelId && user.channels.isNotEmpty()) {
                    user.currentChannel = user.channels[0]
                }
            }
            return Result.success(Unit)
        }
        return result
    }

    /**
     * Own channels are loaded through editChannel, whose wrapper is unwrapped to its channel, and
     * other channels through getChannel. Both paths cache the result.
     */
    override fun getChannel(channelPermalink: String): Observable<ChannelVO> {
        return (if (isMyChannel(channelPermalink))
            coubApi.editChannel(channelPermalink).map { it.channel }
        else
            coubApi.getChannel(channelPermalink)
                ).compose(AssignSchedulers())
            .doOnNext(::updateChannelFlow)
    }

    override fun getChannel(channelId: Int): Observable<ChannelVO> {
        return (if (isMyChannel(channelId))
            coubApi.editChannel(channelId).map { it.channel }
        else
            coubApi.getChannel(channelId))
            .compose(AssignSchedulers())
            .doOnNext(::updateChannelFlow)
    }

    /**
     * Maps the response to its channels list and keeps any failure as it is.
     */
    override suspend fun getFeaturedChannels(currentPage: Int, pageSize: Int): Result<List<ToFollowVO>> {
        return channelApi.getFeaturedChannels(currentPage, pageSize).map { it.channels }

    }

    /**
     * Each access builds a new request. On success the user id is stored first, then the session
     * is set, and then device tokens are checked, in that order.
     */
    override val session: Observable<SessionVO>
        get() = coubApi.getSession()
            .compose(AssignSchedulers())
            .doOnNext { sessionManager.putCurrentUserId(it) }
            .doOnNext { sessionManager.setCurrentSession(it) }
            .doOnNext { tokenRepository.checkDeviceTokens() }
            .doOnError {
                // Only service-level errors are logged. Other failures pass on to subscribers
                // without a log entry.
                if (it is CoubException.Service) {
                    Analytics.logError("getSession", it)
                }
                // A forbidden reply leads to a logout, on top of the error that still reaches
                // subscribers.
                if (it is HttpException && it.code() == 403) {
                    logoutUser()
                }
            }

    private fun logoutUser() {
        // Uses the deprecated getInstance() that takes no context, and hands the logout to a
        // one-time LogoutJobWorker rather than doing it inline.
        @Suppress("DEPRECATION")
        WorkManager.getInstance().enqueue(OneTimeWorkRequestBuilder<LogoutJobWorker>().build())
    }

    override fun subscribeToChannelNotifications(channelId: Int): Observable<SimpleStatus> {
        return coubApi.subscribeToChannelNotifications(channelId)
            .compose(AssignSchedulers())
    }

    /**
     * Runs the call on the IO dispatcher so callers on the main thread do not block.
     */
    override suspend fun blockAccount(channelId: Int) = withContext(Dispatchers.IO) {
        channelApi.blockAccount(channelId)
    }

    override suspend fun unBlockAccount(channelId: Int) = withContext(Dispatchers.IO) {
        channelApi.unBlockAccount(channelId)
    }

    override fun unsubscribeFromChannelNotifications(channelId: Int): Observable<SimpleStatus> {
        return coubApi.unsubscribeFromChannelNotifications(channelId)
            .compose(AssignSchedulers())
    }

    /**
     * Copies every editable field of the settings object into one update call. A successful result
     * is also pushed into the channel cache.
     */
    override suspend fun updateChannelSettings(channelSettings: ChannelSettingsVO): Result<ChannelVO> {
        val result = channelApi.updateChannelInfo(
            id = channelSettings.id,
            title = channelSettings.title,
            description = channelSettings.description,
            homePage = channelSettings.homepage,
            youtube = channelSettings.youtube,
            tumblr = channelSettings.tumblr,
            vimeo = channelSettings.vimeo,
            permalink = channelSettings.permalink,
            password = channelSettings.password,
            autopostCoubToFacebook = channelSettings.autopostCoubToFacebook,
            autopostRecoubToFacebook = channelSettings.autopostRecoubToFacebook,
            autopostCoubToTwitter = channelSettings.autopostCoubToTwitter,
            autopostRecoubToTwitter = channelSettings.autopostRecoubToTwitter,
            autopostCoubToVkontakte = channelSettings.autopostCoubToVkontakte,
            autopostRecoubToVkontakte = channelSettings.autopostRecoubToVkontakte,
            hideOwner = channelSettings.hideOwner
        )
        if (result.isSuccess) {
            updateChannelFlow(result.getOrThrow())
        }
        return result
    }

    override suspend fun validateChannelPermalink(permalink: String): Result<PermalinkCheckStatus> {
        return channelApi.validateChannelPermalink(permalink)
    }

    private fun updateChannelFlow(channel: ChannelVO) {
        // update retries its lambda if another writer changed the map in between, so concurrent
        // cache writes are not lost. For example, {1: A} plus channel 2 gives {1: A, 2: B}, and
        // channel 1 again replaces A. The map is copied each time, so collectors never see a map
        // that changes later.
        _channelsFLow.update {
            it.toMutableMap().apply { this[channel.id] = channel }.toMap()
        }
    }
}
