/*
 * Backs the chat settings screen: it takes cropped pictures from the picture chooser, saves chat
 * edits with the latest picture inlined, and leaves chats. onCropSuccess feeds saveSubject, which
 * encodeImage reads when saveChat runs, and croppedImage lets observers see the same file.
 * savingProgress reports whether a save is in flight. Both repository subscriptions go into
 * disposables, so onDestroy can drop them.
 */
package app.chat.ui

import android.util.Base64
import android.webkit.MimeTypeMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.chat.ChatRepository
import app.mvp.BasePresenter
import app.resources2.AuthProvider
import app.resources2.StringResources
import app.ui.closeQuietly
import app.util.PictureChooser
import com.evnelor.core.service.AssignSchedulers
import com.evnelor.core.viewObjects.ChannelViewObject
import com.evnelor.messenger.mvp.view.ChatSettingsView
import com.evnelor.messenger.viewObjects.ChatViewObject
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class ChatSettingsPresenter(private val chatRepo: ChatRepository) : BasePresenter<ChatSettingsView>(),
    PictureChooser.Listener {
    override fun shareTo(provider: AuthProvider) {
    }

    override fun onCropSuccess(file: File, requestCode: String) {
        saveSubject.onNext(file)
    }

    override fun onCameraRequested() {
    }

    private fun viewOf() = view
    private var saving: Boolean = false
    /**
     * Keeps only the latest cropped file and replays it to new subscribers of croppedImage, so
     * cropping again replaces the picture to be saved.
     */
    private val saveSubject: BehaviorSubject<File> = BehaviorSubject.create()
    val croppedImage: Observable<File>
        get() = saveSubject
    /**
     * Starts false, so observers see an idle state before any save. postValue is used because it
     * may be called from any thread.
     */
    private val savingState: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply {
        value = false
    }
    val savingProgress: LiveData<Boolean>
        get() = savingState
    private val disposables = CompositeDisposable()

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes pending save and leave requests, so their callbacks no longer reach
        // the view after destruction.
        disposables.clear()
    }

    // Encodes the last cropped image as a base64 data URI, or null if none was chosen
    suspend fun encodeImage() = GlobalScope.async(Dispatchers.IO) {
        val f = saveSubject.value ?: return@async null
        val stream = FileInputStream(f)
        // The mime type is built from the path's extension: /cache/crop.jpg gives image/jpg and a
        // data URI starting with data:image/jpg;base64, followed by the file's bytes.
        val ext = MimeTypeMap.getFileExtensionFromUrl(f.absolutePath)
        val mimeType = "image/$ext"
        val base64 = Base64.encodeToString(stream.readBytes(), Base64.DEFAULT)
        stream.closeQuietly()

        "data:$mimeType;base64,$base64"
    }.await()

    suspend fun saveChat(chatId: String, title: CharSequence,
                         description: CharSequence, privacy: ChatViewObject.ChatPrivacy,
                         coverPictureUrl: String) {
        // Suspends until encoding finishes on the IO dispatcher. image is null when nothing was
        // cropped.
        val image = encodeImage()
        val observable = chatRepo
                .saveChat(chatId, title, description, privacy, image, saving, coverPictureUrl)
                .compose(AssignSchedulers())
                .retry(3L)

        // doOnSubscribe sits after retry, so the in-flight flag is set once per saveChat call
        // rather than on each retry. Success and failure both reset it to false.
        val subscription = observable.doOnSubscribe {
            savingState.postValue(true)
        }

        disposables.add(subscription.subscribeBy(
                onError = {
                    savingState.postValue(false)
                    viewOf().setNotificationMode(StringResources.error_saving_chat)

                },
                onNext = {
                    savingState.postValue(false)
                    viewOf().showProgress()
                    viewOf().close()
                }
        ))
    }

    fun leaveChat(chatId: String, channelToLeave: ChannelViewObject) {
        val observable = chatRepo.leaveChat(chatId, channelToLeave.id)
                .compose(AssignSchedulers())
                .retry(3L)

        disposables.add(observable.subscribeBy(
                onError = {
                    viewOf().setNotificationMode(StringResources.error_leaving_chat)

                },
                onNext = {
                }
        ))
    }
}
