/*
 * Shows a single coub inside a bottom sheet, either as a page or as a fullscreen player, picked by
 * the "feedMode" intent extra. onCreate either shows a coub handed over through the companion's
 * static slot or asks SingleCoubViewModel to load one by id or permalink. The view model's data,
 * state, error and deleted streams, wired in bindViewModel, then fill the view, animate the sheet
 * and close the screen. initViews must set feedMode before coubView is first read, because the
 * lazy view is built from it. Hiding the sheet, a load error or a deletion each finishes the
 * activity.
 */
package com.evnelor.android.singleCoub

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import com.evnelor.android.databinding.ActivitySingleCoubBinding
import com.evnelor.android.ui.coubCard.CoubFullScreen
import com.evnelor.android.ui.coubCard.CoubPage
import com.evnelor.android.ui.coubCard.CoubView
import app.feed3.FeedMode
import app.feed3.FeedView
import com.evnelor.core.model.CoubVO
import com.evnelor.core.model.CoubVOBase
import com.evnelor.core.repository.CoubRepository
import com.evnelor.core.repository.SmartFeedRepository
import com.google.android.material.bottomsheet.BottomSheetBehavior
import javax.inject.Inject
import animation.animateBottomSheet
import base.BaseActivity
import io.reactivex.functions.Consumer
import header.SingleCoubHeaderItem
import app.evnelor.VideoCacheManager
import app.evnelor.VideoPlayerController
import app.popup2.Popup
import request.MyChannelChatMemberEntity
import app.resources2.OrientationLocker
import app.resources2.setKeepScreenOn
import app.ui.getOrientation
import app.ui.makeVisible
import app.ui.setGone
import app.base2.BaseViewModel

class SingleCoubActivity : BaseActivity<SingleCoubViewModel>(), FeedView {
    /**
     * Sends every load error to onLoadError, which reports it through the base consumer and then
     * closes the screen.
     */
    override val errorConsumer: Consumer<Throwable>
        get() = Consumer { onLoadError(it) }

    @Inject lateinit var coubRepository: CoubRepository
    @Inject lateinit var smartFeedRepository: SmartFeedRepository
    @Inject lateinit var coubPlayer: VideoPlayerController
    @Inject lateinit var coubLoader: VideoCacheManager
    @Inject lateinit var orientationManager: OrientationLocker
    private val viewBinding: ActivitySingleCoubBinding by viewBinding(ActivitySingleCoubBinding::bind)
    private val singleCoubViewModel: SingleCoubViewModel by viewModels()
    override val layoutId = R.layout.activity_single_coub
    private lateinit var feedMode: FeedMode
    override val headerItems = listOf(SingleCoubHeaderItem(this))

    override fun getViewModel() = singleCoubViewModel
    override fun attachViewModel(viewModel: BaseViewModel) = bindViewModel(viewModel as SingleCoubViewModel)
    /**
     * Built on first access from feedMode and reused afterwards. Reading it before feedMode is
     * assigned throws, since feedMode is lateinit. Any mode other than COUB_PAGE or FULLSCREEN
     * throws IllegalArgumentException.
     */
    private val coubView: CoubView by lazy {
        when (feedMode) {
            FeedMode.COUB_PAGE ->
                CoubPage(this, null, 0)
                    .withSmartFeedRepository(smartFeedRepository)
                    .setDependencies(coubRepository, coubPlayer, coubLoader)
            FeedMode.FULLSCREEN ->
                CoubFullScreen(this, null, 0)
                    .withSmartFeedRepository(smartFeedRepository)
                    .setDependencies(coubRepository, coubPlayer, coubLoader)
            else -> throw java.lang.IllegalArgumentException("Must be either COUB_PAGE or FULLSCREEN")
        }
    }

    override fun initViews() {
        // Throws if the extra is missing, because the cast is to a non-null FeedMode. Both
        // companion intent builders set this extra.
        feedMode = intent.getSerializableExtra("feedMode") as FeedMode
        applyOrientation()
        coubView.setTimelineType("singleCoub")
        viewBinding.container.addView(coubView)
        setupBottomSheet()
        if (intent.getBooleanExtra("processingStarted", false)) {
            Popup.showPopup(this, Popup.CoubProcessing)
        }
    }

    private fun applyOrientation() {
        val isFullscreen = feedMode == FeedMode.FULLSCREEN
        // The screen is kept on only in FULLSCREEN mode while getOrientation() is not 1.
        setKeepScreenOn(isFullscreen && getOrientation() != 1)
        if (isFullscreen) {
            orientationManager.lockOrientation(this, 2)
        } else {
            orientationManager.lockOrientation(this, 1)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Runs again so the orientation lock and keep-screen-on flag follow the new configuration.
        applyOrientation()
    }

    /**
     * The base loading hooks are mapped onto playback: showing loading starts the player, and
     * hiding it pauses.
     */
    override fun showLoading() = coubView.playIfDone()
    override fun hideLoading() = coubView.pausePlayer()

    private fun bindViewModel(viewModel: SingleCoubViewModel) {
        // The data, state and error observers all read from the same coubState holder, so one load
        // drives the view, the sheet and the error exit.
        observe(viewModel.coubState.getData(), coubCallback)
        observe(viewModel.coubState.getState(), sheetStateCallback)
        observe(viewModel.coubState.getError(), errorConsumer)
        observe(viewModel.deletedState.getData(), deletedCallback)
    }

    val coubCallback: Consumer<CoubVO>
        get() = Consumer { onCoubLoaded(it) }
    val deletedCallback: Consumer<Boolean>
        get() = Consumer { onDeletedChanged(it) }
    private fun onCoubLoaded(coub: CoubVO) {
        coubView.setCoub(coub)
        // Starts playback once the coub is set, through the showLoading mapping.
        showLoading()
    }

    private fun onDeletedChanged(isDeleted: Boolean) {
        if (isDeleted) finish()
    }

    private fun onLoadError(t: Throwable) {
        super.errorConsumer.accept(t)
        finish()
    }

    val sheetStateCallback: Consumer<MyChannelChatMemberEntity.LoadState?>
        get() = Consumer { onSheetStateChanged(it) }
    /**
     * LOADING hides the coub and expands the sheet to height 48. SUCCESS shows the coub and
     * collapses the sheet. Any other state, including null, only collapses the sheet, so a coub
     * hidden during LOADING stays hidden.
     */
    private fun onSheetStateChanged(state: MyChannelChatMemberEntity.LoadState?) {
        when (state) {
            MyChannelChatMemberEntity.LoadState.LOADING -> {
                setGone(coubView)
                viewBinding.bottomSheet.animateBottomSheet(isExpanded = true, height = 48)
            }
            MyChannelChatMemberEntity.LoadState.SUCCESS -> {
                makeVisible(coubView)
                viewBinding.bottomSheet.animateBottomSheet(isExpanded = false)
            }
            else -> {
                viewBinding.bottomSheet.animateBottomSheet(isExpanded = false)
            }
        }
    }

    private fun setupBottomSheet() {
        val sheetBehavior = BottomSheetBehavior.from(viewBinding.bottomSheet)
        // The sheet opens expanded. With skipCollapsed set, dragging it down goes straight to
        // STATE_HIDDEN, and that finishes the activity.
        sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        sheetBehavior.skipCollapsed = true
        sheetBehavior.isHideable = true
        sheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    finish()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.anim_slide_in_bottom, 0)
        // The slot is cleared before use, so a recreated activity does not reuse the coub. The
        // return skips the view-model load, which also leaves the view model without a coubId or
        // permalink to match against.
        pendingCoub?.let {
            pendingCoub = null
            coubView.setCoub(it)
            return
        }
        // On recreation, an intent built by createIntentForCoub has no coubId, so the permalink
        // branch runs with the value saved in onSaveInstanceState.
        if (intent.hasExtra("coubId")) {
            singleCoubViewModel.loadCoubById(intent.getIntExtra("coubId", 0))
        } else {
            // Prefers the intent extra and falls back to saved state; a null from both is passed
            // on unchanged.
            val permalink = intent.getStringExtra("extra_coub_permalink")
                ?: savedInstanceState?.getString("extra_coub_permalink")
            singleCoubViewModel.loadCoubByPermalink(permalink)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val savedCoub: CoubVOBase? = coubView.coub
        // Stores the current coub's permalink, or null if no coub is set, for the permalink branch
        // of onCreate.
        outState.putString("extra_coub_permalink", savedCoub?.permalink)
    }

    companion object {
        // Coub handed over by createIntentForCoub and consumed once in onCreate
        private var pendingCoub: CoubVO? = null

        /**
         * Always opens in COUB_PAGE mode, and the coub is loaded by id in onCreate.
         */
        fun createIntent(context: Context, coubId: Int): Intent = Intent(context, SingleCoubActivity::class.java)
            .putExtra("feedMode", FeedMode.COUB_PAGE)
            .putExtra("coubId", coubId)

        fun createIntentForCoub(context: Context, coub: CoubVO, feedMode: FeedMode): Intent {
            // Static hand-off: a second call before the activity's onCreate replaces the first
            // coub.
            pendingCoub = coub
            return Intent(context, SingleCoubActivity::class.java)
                .putExtra("feedMode", feedMode)
        }
    }
}
