/*
 * Runs the video editing screen as the view for EditorPresenter: it builds a short looping clip
 * from downloaded or copied video segments plus an optional music track. Each source is fetched
 * into a per-index file and wrapped as an EditorSegment in the reactive segments list. Any change
 * to that list or to the edit mode (coub, segment, audio) is routed into resetEvents, which pauses
 * and rebuilds two ExoPlayer instances: one loops the concatenated segments, the other loops the
 * clipped audio. Trim handles and mute, crop and duplicate buttons either replace entries in the
 * list or call the presenter, which normalizes and saves them. The pause property drives playback
 * on every assignment, a single-thread scheduler polls player progress, and main-dispatcher
 * coroutines extract neighbouring frames for overlays. Upload binds a service, hands it the
 * segments and the audio range, then opens the publish screen.
 */
package com.evnelor.android.ui.editor

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.IBinder
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.transition.TransitionManager

import com.evnelor.android.R
import com.evnelor.android.ui.CreateActivity
import com.evnelor.android.ui.DraftsActivity
import com.evnelor.core.background.CoubUploadService
import com.evnelor.core.service.VideoDownloader
import com.evnelor.editor.model.Draft
import com.evnelor.editor.model.EditorSource
import com.evnelor.editor.soundfile.SoundFile
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ClippingMediaSource
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.LoopingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.hannesdorfmann.mosby3.mvp.MvpActivity
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.Observable
import unnamed.Observer
import unnamed.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.io.File
import java.io.FileOutputStream
import java.io.Serializable
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.CoroutineContext
import kotlin.math.floor
import kotlin.properties.Delegates

import kotlinx.android.synthetic.main.activity_editor.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import org.apache.commons.io.IOUtils

import unnamed.AnalyticsEventBuilder
import unnamed.AspectRatio
import unnamed.Assertions
import unnamed.AudioData
import unnamed.CutterAudioFragment
import unnamed.CutterFragment
import unnamed.DraftsDbHelper
import unnamed.DurationText
import unnamed.EditMode
import unnamed.EditorPaths
import unnamed.EditorPresenter
import unnamed.EditorSegment
import unnamed.EditorView
import unnamed.EmptyCallback
import unnamed.PlayerStatePoller
import unnamed.ReactiveList
import unnamed.SegmentDragListener
import unnamed.SegmentInfo
import unnamed.SegmentPlaybackInfo
import unnamed.SegmentSource
import unnamed.SlideAnimator
import unnamed.SqliteDraftStore
import unnamed.StringUtils
import unnamed.ThemedAlertDialog
import unnamed.TimelineFragment
import unnamed.Utils
import unnamed.applyCrop
import unnamed.applyWarnings
import unnamed.eventParams
import unnamed.nextItem
import unnamed.previousItem
import unnamed.put
import unnamed.waitOnDestroy
import unnamed.writeLog

/**
 * Acts as the presenter's EditorView and receives trim-handle callbacks as a SegmentDragListener.
 * As a CoroutineScope it ties launched work to job, so that work ends when the activity is
 * destroyed.
 */
class EditorActivity : MvpActivity<EditorView, EditorPresenter>(), EditorView, SegmentDragListener, CoroutineScope {

    companion object

    /**
     * A launch or async without its own dispatcher resumes on the main thread. Cancelling job in
     * onDestroy cancels every such coroutine, including pending frame extraction and overlay
     * loading.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Assigned first thing in onCreate, before anything can start a coroutine through
     * coroutineContext.
     */
    private lateinit var job: Job
    var player: SimpleExoPlayer? = null
        private set
    /**
     * prepareAudioPlayer releases this player and replaces it on every reload, so a reference
     * taken earlier may point to a released instance.
     */
    var audioPlayer: SimpleExoPlayer? = null
        private set
    private var dataSourceFactory: DataSource.Factory? = null
    private var extractorsFactory: DefaultExtractorsFactory? = null
    private var progressDialog: ProgressDialog? = null
    override var soundFile: SoundFile? = null
    /**
     * prepareAudioPlayer reuses this source when it is set and otherwise builds one from the audio
     * file. onMusicLoaded clears it so a newly imported track is read again, and publish analytics
     * report extSound only while it is non-null.
     */
    private var audioSource: MediaSource? = null
    /**
     * True when the launching intent carried a Draft; confirmExit then saves and leaves without
     * asking.
     */
    private var draft: Boolean = false
    lateinit var coubFragment: TimelineFragment
    override var currentSegment: EditorSegment? = null
    private var playingSegments: List<EditorSegment>? = null
    private lateinit var audioEditorFragment: CutterAudioFragment
    /**
     * Set once the first downloaded segment is added. From then on calculateDuration gives a new
     * source only the remaining total budget instead of the first-segment cap.
     */
    private var segmentAdded = false
    /**
     * Set only by showFragment; onSegmentsCleared hides it when returning to the timeline.
     */
    private var currentFragment: Fragment? = null
    private var muted: Boolean = false
    private var shadowFrameEnabled: Boolean = false
    /**
     * Reset to false each time the looping multi-segment source is loaded. The pause branch of
     * togglePlayback then loads the current segment alone once and sets this flag to true.
     */
    private var sourcePrepared: Boolean = false
    /**
     * Together with uploadService, tells onPause whether there is a binding to release.
     */
    private var uploadBound: Boolean = false
    private var uploadService: CoubUploadService? = null

    override val segments = ReactiveList<EditorSegment>()
    /**
     * Caches the trimming fragment of each segment. Weak keys drop an entry once its segment is no
     * longer referenced, and soft values may be cleared under memory pressure, so every reader
     * must handle a null get().
     */
    private val segmentFragments = WeakHashMap<EditorSegment?, SoftReference<CutterFragment>>()
    /**
     * Holds the current edit mode, starting at COUB so that scope can be read at once. Each
     * emission also reaches resetEvents through the merge in onCreate, which rebuilds playback
     * when the mode changes.
     */
    private val scopeEvents = BehaviorSubject.createDefault(EditMode.COUB)
    /**
     * Starts at 0, so value is present before the first segment arrives; startPublishActivity
     * reads it as the clip length.
     */
    private val durationEvents = BehaviorSubject.createDefault(0)
    /**
     * Every emission pauses both players and runs reloadPlayback. Segment list changes, mode
     * changes, audio range changes and audioStart/audioEnd assignments all end up here.
     */
    private val resetEvents = PublishSubject.create<Any>()
    /**
     * Set to true when an overlay frame starts loading and cleared only in prepareSegmentPlayer,
     * so at most one overlay load runs per playback rebuild.
     */
    private var shadowFrameBusy = AtomicBoolean(false)
    /**
     * The observer runs togglePlayback on every assignment, even when the value does not change.
     * For example, assigning true twice runs the pause branch twice.
     */
    private var pause: Boolean by Delegates.observable(false) { _, _, _ ->
        togglePlayback()
    }
    /**
     * Fed the playing index by the progress poller and -1 on resets. distinctUntilChanged in
     * onCreate drops repeats, so volume is recomputed only when the index changes.
     */
    val selectedIndexEventsSubject = PublishSubject.create<Int>()
    override val segmentPlaybackEvents = PublishSubject.create<SegmentPlaybackInfo>()
    override val seekEvents = PublishSubject.create<Int>()
    /**
     * A single thread runs progressUpdater. startProgressTimer cancels the previous schedule
     * first, so only one polling loop exists at a time.
     */
    private val executor = Executors.newSingleThreadScheduledExecutor()
    private var scheduledFuture: ScheduledFuture<*>? = null
    /**
     * Index into playingSegments after the modulo in getSelectedIndex; -1 means nothing has been
     * selected yet.
     */
    private var selectedSegmentIndex = -1
    private var aspectRatio: Float = 1f
    /**
     * Upload starts only once the service is connected, because publishCoub needs the bound
     * service instance.
     */
    private val uploadConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            uploadService = (service as CoubUploadService.LocalBinder).getService()
            uploadBound = true

            publishCoub()
        }

        override fun onServiceDisconnected(className: ComponentName) {
            uploadService = null
            uploadBound = false
        }
    }
    /**
     * Holds the activity weakly, so the scheduled poller does not keep a destroyed activity alive.
     */
    private val progressUpdater = PlayerStatePoller(WeakReference(this))
    /**
     * Int.MIN_VALUE means no clip, so prepareAudioPlayer plays the whole track. Every assignment
     * pushes a reset, even when the value is unchanged.
     */
    override var audioStart: Int by Delegates.observable(Int.MIN_VALUE) { _, _, _ ->
        resetEvents.onNext(Unit)
    }
    override var audioEnd: Int by Delegates.observable(Int.MIN_VALUE) { _, _, _ ->
        resetEvents.onNext(Unit)
    }
    /**
     * Fixed files under external storage that are overwritten on each extraction. The left file
     * holds the previous segment's last frame and the right file holds the next segment's first
     * frame.
     */
    private val rightShadowFramePath = Environment.getExternalStorageDirectory().toString() + "/Coub Editor/rightShadowFrame.png"
    private val leftShadowFramePath = Environment.getExternalStorageDirectory().toString() + "/Coub Editor/leftShadowFrame.png"

    /**
     * Reads the BehaviorSubject's current value. The default of COUB guarantees one exists.
     */
    private val scope: EditMode
        get() = scopeEvents.value!!

    override fun createPresenter(): EditorPresenter {
        // The presenter persists drafts through a SQLite-backed store built on the application
        // context.
        return EditorPresenter(draftStore = SqliteDraftStore(DraftsDbHelper(applicationContext)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        job = Job()
        setContentView(R.layout.activity_editor)
        // The editor cannot work without a source; this checks for the extra before it is read
        // below.
        Assertions.check(object : Assertions.Condition {
            override fun isMet(): Boolean = intent.hasExtra("com.evnelor.editor.extra.SOURCE")
        })

        coubFragment = TimelineFragment()

        val source = intent.getParcelableExtra<Parcelable>("com.evnelor.editor.extra.SOURCE")
        // A Draft source marks the session as a draft, which changes how confirmExit behaves.
        if (source is Draft) {
            draft = true
        }

        // The two players run side by side: video segments in one and the music track in the
        // other, each with its own volume.
        player = ExoPlayerFactory.newSimpleInstance(this, DefaultTrackSelector())
        audioPlayer = ExoPlayerFactory.newSimpleInstance(this, DefaultTrackSelector())
        dataSourceFactory = DefaultDataSourceFactory(this, "CoubEditor", null)
        extractorsFactory = DefaultExtractorsFactory()

        // Each change to the segment list is mapped to the new total duration and handled by
        // onSegmentsChanged.
        segments.changes()
            .takeUntil(waitOnDestroy())
            .map { totalDuration }
            .subscribe { onSegmentsChanged(it) }

        durationEvents
            .takeUntil(waitOnDestroy())
            .doOnNext { duration ->
                if (duration >= 10000) {
                    coubFragment.hidePlusButton()
                } else {
                    coubFragment.showPlusButton()
                }
            }
            .map { maxOf(it, 0) }
            .map { DurationText(it, false) }
            .subscribe { coubDurationText.text = it }

        // Segment changes and mode changes are forwarded into resetEvents on the main thread. When
        // the takeUntil trigger fires, the merged stream completes, and that completion passes
        // into resetEvents and ends it as well.
        Observable.merge<Any>(segments.changes(), scopeEvents)
            .takeUntil(waitOnDestroy())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(resetEvents)

        resetEvents
            .takeUntil(waitOnDestroy())
            .subscribe {
                pausePlayers()
                reloadPlayback()
            }

        presenter.refreshSegments()

        cancelButton.setOnClickListener {
            writeLog("editor_close_clicked")
            // The close button always uses COUB-mode back handling, whatever mode is active.
            EditMode.COUB.onBackPressed(this)
        }

        nextButton.setOnClickListener {
            // What Next does depends on the current edit mode.
            scope.onNextClicked(this)
        }

        audioEditorFragment = CutterAudioFragment()

        // Both fragments share content_frame. The audio editor stays hidden until showAudioEditor
        // shows it with showFragment.
        supportFragmentManager.beginTransaction()
            .add(R.id.content_frame, coubFragment)
            .add(R.id.content_frame, audioEditorFragment)
            .hide(audioEditorFragment)
            .commit()

        selectedIndexEventsSubject
            .takeUntil(waitOnDestroy())
            .distinctUntilChanged()
            .subscribe { setSelectedIndex(it, muted || presenter.audioSettings.originalSoundMuted) }

        cropButton.setOnClickListener { presenter.toggleCrop() }

        duplicateButton.setOnClickListener { writeLog("editor_duplicate_segment_clicked"); presenter.addSegment(currentSegment) }

        segmentMuteButton.setOnClickListener { writeLog("editor_mute_segment_clicked"); presenter.applyVolume(currentSegment) }

        // The presenter is started before the source is loaded, so loading can report back to a
        // presenter that is already running.
        presenter.start()
        presenter.loadSource(source)
    }

    private fun onSegmentsChanged(duration: Int) {
        // A single remaining segment cannot be deleted.
        deleteButton.isEnabled = segments.size > 1

        segments.applyWarnings(this)
        // Warnings are applied and the list normalized before anything is saved, so the store
        // receives the normalized list.
        presenter.normalizeSegments(segments)

        // Segment fragments are added under their source path as tag, which lets each be found
        // here and given its segment's progress.
        segments.forEach { segment ->
            supportFragmentManager
                .findFragmentByTag(segment.sourcePath)
                .let { it as? CutterFragment }
                ?.setProgress(segment.progress)
        }

        presenter.saveSegments(segments)
        presenter.refreshSegments()
        // Pushing the duration updates the plus button and the duration label.
        durationEvents.onNext(duration)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The editor folder is cleared and this instance finished before restarting with the new
        // intent, so the new session starts from an empty working folder.
        presenter.clearEditorFolder()
        finish()
        startActivity(intent)
    }

    override fun clearSegments() {
        // Pausing first stops playback of the segment that is about to be removed from both the
        // list and the timeline.
        pause = true
        segments.remove(currentSegment)
        coubFragment.removeSegment(currentSegment?.sourcePath)
    }

    override fun showSegmentWeight(segment: SegmentSource?) {
        if (segment != null) {
            val index = segments.indexOf(segment)
            // The player volume changes only when this segment is the one now playing; the global
            // or original-sound mute forces 0.
            if (selectedSegmentIndex == index) {
                player?.volume = if (muted || presenter.audioSettings.originalSoundMuted) 0f else segment.volume
            }

            // A volume of exactly 0 counts as muted and switches the button to its unmute label
            // and undo icon.
            val mute = segment.volume == 0f
            val muteTextRes = if (mute) R.string.unmute else R.string.revert
            val muteIconDrawable = if (mute) R.drawable.ic_undo else R.drawable.ic_mute
            segmentMuteText.setText(muteTextRes)
            segmentMuteIcon.setImageResource(muteIconDrawable)
        }
    }

    private fun setSelectedIndex(index: Int, muted: Boolean) {
        // Does nothing until playingSegments is set or when getSelectedIndex returns null, for
        // example for the -1 reset value.
        playingSegments?.let { current ->
            getSelectedIndex(index)?.let {
                selectedSegmentIndex = it
                player?.volume = presenter.computeVolume(muted, current, selectedSegmentIndex)
            }
        }
    }

    override fun showDrafts() {
        startActivity(Intent(this, DraftsActivity::class.java))
    }

    override fun showDraftSaved() {
        Toast.makeText(this, R.string.draft_saved, Toast.LENGTH_SHORT).show()
    }

    override fun setDraftsCount(count: String) {
        draftsCount.text = count
    }

    /**
     * Because scopeEvents is a BehaviorSubject, a new subscriber receives the current mode first.
     */
    override fun getScopeClicks(): Observable<EditMode> {
        return scopeEvents.takeUntil(waitOnDestroy())
    }

    override fun getDraftsClicks(): Observable<Unit> {
        return draftsButton.clicks().takeUntil(waitOnDestroy())
    }

    override fun getPreviewClicks(): Observable<Unit> {
        return texture.clicks().takeUntil(waitOnDestroy())
    }

    override fun getDeleteSegmentClicks(): Observable<Unit> {
        return deleteButton.clicks().takeUntil(waitOnDestroy())
    }

    override fun getUndoClicks(): Observable<Unit> {
        // Undo clicks come from muteButton, and trim clicks below come from shadowFrameButton.
        return muteButton.clicks().takeUntil(waitOnDestroy())
    }

    override fun getTrimClicks(): Observable<Unit> {
        return shadowFrameButton.clicks().takeUntil(waitOnDestroy())
    }

    override fun getMusicClicks(): Observable<Unit> {
        return musicButton.clicks().takeUntil(waitOnDestroy())
    }

    override fun getDeleteMusicClicks(): Observable<Unit> {
        return deleteMusicButton.clicks().takeUntil(waitOnDestroy())
    }

    override fun setPortraitAspectRatio() {
        // Portrait sizing uses the texture's measured height rather than the screen height, so it
        // depends on the view having been laid out.
        texture.let { view ->
            val screenHeight = view.measuredHeight
            val size = AspectRatio.VERTICAL.computeSize(Utils.screenWidth(this), screenHeight)
            view.setSize(size.width, size.height, AspectRatio.VERTICAL.ratio)
            segments.toList().applyCrop(AspectRatio.VERTICAL)
            // Stored for computeHeight. With 0.5625 and a 1080-wide screen, the waveform height
            // becomes 1920.
            aspectRatio = 0.5625f
        }
    }

    override fun setLandscapeAspectRatio() {
        val size = AspectRatio.HORIZONTAL.computeSize(Utils.screenWidth(this), Utils.screenHeight(this))
        texture.setSize(size.width, size.height, AspectRatio.HORIZONTAL.ratio)
        segments.toList().applyCrop(AspectRatio.HORIZONTAL)
        aspectRatio = 1.7777778f
    }

    override fun setSquareAspectRatio() {
        val size = AspectRatio.SQUARE.computeSize(Utils.screenWidth(this), Utils.screenHeight(this))
        texture.setSize(size.width, size.height, AspectRatio.SQUARE.ratio)
        segments.toList().applyCrop(AspectRatio.SQUARE)
        aspectRatio = 1f
    }

    override fun setPreview(previewUrl: String) {
        // The preview image is set only while no player exists or the player is not set to play,
        // so it never covers running video.
        if (player == null || !player!!.playWhenReady) {
            texture.setPreview(previewUrl)
        }
    }

    override fun isShadowFrameEnabled(): Boolean {
        return shadowFrameEnabled
    }

    override fun setShadowFrameEnabled(enabled: Boolean) {
        shadowFrameEnabled = enabled

        writeLog("editor_shadow_frame_clicked", eventParams { put("enabled", enabled) })

        // Enabled tints the icon with the primary colour; disabled removes the tint.
        shadowFrameIcon?.let { view ->
            if (enabled) {
                view.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary))
            } else {
                view.colorFilter = null
            }
        }
    }

    private fun extractRightShadowFrame(segment: SegmentSource?) {
        // Runs on the IO dispatcher because decoding a frame and writing a PNG block. A null
        // neighbour (no previous or next segment) writes nothing.
        launch(Dispatchers.IO) {
            if (segment != null) {
                extractFrameTo(rightShadowFramePath, segment, segment.startMs)
            }
        }
    }

    private fun extractLeftShadowFrame(segment: SegmentSource?) {
        launch(Dispatchers.IO) {
            if (segment != null) {
                // The previous segment's end frame becomes the left overlay, and the next
                // segment's start frame becomes the right overlay.
                extractFrameTo(leftShadowFramePath, segment, segment.endMs)
            }
        }
    }

    private fun extractFrameTo(path: String, segment: SegmentSource, ms: Int) {
        // The old file is deleted first, so a failed or skipped extraction leaves no stale frame
        // for setShadowFrame to load.
        File(path).delete()

        val sourcePath = segment.sourcePath
        // A missing source (for example, not yet downloaded) leaves no frame file at all.
        if (!File(sourcePath).exists()) {
            return
        }

        val mmr = MediaMetadataRetriever()
        val bitmap = try {
            mmr.setDataSource(sourcePath)
            // getFrameAtTime takes microseconds, so 2500 ms becomes 2,500,000. OPTION_CLOSEST asks
            // for the frame nearest that time rather than the nearest sync frame.
            mmr.getFrameAtTime(ms.toLong() * 1000L, MediaMetadataRetriever.OPTION_CLOSEST)
        } catch (e: RuntimeException) {
            // A source the retriever cannot open ends extraction quietly; the finally block still
            // releases the retriever.
            return
        } finally {
            mmr.release()
        }

        val fos = FileOutputStream(path)
        // A null bitmap still creates an empty file at path, because the stream is opened before
        // the check.
        bitmap?.compress(Bitmap.CompressFormat.PNG, 100, fos)
        IOUtils.closeQuietly(fos)

        // The bitmap is recycled once written, since only the file is used later.
        bitmap?.recycle()
    }

    override fun showConfirmDialog(message: Int, positiveAction: (DialogInterface, Int) -> Unit) {
        ThemedAlertDialog.Builder(this, R.style.AlertDialog)
                .setTitle(getString(R.string.dialog_title_current_segment))
                .setMessage(message)
                .setPositiveButton(getString(R.string.dialog_yes), DialogInterface.OnClickListener(positiveAction))
                .setNegativeButton(getString(R.string.dialog_cancel)) { _, _ -> }
                .show()
    }

    override fun isMuted(): Boolean {
        return muted
    }

    /**
     * The video player is audible only when neither the global mute nor the presenter's
     * original-sound mute is on. The audio player follows the global mute alone.
     */
    override fun setMuted(muted: Boolean) {

        writeLog("editor_mute_clicked", eventParams { put("mute", muted) })

        this.muted = muted
        val playerVolume = if (!muted && !presenter.audioSettings.originalSoundMuted) 1.0f else 0.0f
        val muteTextRes = if (muted) R.string.unmute else R.string.revert
        val muteIconDrawable = if (muted) R.drawable.ic_undo else R.drawable.ic_mute
        player?.volume = playerVolume
        audioPlayer?.volume = (if (muted) 0.0f else 1.0f)
        muteText.setText(muteTextRes)
        muteIcon.setImageResource(muteIconDrawable)
    }

    override fun onPauseClicked() {
        writeLog("editor_pause_clicked")

        // Flipping pause runs togglePlayback through the property observer.
        pause = !pause
    }

    private fun togglePlayback() {
        if (pause) {
            // The preview image appears only on the timeline (no current segment), not while a
            // segment is being edited.
            if (currentSegment == null) {
                texture.showPreview(true)
            }
            player?.playWhenReady = false
            audioPlayer?.playWhenReady = false
            if (!sourcePrepared) {
                // With no current segment the method returns here. The progress timer then keeps
                // running and no -1 index is sent.
                val segment = currentSegment ?: return
                // Loads only the current segment in place of the looping multi-segment source, so
                // seeks while trimming stay within that segment.
                player?.prepare(segment.toMediaSource())
                sourcePrepared = true
            }
            scheduledFuture?.cancel(false)
            // Sending -1 resets distinctUntilChanged, so the next real index passes through even
            // if it matches the previous one.
            selectedIndexEventsSubject.onNext(-1)
        } else {
            texture.hidePreview(true)
            player?.playWhenReady = true
            audioPlayer?.playWhenReady = true
            // Playback restarts the progress poller, which the pause branch cancelled.
            startProgressTimer()
        }
    }

    private fun pausePlayers() {
        player?.playWhenReady = false
        audioPlayer?.playWhenReady = false
    }

    private fun reloadPlayback() {
        // The video player is rebuilt first, then the audio, then polling restarts, and finally
        // the timeline's progress indicator is reset so it matches the restarted players.
        prepareSegmentPlayer()
        prepareAudioPlayer()
        startProgressTimer()

        coubFragment.resetPlaybackProgress()
    }

    private fun prepareSegmentPlayer() {
        val mediaSources = ArrayList<MediaSource>()
        // The current mode decides which segments play, for example all of them on the timeline.
        // They are kept in playingSegments for index mapping.
        val toPlay = scope.segmentsToPlay(this)
        playingSegments = toPlay
        for (source in toPlay) {
            mediaSources.add(source.createMediaSource())
        }

        val concatenatedSource = ConcatenatingMediaSource(*mediaSources.toTypedArray())
        // Concatenation plays the segments back to back, and looping repeats the sequence
        // indefinitely.
        val loopingSource = LoopingMediaSource(concatenatedSource)

        player?.setVideoListener(object : SimpleExoPlayer.VideoListener {
            override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
                // The texture is resized to the decoded video size and rotation whenever the
                // player reports them.
                texture.setSize(width, height, unappliedRotationDegrees)
            }

            override fun onRenderedFirstFrame() {
            }
        })
        texture.clear()
        texture.hidePreview(false)

        // Clears the last index so distinctUntilChanged lets the first index of the new source
        // through.
        selectedIndexEventsSubject.onNext(-1)

        player?.setVideoTextureView(texture.getTexture())
        player?.prepare(loopingSource)
        player?.playWhenReady = true
        // The newly prepared source is the full looping one, so the next pause must prepare the
        // single segment again.
        sourcePrepared = false

        // Frees the overlay flag so the next seek can load a shadow frame.
        shadowFrameBusy.set(false)
    }

    private fun prepareAudioPlayer() {
        // Without an imported track no audio player is built; the existing one is left as it is.
        val path = presenter.audioSettings.path ?: return
        val audioUri = Uri.fromFile(File(path))

        val audioExtractorMediaSource: MediaSource = audioSource
                ?: ExtractorMediaSource(audioUri, dataSourceFactory, extractorsFactory, null, null)
        // Clipping applies only when both bounds are set (not the Int.MIN_VALUE default);
        // milliseconds become microseconds. For example, 1500 and 4999 become 1,500,000 and
        // 4,999,000.
        val clippedSource: MediaSource = if (audioStart >= 0 && audioEnd >= 0) {
            ClippingMediaSource(audioExtractorMediaSource,
                    TimeUnit.MILLISECONDS.toMicros(audioStart.toLong()),
                    TimeUnit.MILLISECONDS.toMicros(audioEnd.toLong()))
        } else {
            audioExtractorMediaSource
        }

        val loopingSource = LoopingMediaSource(clippedSource)

        // A new player is created on every reload after the old one is released, and its volume
        // follows the global mute.
        audioPlayer?.release()
        audioPlayer = ExoPlayerFactory.newSimpleInstance(this, DefaultTrackSelector())
        audioPlayer?.volume = (if (muted) 0.0f else 1.0f)
        audioPlayer?.prepare(loopingSource)
        audioPlayer?.playWhenReady = true
    }

    private fun startProgressTimer() {
        scheduledFuture?.cancel(false)
        // Runs the poller at once and then 10 ms after each run finishes, not at fixed clock
        // ticks.
        scheduledFuture = executor.scheduleWithFixedDelay(progressUpdater, 0L, 10L, TimeUnit.MILLISECONDS)
    }

    override fun addSegment(source: EditorSource, index: Int) {
        // The range starts at 0 and its length comes from calculateDuration, so the first source
        // is capped at 8000 and later ones fit the remaining budget.
        addSourceRange(source, index, 0, calculateDuration(source))
    }

    /**
     * String.format is called without a Locale for the per-index destination path.
     */
    @SuppressLint("DefaultLocale")
    override fun addSourceRange(source: EditorSource, index: Int, start: Int, end: Int) {
        // Playback is paused while a new source downloads.
        pause = true

        val segmentDuration = end - start

        val dest = String.format(EditorPaths.segmentPathPattern(), index)

        // The timeline entry is added before the download starts, so progress callbacks have an
        // entry to update.
        coubFragment.addSegmentWhenResumed(dest, segmentDuration, source)

        val data = VideoDownloader.FileGrabberData(Uri.parse(source.videoUrl), dest)
        // Sources starting with http use the String constructor of FileGrabberData; anything else
        // is passed in as a parsed Uri.
        val fileGrabberData = if (source.videoUrl.startsWith("http")) VideoDownloader.FileGrabberData(source.videoUrl, dest) else data
        addSourceSegment(source, start, end, fileGrabberData)

        presenter.onSegmentAdded()
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
        // shutdownNow stops the polling thread; both players are released after the coroutine job
        // is cancelled.
        executor.shutdownNow()
        player?.release()
        audioPlayer?.release()
    }

    override fun onPause() {
        super.onPause()
        // Unbinds only when a connection was made. The IllegalArgumentException that Android
        // throws for an unregistered connection is ignored.
        if (uploadService != null && uploadBound) {
            try {
                unbindService(uploadConnection)
            } catch (ignored: IllegalArgumentException) {
            }
        }
        // Pausing through the property also cancels the progress timer.
        pause = true
    }

    override fun onResume() {
        super.onResume()
        // Resuming sets pause to false, which restarts both players and the poller; segments are
        // then refreshed from the presenter.
        pause = false
        presenter.refreshSegments()
    }

    override fun onSegmentClicked(videoFile: String) {
        val segment = findSegmentByPath(videoFile) ?: return

        // The cached fragment is used if it is still alive; otherwise a new one is built for the
        // clicked segment.
        val sr = segmentFragments[segment]
        val fragment = sr?.get() ?: CutterFragment.newInstance(videoFile, segment)

        val existedFragment = supportFragmentManager.findFragmentByTag(videoFile)
        // A fragment already registered under the path's tag is shown; otherwise the cached or new
        // one is added.
        if (existedFragment == null)
            addSegmentFragment(videoFile, fragment)
        else
            showFragment(existedFragment)
        onSegmentShown(segment)
    }

    private fun showFragment(fragment: Fragment) {
        currentFragment = fragment
        // Shows the chosen fragment and hides the timeline, recording it for onSegmentsCleared.
        supportFragmentManager.beginTransaction()
                .show(fragment)
                .hide(coubFragment)
                .commit()
    }

    private fun addSegmentFragment(dest: String, fragment: CutterFragment) {
        // Re-caches the fragment under its segment and adds it tagged by path so later clicks find
        // it.
        segmentFragments[findSegmentByPath(dest)] = SoftReference(fragment)
        supportFragmentManager.beginTransaction()
                .add(R.id.content_frame, fragment, dest)
                .hide(coubFragment)
                .commit()
    }

    override fun showCreate() {
        // The request code is matched in onActivityResult, where the returned source is loaded.
        startActivityForResult(Intent(this, CreateActivity::class.java), 666)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // A missing intent or extra is ignored silently.
        if (requestCode == 666 && resultCode == Activity.RESULT_OK) {
            if (intent == null) return

            val uri = intent.getParcelableExtra<EditorSource>("extra_uri") ?: return
            presenter.loadSource(uri)
        }

        // Request code 0 belongs to showAddMusic's picker; the presenter imports the chosen audio.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            presenter.importAudioFromIntent(intent)
        }
    }

    override fun showAddMusic() {
        writeLog("editor_add_music_clicked")

        // Opens the system content picker filtered to audio types.
        val intent = Intent()
        intent.type = "audio/*"
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(intent, 0)
    }

    private fun dismissProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun hideMusicControls() {
        musicIcon.setImageResource(R.drawable.ic_music)
        musicText.setText(R.string.dialog_add_music)
        dismissProgressDialog()
        reloadPlayback()
    }

    /**
     * The cached audio source is cleared so reloadPlayback builds one from the newly imported
     * file.
     */
    override fun onMusicLoaded() {
        musicIcon.setImageResource(R.drawable.ic_check)
        musicText.setText(R.string.accept)
        pausePlayers()
        audioSource = null
        reloadPlayback()
    }

    override fun refreshTimeline() {
        // Shows decoding progress, closes the dialog on completion or error, and opens the audio
        // editor only on completion.
        val observer = object : Observer<Int> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(progress: Int) {
                showProgress(progress)
            }

            override fun onError(e: Throwable) {
                writeLog("editor_decoding_audio_error", e.message ?: "")
                dismissProgressDialog()
                Toast.makeText(this@EditorActivity, "Error " + e.message, Toast.LENGTH_LONG).show()
            }

            override fun onComplete() {
                dismissProgressDialog()
                showAudioEditor()
            }
        }
        presenter.progressSubject()
                .takeUntil(waitOnDestroy())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showProgress(0) }
                .subscribe(observer)
    }

    override fun refreshPlayback() {
        audioEditorFragment.refresh()
    }

    private fun showAudioEditor() {
        // Nothing happens until a sound file has been decoded. The audio editor and the waveform
        // preview both start from the presenter's stored selection.
        soundFile?.let { mSoundFile ->
            audioEditorFragment.setSoundFile(mSoundFile, presenter.audioSettings.selection)
            showFragment(audioEditorFragment)

            onAudioEditorShown()

            // Waveform height equals screen width divided by the current aspect ratio; with a
            // 1080-wide screen and ratio 1 this is 1080.
            val height = computeHeight(aspectRatio).toInt()
            waveformPreview.setWaveformHeight(height)
            waveformPreview.setSoundFile(mSoundFile, presenter.audioSettings.selection)
        }
    }

    override fun showProgress(progress: Int) {
        // Creates the dialog only once per session; dismissProgressDialog clears it so the next
        // call builds a fresh one.
        if (progressDialog == null) {
            val dialog = ProgressDialog(this, R.style.AlertDialog)
            dialog.setCancelable(false)
            dialog.setMessage(getString(R.string.processing_audio))
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            // Null formats hide the numeric and percentage labels, leaving only the bar and the
            // centred message.
            dialog.setProgressNumberFormat(null)
            dialog.setProgressPercentFormat(null)
            dialog.show()

            val message: TextView = dialog.findViewById(android.R.id.message)
            message.gravity = Gravity.CENTER
            progressDialog = dialog
        }

        progressDialog?.let {
            it.progress = progress
            // A value of 0 shows an indeterminate bar; any other value shows determinate progress.
            it.isIndeterminate = progress == 0
        }
    }

    private fun onSegmentShown(segment: EditorSegment) {
        writeLog("editor_segment_shown")
        currentSegment = segment
        // Switching to SEGMENT mode also triggers a playback reset through the merge set up in
        // onCreate.
        scopeEvents.onNext(EditMode.SEGMENT)

        // The neighbours' edge frames are extracted in the background so overlays are ready when
        // trimming starts.
        val previous = segments.previousItem(currentSegment)
        val next = segments.nextItem(currentSegment)
        extractLeftShadowFrame(previous)
        extractRightShadowFrame(next)
    }

    private fun onCoubShown() {
        writeLog("editor_coub_shown")
        currentSegment = null
        scopeEvents.onNext(EditMode.COUB)
    }

    private fun onAudioEditorShown() {
        writeLog("editor_audio_editor_shown")
        scopeEvents.onNext(EditMode.AUDIO)
    }

    private fun calculateDuration(source: EditorSource): Int {
        // The first segment is capped at 8000. Later ones get what is left of 10000; with 7000
        // already used, a 5000 source gets 3000.
        return if (!segmentAdded) clampDuration(source.duration) else Math.min(10000 - totalDuration, source.duration)
    }

    private fun findSegmentByPath(videoFile: String): EditorSegment? {
        return segments.find { it.sourcePath == videoFile }
    }

    override fun showTooShortWarning() {
        // Each warning state animates the bottom bars with a slide transition before changing
        // their visibility.
        TransitionManager.beginDelayedTransition(include, SlideAnimator().also { it.duration = resources.getInteger(R.integer.mid_animation_duration).toLong() })
        coubBottomBar?.visibility = View.VISIBLE
        segmentBottomBar?.visibility = View.GONE
        audioEditorBottomBar?.visibility = View.GONE
        tapToTrimHint?.visibility = View.VISIBLE
        nextButton?.visibility = View.VISIBLE
    }

    override fun showTooLongWarning() {
        TransitionManager.beginDelayedTransition(include, SlideAnimator().also { it.duration = resources.getInteger(R.integer.mid_animation_duration).toLong() })
        coubBottomBar?.visibility = View.GONE
        segmentBottomBar?.visibility = View.VISIBLE
        audioEditorBottomBar?.visibility = View.GONE
        tapToTrimHint?.visibility = View.INVISIBLE
        nextButton?.visibility = View.INVISIBLE
    }

    override fun showBothWarnings() {
        TransitionManager.beginDelayedTransition(include, SlideAnimator().also { it.duration = resources.getInteger(R.integer.mid_animation_duration).toLong() })
        coubBottomBar?.visibility = View.GONE
        segmentBottomBar?.visibility = View.GONE
        audioEditorBottomBar?.visibility = View.VISIBLE
        tapToTrimHint?.visibility = View.INVISIBLE
        nextButton?.visibility = View.INVISIBLE
    }

    // Shortens the last segment longer than a second by one second, then adds the given segment.
    override fun shortenLastSegmentAndAdd(segment: SegmentSource?) {
        // last throws NoSuchElementException when no segment is longer than 1000.
        val longSegment = segments.last { it.duration > 1000 }
        val start = longSegment.startMs
        // For example, a segment covering 2000 to 7000 becomes 2000 to 6000, freeing 1000 for the
        // new segment.
        val end = longSegment.endMs - 1000
        val index = segments.indexOf(longSegment)
        val shortened = EditorSegment(longSegment.sourcePath, longSegment.editorSource, start, end, dataSourceFactory)
        shortened.volume = longSegment.volume
        // Replacing the entry fires a list change, which saves and normalizes the list and resets
        // playback.
        segments[index] = shortened

        // The cached trimming fragment, if still alive, is moved to the new bounds so it matches
        // the list.
        segmentFragments[longSegment]?.get()?.let {
            it.setStart(start)
            it.setEnd(end)
        }

        coubFragment.updateSegmentDuration(shortened.sourcePath, shortened.duration)
        durationEvents.onNext(totalDuration)
        // The new segment is added through the presenter only after room has been made.
        presenter.addSegment(segment)
    }

    override fun onSegmentMoved(start: Double, end: Double, position: Int) {
        writeLog("editor_segment_trimmed")

        tooltipLayout.dismiss()
        currentSegment?.let {
            val current: Int = segments.indexOf(currentSegment)
            // Handle positions are floored and the right edge is capped at the source length. For
            // example, 1234.7 and 5000.9 with durationMs 4800 give 1234 and 4800.
            val left = floor(start).toInt()
            val right = if (floor(end) > it.durationMs) it.durationMs else floor(end).toInt()
            val newSegment = EditorSegment(it.sourcePath, it.editorSource, left, right, dataSourceFactory)

            newSegment.volume = it.volume
            currentSegment = newSegment

            segments[current] = newSegment

            // The segment keeps its original volume and replaces the current segment both in the
            // field and in the list. The timeline length is updated from position.
            coubFragment.updateSegmentDuration(newSegment.sourcePath, position)
            durationEvents.onNext(totalDuration)
        }
    }

    override fun onTouchStateChanged2(touching: Boolean, view: View,
                                      position: Int, duration: Int) {
        // The displayed duration follows the drag live, before any segment is replaced.
        durationEvents.onNext(duration)
        if (touching) {
            tooltipLayout.show(view, StringUtils.formatTime(position))
            tooltipLayout.showTooltip()
        } else {
            tooltipLayout.hideTooltip(view, StringUtils.formatTime(position))
            tooltipLayout.hide()
        }
        // The touching flag doubles as the left/right choice for the shadow frame overlay.
        seekAndPreview(position, touching)
    }

    override fun onViewsSwapped2(leftEdge: View, rightEdge: View, position: Int) {
        tooltipLayout.show(leftEdge, StringUtils.formatTime(position))
        // After the handles swap, the view seeks to the new position and uses the left overlay.
        setSegmentProgress(position)
    }

    override fun onRangeChanged(start: Double, end: Double, position: Int) {
        writeLog("editor_audio_trimmed")

        tooltipLayout.dismiss()
        audioStart = floor(start).toInt()
        // The end is floored and reduced by one; for example, 4000.6 becomes 3999.
        audioEnd = floor(end).toInt() - 1
        // Together with the two property assignments above, this emits three resets in a row; each
        // one rebuilds the players.
        resetEvents.onNext(Unit)
        waveformContainer.visibility = View.GONE
    }

    override fun onTouchStateChanged(touching: Boolean,
                                     view: View, position: Int, duration: Int) {

        if (touching) {
            tooltipLayout.show(view, DurationText(position, true))
            tooltipLayout.showTooltip()
        } else {
            tooltipLayout.hideTooltip(view, DurationText(position, true))
            tooltipLayout.hide()
        }

        // The waveform preview is shown and follows the handle position while the user drags.
        waveformContainer.visibility = View.VISIBLE
        waveformPreview.setSelection(position)
    }

    override fun onViewsSwapped(leftEdge: View, rightEdge: View, position: Int) {

        tooltipLayout.show(leftEdge, DurationText(position, true))

        waveformContainer.visibility = View.VISIBLE
        waveformPreview.setSelection(position)
    }

    private fun setSegmentProgress(position: Int) {
        seekAndPreview(position, true)
    }

    private fun seekAndPreview(position: Int, left: Boolean) {
        // Seeking pauses playback first; the pause branch may also load the single current
        // segment.
        pause = true
        player?.seekTo(position.toLong())

        // An overlay loads only when the feature is on and no overlay load has run since the last
        // playback rebuild.
        if (shadowFrameEnabled && !shadowFrameBusy.get()) {
            setShadowFrame(left)
        }
    }

    private fun setShadowFrame(left: Boolean) {
        shadowFrameBusy.set(true)

        val path = if (left) leftShadowFramePath else rightShadowFramePath

        // The PNG is decoded on the IO dispatcher, and the result is awaited on the main thread
        // before it is set on the texture.
        val task = async(Dispatchers.IO) { BitmapFactory.decodeFile(path) }
        launch {
            texture.setShadowFrame(task.await())
        }
    }

    override fun onSegmentsCleared() {
        // commitAllowingStateLoss lets this run even after state has been saved, so the timeline
        // is shown even when called late.
        val transaction = supportFragmentManager.beginTransaction()
        transaction.show(coubFragment)
        currentFragment?.let { transaction.hide(it) }
        transaction.commitAllowingStateLoss()
        onCoubShown()
    }

    private fun addSourceSegment(source: EditorSource, start: Int, end: Int,
                                 data: VideoDownloader.FileGrabberData) {
        // Download progress updates the timeline entry. Success turns the file into a segment, and
        // failure only logs the error and shows a toast.
        VideoDownloader.grabFile(this, data, object : EmptyCallback() {
            override fun onProgress(p: String?) {
                super.onProgress(p)
                tapToTrimHint?.setText(R.string.processing_audio)
            }

            override fun onSuccess(dest: String, id: String) {
                addSegment(SegmentInfo(source, dest, start, end))
                tapToTrimHint?.setText(R.string.tap_to_trim)
            }

            override fun onError(e: Exception?) {
                writeLog("editor_download_error", eventParams { put("error", e?.message ?: "") })
                Toast.makeText(this@EditorActivity, "Error " + e?.message, Toast.LENGTH_LONG).show()
            }

            override fun onProgress(progress: Float) {
                coubFragment.setSegmentProgress(data.dest, progress)
            }
        })
    }

    private fun addSegment(info: SegmentInfo) {
        // Emission is cut off by the takeUntil trigger, so a download that finishes after the
        // trigger adds nothing.
        Observable.just(info).takeUntil(waitOnDestroy())
                .subscribe { addSegmentStatic(it) }
    }

    private fun addSegmentStatic(info: SegmentInfo) {
        val source = info.editorSource
        val dest = info.dest
        val startMs = info.startMs
        val endMs = info.endMs

        val segment = EditorSegment(dest, source, startMs, endMs, dataSourceFactory)
        // The new segment's volume is derived from the total duration including it, as computed by
        // the presenter.
        var sum = 0
        for (existing in segments) {
            sum += existing.duration
        }
        val lengthWithSegment = sum + segment.duration

        segment.volume = presenter.clampedLength(segment, lengthWithSegment)
        val fragment = CutterFragment.newInstance(dest, segment)

        // The fragment is added hidden and tagged with the file path, ready for onSegmentClicked
        // and progress updates.
        supportFragmentManager.beginTransaction()
                .add(R.id.content_frame, fragment, dest)
                .hide(fragment)
                .commit()

        segmentFragments[segment] = SoftReference(fragment)

        // Adding to the list triggers onSegmentsChanged and a playback reset; segmentAdded then
        // changes how calculateDuration budgets later sources.
        segments.add(segment)
        segmentAdded = true

        // Marks the segment's timeline entry as fully loaded.
        coubFragment.setSegmentProgress(dest, 100f)
    }

    override fun confirmExit() {
        // Drafts save silently and leave; new sessions ask whether to save or discard, and both
        // choices clear the editor folder.
        if (draft) {
            presenter.saveSegments(segments)
            presenter.clearEditorFolder()
            finish()
            return
        }

        ThemedAlertDialog.Builder(this, R.style.AlertDialog)
                .setTitle(getString(R.string.dialog_title_current_segment))
                .setMessage(getString(R.string.exit_editor))
                .setPositiveButton(getString(R.string.dialog_save)) { _, _ ->
                    presenter.saveSegments(segments)
                    presenter.clearEditorFolder()
                    finish()
                }
                .setNegativeButton(getString(R.string.dont_save)) { _, _ ->
                    presenter.discardDraft()
                    presenter.clearEditorFolder()
                    finish()
                }
                .setNeutralButton(getString(R.string.dialog_cancel)) { _, _ -> }
                .show()
    }

    override fun onBackPressed() {
        // What back does depends on the current edit mode.
        scope.onBackPressed(this)
    }

    override fun onUploadRequested() {
        // Any segment of 120 or less blocks upload and shows the warning dialog instead of binding
        // the service.
        val tooShort = segments.any { segment -> segment.duration <= 120 }

        if (!tooShort) {
            bindService(Intent(this, CoubUploadService::class.java), uploadConnection, Context.BIND_AUTO_CREATE)
        } else {
            showBothWarningsDialog()
        }
    }

    private fun showBothWarningsDialog() {
        ThemedAlertDialog.Builder(this, R.style.AlertDialog)
                .setTitle(getString(R.string.dialog_title_current_segment))
                .setMessage(getString(R.string.dialog_both_warnings))
                .setPositiveButton(getString(R.string.dialog_yes)) { _, _ -> }
                .show()
    }

    private fun publishCoub() {
        // Segments are converted in list order. Upload happens only if the service is still bound
        // when this runs.
        val publishSegments = segments
                .map { it.toPublishSegment() }

        uploadService?.let {
            val audioData = AudioData(presenter.audioSettings.path, muted,
                    presenter.audioSettings.title, audioStart, audioEnd)
            it.upload(publishSegments.toTypedArray(), audioData)
            startPublishActivity()
        }
    }

    private fun startPublishActivity() {
        val intent = Intent(this, EditCoubActivity::class.java)
        val analyticsParams: AnalyticsEventBuilder = eventParams {
            put("segment_count", segments.size)
            put("soundEditAttributes", if (audioSource != null) "extSound" else "builtInSound")
            put("mute", muted)
            // durationEvents always has a value because of its default of 0.
            put("length", durationEvents.value!!)
            put("isDraft", draft)
        }
        intent.putExtra("com.evnelor.android.ui.extra.COUB_ANALYTICS_PARAMS", analyticsParams.build() as Serializable)
        startActivity(intent)

        writeLog("editor_publishBtn_clicked", analyticsParams)
    }

    /**
     * Maps the poller's running index onto the playing list; for example, index 5 with 3 segments
     * gives 2. A negative index or an empty or unset list returns null.
     */
    fun getSelectedIndex(index: Int): Int? {
        val current = playingSegments ?: return null
        if (index < 0) return null
        val segmentsSize = current.size
        if (segmentsSize == 0) return null

        return index % segmentsSize
    }

    private fun computeHeight(ratio: Float): Float {
        // Screen width divided by ratio; a smaller ratio gives a taller result.
        return Utils.screenWidth(applicationContext) / ratio
    }

    private fun clampDuration(duration: Int): Int {
        // Caps a duration at 8000; for example, 12000 becomes 8000 and 5000 stays 5000.
        return if (duration > 8000) 8000 else duration
    }
}
