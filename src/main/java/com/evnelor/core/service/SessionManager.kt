/*
 * Holds the app's login state as a process-wide singleton: the API token, the current user id, a
 * key pair fetched from the repository, the chosen auth provider and the current session. It
 * persists these in SharedPreferences, passing stored strings through a reversible byte transform.
 * init must run first because the preferences, repository and audio manager are lateinit;
 * readPrefs then restores the stored state and starts fetching keys when a token and a user id
 * remain. Login and logout update the fields, write preferences, and start or replace the key
 * coroutine, while session changes go out through LiveData and an Rx relay. Sound state follows
 * audio focus through a BehaviorSubject.
 */
package com.evnelor.core.service

import app.analytics.Analytics
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.media.AudioManager
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.evnelor.core.model.ChannelVO
import com.evnelor.core.model.CoubVO
import com.evnelor.core.model.SessionVO
import com.evnelor.core.repository.TorusRepository
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.resources2.AuthProvider
import app.resources2.Optional
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import io.reactivex.Observable

object SessionManager {

    private const val PREF_KEY_LAST_USER_ID = "last_logged_in_user_id"
    private const val PREF_KEY_CURRENT_ACTIVE_CHANNEL_ID = "last_logged_in_user_id"
    private const val PREF_KEY_API_TOKEN = "user_metadata_2"
    private const val PREF_KEY_PRIVATE_KEY = "private_key"
    private const val PREF_KEY_PUBLIC_KEY = "public_key"
    private const val PREF_KEY_CURRENT_PROVIDER = "current_provider"
    private const val PREF_KEY_SENT_MESSAGES_COUNT = "sent_messages_count"

    private const val PREF_KEY_LAST_SESSION = "last_session"
    private const val PREF_KEY_LAST_SESSION_DATE = "pref_last_session_date"

    private const val SESSION_UPDATE_WORK = "session_update_work"

    private lateinit var application: Application
    private lateinit var torusRepository: TorusRepository
    private lateinit var prefManager: SharedPreferences
    private lateinit var audioManager: AudioManager

    /**
     * Logout sets this to an empty string rather than null; isUserLoggedIn and readPrefs treat
     * both the same way.
     */
    @Volatile
    @JvmStatic
    var apiToken: String? = null
        private set

    @Volatile
    @JvmStatic
    var privateKey: String? = null
        private set

    /**
     * Every assignment after construction is pushed to publicKeyRelay; the initializer writes the
     * field without calling the setter, and the relay is built later from that same null.
     */
    @Volatile
    @JvmStatic
    var publicKey: String? = null
        private set(value) {
            field = value
            publicKeyRelay.accept(Optional(value))
        }

    /**
     * Restored by readPrefs and saved only by writePrefs; increaseSentMessagesCount changes it in
     * memory only.
     */
    private var sentMessagesCount: Int = 0

    /**
     * Start and stop cancel this job before launching the next one, so only the newest launch is
     * kept. Whether a fetch already in progress stops depends on hexKeyPair reaching a suspension
     * point.
     */
    private var torusLoginJob: Job? = null

    @Volatile
    var currentProvider: AuthProvider = AuthProvider.none
        private set

    @Volatile
    @JvmStatic
    var isFastConnection: Boolean = true

    /**
     * Marks "no user" and "no channel" alike: it is the default user id and the fallback for a
     * missing channel id.
     */
    const val EMPTY_CHANNEL_ID = -1

    val currentSession = MutableLiveData<SessionVO?>()

    /**
     * Starts with an empty Optional so subscribers receive a value immediately, even before any
     * session is set.
     */
    private val sessionRelay = BehaviorRelay.createDefault(Optional<SessionVO>(null))

    val sessionObservable: Observable<Optional<SessionVO>> = sessionRelay

    private val publicKeyRelay = BehaviorRelay.createDefault(Optional(publicKey))

    val publicKeyObservable: Observable<Optional<String>> = publicKeyRelay

    /**
     * Backs isSoundOn, where the !! holds because createDefault always supplies a value. It
     * becomes true only when focus is granted, and false on abandon or any focus change other than
     * a gain.
     */
    private val soundOn: io.reactivex.subjects.BehaviorSubject<Boolean> = io.reactivex.subjects.BehaviorSubject.createDefault(false)

    @JvmStatic
    val isSoundOn: Boolean
        get() = soundOn.value!!

    /**
     * Built once so that the same request object is passed both when requesting and when
     * abandoning focus.
     */
    private val audioFocusRequest: AudioFocusRequestCompat = AudioFocusRequestCompat.Builder(AudioManager.AUDIOFOCUS_GAIN)
        .setOnAudioFocusChangeListener { onAudioFocusChanged(it) }
        .build()

    /**
     * This is false at start because soundOn is initialized above it. Later it stores what
     * setSoundOn asked for even when focus is denied, so it can differ from isSoundOn.
     */
    @JvmStatic
    var isFeedSoundOn = isSoundOn
        private set

    @JvmStatic
    var areControlsVisible: Boolean = true

    /**
     * Both parts must hold. After onUserLoggedIn stores a token, this stays false until
     * putCurrentUserId(vo) stores a real user id.
     */
    @JvmStatic
    val isUserLoggedIn: Boolean
        get() = !apiToken.isNullOrEmpty() && currentUserId != EMPTY_CHANNEL_ID

    @JvmStatic
    var currentUserId: Int = EMPTY_CHANNEL_ID
        private set

    private val logoutRelay: PublishRelay<Unit> = PublishRelay.create()

    val logoutObservable: Observable<Unit>
        get() = logoutRelay

    @JvmStatic
    val lastSession: SessionVO?
        get() = currentSession.value

    /**
     * Key coroutines run on the IO dispatcher, and any exception they throw is only logged.
     */
    private val handler: CoroutineContext = CoroutineExceptionHandler { _, exception ->
        timber.log.Timber.d(exception, "Torus exception")
    } + Dispatchers.IO

    /**
     * Transient losses also turn sound off, and regaining focus later does not turn it back on.
     */
    private fun onAudioFocusChanged(focusChange: Int) {
        if (focusChange != AudioManager.AUDIOFOCUS_GAIN) {
            soundOn.onNext(false)
        }
    }

    @JvmStatic
    fun observeSoundChanges(): Observable<Boolean> {
        return soundOn
    }

    /**
     * Must run before any call that touches preferences, the repository or audio, because those
     * lateinit fields throw until they are set.
     */
    fun init(application: Application, torusRepository: TorusRepository, prefManager: SharedPreferences) {
        this.application = application
        this.torusRepository = torusRepository
        this.prefManager = prefManager
        audioManager = application.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    /**
     * Only emits to subscribers; the state itself is cleared by onUserLoggedOut.
     */
    fun logoutUser() = logoutRelay.accept(Unit)

    /**
     * The token is committed before the key fetch starts; currentUserId is not changed here.
     */
    @JvmStatic
    fun onUserLoggedIn(pickedProvider: AuthProvider, apiToken: String?) {
        timber.log.Timber.d("onUserLoggedIn")
        this.currentProvider = pickedProvider
        this.apiToken = apiToken
        writePrefs()
        startTorusLogin()
    }

    /**
     * Clears the session first, then empties and writes the token, resets the user id, and finally
     * replaces the key job with one that nulls both keys.
     */
    @JvmStatic
    fun onUserLoggedOut() {
        timber.log.Timber.d("onUserLoggedOut")
        currentProvider = AuthProvider.none
        setCurrentSession(null)
        apiToken = ""
        writePrefs()
        putCurrentUserId(EMPTY_CHANNEL_ID)
        stopTorusLogin()
    }

    private fun putCurrentUserId(currentUserId: Int) {
        prefManager.edit().putInt(PREF_KEY_LAST_USER_ID, currentUserId).apply()
        this.currentUserId = currentUserId
    }

    private fun putCurrentActiveChannelId(currentUserId: Int) {
        prefManager.edit().putInt(PREF_KEY_CURRENT_ACTIVE_CHANNEL_ID, currentUserId).apply()
        this.currentUserId = currentUserId
    }

    /**
     * When the stored token is absent or blank, the stored user id and both keys are dropped. The
     * key fetch restarts only when isUserLoggedIn then holds.
     */
    @JvmStatic
    fun readPrefs() {
        currentUserId = prefManager.getInt(PREF_KEY_LAST_USER_ID, EMPTY_CHANNEL_ID)
        apiToken = encodeDecode(prefManager.getString(PREF_KEY_API_TOKEN, ""))
        privateKey = encodeDecode(prefManager.getString(PREF_KEY_PRIVATE_KEY, ""))
        publicKey = encodeDecode(prefManager.getString(PREF_KEY_PUBLIC_KEY, ""))

        if (apiToken.isNullOrBlank()) {
            currentUserId = EMPTY_CHANNEL_ID
            privateKey = null
            publicKey = null
        }

        // The default is AuthProvider.none's string, which fromName maps back to a provider.
        currentProvider = AuthProvider.fromName(prefManager.getString(
            PREF_KEY_CURRENT_PROVIDER,
            AuthProvider.none.toString()
        ))
        // The count is read here so the next writePrefs saves the restored value instead of zero.
        sentMessagesCount = prefManager.getInt(PREF_KEY_SENT_MESSAGES_COUNT, 0)
        if (isUserLoggedIn) startTorusLogin()
    }

    /**
     * Cancelling and then enqueueing with REPLACE leaves a single fresh SessionWorker request in
     * place of any queued or running one.
     */
    fun updateSession() {
        val workManager = WorkManager.getInstance(application)
        workManager.cancelUniqueWork(SESSION_UPDATE_WORK)
        workManager.enqueueUniqueWork(
            SESSION_UPDATE_WORK,
            ExistingWorkPolicy.REPLACE,
            OneTimeWorkRequestBuilder<SessionWorker>().build()
        )
    }

    /**
     * Does nothing without a session. Otherwise the lambda mutates the current object in place,
     * and it is republished so that LiveData and relay observers are notified.
     */
    fun updateLocalSession(sessionVOFunction: SessionVO.() -> Unit) {
        val localSession = lastSession ?: return
        sessionVOFunction(localSession)
        setCurrentSession(localSession)
    }

    /**
     * A null session, or one without a user or current channel, stores EMPTY_CHANNEL_ID; both
     * writes use apply.
     */
    fun putCurrentUserId(vo: SessionVO?) {
        putCurrentUserId(vo?.user?.id ?: EMPTY_CHANNEL_ID)
        putCurrentActiveChannelId(vo?.currentChannel?.id ?: EMPTY_CHANNEL_ID)
    }

    @JvmStatic
    fun setCurrentSession(vo: SessionVO?) {
        // LiveData.value can be set on the main thread only; from another thread (a response handled
        // before it is delivered to the main thread) the value is posted to it. The Crashlytics
        // user id changes only when the session has a user, so a null session leaves the last id set.
        if (Looper.myLooper() == Looper.getMainLooper()) currentSession.value = vo else currentSession.postValue(vo)
        // The relay delivers on the calling thread at once, while LiveData may deliver later
        // through postValue.
        sessionRelay.accept(Optional(vo))
        vo?.user?.id?.toString()?.let {
            FirebaseCrashlytics.getInstance().setUserId(it)
        }
    }

    /**
     * The focus result decides isSoundOn, while isFeedSoundOn records the requested value.
     */
    @JvmStatic
    fun setSoundOn(soundOn: Boolean) {
        handleAudioFocus(soundOn)
        isFeedSoundOn = soundOn
    }

    /**
     * Keys are written only after hexKeyPair returns. Each write updates the field and the
     * preferences, and for the public key also the relay.
     */
    private fun startTorusLogin() {
        timber.log.Timber.d("startTorusLogin")
        torusLoginJob?.cancel()
        torusLoginJob = GlobalScope.launch(handler) {
            val (newPrivateKey, newPublicKey) = torusRepository.hexKeyPair()
            writePrivateKey(newPrivateKey)
            writePublicKey(newPublicKey)
        }
    }

    private fun stopTorusLogin() {
        timber.log.Timber.d("stopTorusLogin")
        torusLoginJob?.cancel()
        torusLoginJob = GlobalScope.launch(handler) {
            writePrivateKey(null)
            writePublicKey(null)
        }
    }

    /**
     * Toggles from the actual sound state, not from isFeedSoundOn.
     */
    @JvmStatic
    fun toggleSound() = setSoundOn(!isSoundOn)

    private fun handleAudioFocus(needSound: Boolean) {
        if (needSound) requestAudioFocus() else abandonAudioFocus()
    }

    /**
     * Requests audio focus and turns the sound on once it is granted
     */
    private fun requestAudioFocus() {
        val res = AudioManagerCompat.requestAudioFocus(audioManager, audioFocusRequest)
        if (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) soundOn.onNext(true)
    }

    /**
     * commit writes synchronously, so the token is on disk before this returns. It also stamps the
     * session date and removes any stored last-session entry.
     */
    @SuppressLint("ApplySharedPref")
    fun writePrefs() {
        prefManager.edit()
            .putString(PREF_KEY_CURRENT_PROVIDER, currentProvider.toString())
            .putLong(PREF_KEY_LAST_SESSION_DATE, System.currentTimeMillis())
            .putInt(PREF_KEY_SENT_MESSAGES_COUNT, sentMessagesCount)
            .putString(PREF_KEY_API_TOKEN, encodeDecode(apiToken))
            .remove(PREF_KEY_LAST_SESSION)
            .commit()
    }

    /**
     * Called with null on stop, which also stores the transformed null.
     */
    private fun writePrivateKey(value: String?) {
        privateKey = value
        prefManager.edit()
            .putString(PREF_KEY_PRIVATE_KEY, encodeDecode(value)).apply()
    }

    private fun writePublicKey(value: String?) {
        publicKey = value
        prefManager.edit()
            .putString(PREF_KEY_PUBLIC_KEY, encodeDecode(value)).apply()
    }

    /**
     * Needs a session, a current channel and an original channel. For example, with current
     * channel 5 and original channel 5, one channel gives false; two channels give true if the
     * coub is public and published.
     */
    fun canRecoub(coub: CoubVO): Boolean {
        val session = lastSession ?: return false
        val currentChannel = session.currentChannel ?: return false
        val currentChannelId = currentChannel.id
        val originalChannelId = coub.originalChannel?.id ?: return false
        return (currentChannelId != originalChannelId || session.channels.size >= 2) &&
            coub.visibility == CoubVO.VisibilityType.PUBLIC && coub.isPublished
    }

    /**
     * A coub without an original channel is checked as EMPTY_CHANNEL_ID; with no session the
     * answer is false.
     */
    fun isMyChannel(coub: CoubVO): Boolean {
        return lastSession?.isItMyChannel(coub.originalChannel?.id ?: EMPTY_CHANNEL_ID)
            ?: false
    }

    fun isMyChannel(id: String?): Boolean {
        return lastSession?.isItMyChannel(id) ?: false
    }

    /**
     * Falls back to the session's current channel when the id is not among its channels.
     */
    fun channelOrCurrent(id: Int): ChannelVO {
        return lastSession?.channels?.find { it.id == id } ?: lastSession?.currentChannel!!
    }

    /**
     * Unlike setSoundOn, this leaves isFeedSoundOn unchanged.
     */
    fun forceSoundOn() {
        handleAudioFocus(true)
    }

    /**
     * The count stops one below Int.MAX_VALUE so the increment cannot overflow. Events fire only
     * when it reaches exactly 1, 10 or 100, and it is saved only at the next writePrefs.
     */
    fun increaseSentMessagesCount() {
        if (sentMessagesCount < Int.MAX_VALUE - 1) {
            sentMessagesCount++
            when (sentMessagesCount) {
                1 -> Analytics.logEvent("sent_one_message")
                10 -> Analytics.logEvent("sent_ten_message")
                100 -> Analytics.logEvent("sent_hundred_messages")
            }
        }
    }

    /**
     * Sound is marked off whatever abandonAudioFocusRequest returns.
     */
    private fun abandonAudioFocus() {
        AudioManagerCompat.abandonAudioFocusRequest(audioManager, audioFocusRequest)
        soundOn.onNext(false)
    }

    // XOR obfuscation of stored values; applying it twice restores the original
    private fun encodeDecode(s: String?): String? = s?.toByteArray()
        ?.map { (it.toInt().xor(0x65)).toByte() }
        ?.toByteArray()
        ?.let { String(it) }
}
