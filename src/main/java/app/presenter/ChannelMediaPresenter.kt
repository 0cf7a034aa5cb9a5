/*
 * Drives edits to a channel's media: uploading or deleting its avatar, and uploading, deleting or
 * restoring its background, all through the repository for the channel held in channel. Crop
 * results from the picture chooser arrive in onCropSuccess and are routed by request code to the
 * avatar or background upload. Upload progress from the repository comes back through onProgress
 * as a percentage for the view. Each action does nothing while channel is null, so it must be set
 * first, and the view is dereferenced with !! in every callback, so it must be attached whenever a
 * result arrives.
 */
package app.presenter

import app.analytics.Analytics
import app.mvp.BasePresenter
import app.resources2.AuthProvider
import app.util.PictureChooser
import com.evnelor.android.mvp.view.ProfileView
import com.evnelor.core.background.ProgressListener
import com.evnelor.core.model.ChannelVO
import com.evnelor.core.repository.ChannelsRepository
import com.evnelor.core.responses.SimpleStatus
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.subscribeBy
import java.io.File
import kotlin.math.roundToInt

class ChannelMediaPresenter(private val channelRepository: ChannelsRepository) : BasePresenter<ProfileView?>(),
    PictureChooser.Listener, ProgressListener {
    /**
     * Target of every repository call; while null, every media action returns without making a
     * request.
     */
    var channel: ChannelVO? = null

    /**
     * The parameter is unused; it exists only so the method fits the Consumer<Unit> built by
     * restoreBackgroundAction.
     */
    private fun restoreBackground(aVoid: Unit) {
        if (channel != null) {
            val id = channel!!.id
            channelRepository.restorePreviousBackground(id).subscribeBy(onError = { throwable: Throwable ->
                Analytics.logError("restorePreviousBackground", throwable.message, null)
                view!!.showError(throwable)
            }, onNext = { _: SimpleStatus -> view!!.onDataLoaded() })
        }
    }

    /**
     * Wraps restoreBackground as an Rx Consumer so that any Unit-emitting stream can trigger it.
     */
    fun restoreBackgroundAction(): Consumer<Unit> {
        return Consumer<Unit> { aVoid: Unit -> restoreBackground(aVoid) }
    }

    private fun deleteBackground(v: Unit) {
        if (channel != null) {
            val id = channel!!.id
            channelRepository.deleteChannelBackground(id).subscribeBy(onError = { throwable: Throwable ->
                Analytics.logError("deleteChannelBackground", throwable.message, null)
                view!!.showError(throwable)
            }, onNext = { _: SimpleStatus ->
                view!!.onDataLoaded()
                view!!.onRefresh()
            })
        }
    }

    fun deleteBackgroundAction(): Consumer<Unit> {
        return Consumer<Unit> { aVoid: Unit -> deleteBackground(aVoid) }
    }

    /**
     * The repository call sits inside switchMap, so it runs only on subscription; passing this as
     * the ProgressListener routes upload progress to onProgress.
     */
    fun uploadBackground(file: File) {
        if (channel != null) {
            val id = channel!!.id
            val observable = Observable.just(file)
                .switchMap {
                    channelRepository.setChannelBackgroundImage(
                        id,
                        file.absolutePath,
                        this
                    )
                }
                .doOnSubscribe { view!!.hideLoading() }
            // Both onComplete and onError reset the view with showEmptyProfile, while onNext runs
            // for each status the upload emits.
            observable.subscribeBy(onError = { throwable: Throwable ->
                Analytics.logError("uploadChannelAvatar", throwable.message, null)
                view!!.showEmptyProfile()
                view!!.showError(throwable)
            }, onComplete = { view!!.showEmptyProfile() }, onNext = { _: SimpleStatus ->
                view!!.onDataLoaded()
                view!!.showLoading()
            })
        }
    }

    fun uploadAvatar(avatarPath: String) {
        if (channel != null) {
            val id = channel!!.id
            // The repository emits the updated ChannelVO, which onNext passes to showProfile
            // before refreshing.
            val observable = channelRepository.uploadChannelAvatar(avatarPath, id, this)
                .doOnSubscribe { view!!.hideLoading() }
            observable.subscribeBy(onError = { throwable: Throwable ->
                Analytics.logError("uploadChannelAvatar", throwable.message, null)
                view!!.showEmptyProfile()
                view!!.showError(throwable)
            }, onComplete = { view!!.showEmptyProfile() }, onNext = { channel: ChannelVO? ->
                view!!.showProfile(channel!!)
                view!!.onDataLoaded()
                view!!.onRefresh()
            })
        }
    }

    override fun shareTo(provider: AuthProvider) {}
    /**
     * These are two independent checks, so a request code matching neither constant is ignored.
     */
    override fun onCropSuccess(file: File, requestCode: String) {
        if (requestCode == "com.evnelor.android.AVATAR") uploadAvatar(file.absolutePath)
        if (requestCode == "com.evnelor.android.BACKGROUND") uploadBackground(file)
    }

    /**
     * A camera request is handled by removing the current avatar through deleteAvatar.
     */
    override fun onCameraRequested() {
        deleteAvatar()
    }

    override fun onProgress(downloaded: Long, total: Long) {
        // Multiplying in Long before the float division keeps precision: 50 of 200 gives 5000 /
        // 200 = 25, which showTabCount then displays.
        val percent = ((downloaded * 100).toFloat() / total).roundToInt()
        view!!.showTabCount(percent)
    }

    /**
     * Public, unlike the background actions; on success the repository emits the updated
     * ChannelVO, and the view reloads and refreshes.
     */
    fun deleteAvatar() {
        if (channel != null) {
            val id = channel!!.id
            channelRepository.deleteChannelAvatar(id).subscribeBy(onError = { throwable: Throwable ->
                Analytics.logError("deleteChannelAvatar", throwable.message, null)
                view!!.showError(throwable)
            }, onNext = { _: ChannelVO ->
                view!!.onDataLoaded()
                view!!.onRefresh()
            })
        }
    }
}
