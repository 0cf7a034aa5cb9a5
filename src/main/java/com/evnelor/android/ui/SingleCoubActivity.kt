/*
 * Shows one coub inside a bottom sheet, as a CoubPage or a CoubFullscreen depending on the
 * "feedMode" extra. The coub is not placed in the intent: createIntent stores it in the static
 * pendingCoub, and onCreate reads it from there. onDestroy clears pendingCoub only when the screen
 * is finishing and the stored coub is still the one it showed. Playback follows the lifecycle:
 * onPause and pausePlayback destroy the player, and onResume and onCallEnded call pauseIfDone.
 */
package com.evnelor.android.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import com.evnelor.android.R
import com.evnelor.android.ui.coubCard.CoubFullscreen
import com.evnelor.android.ui.coubCard.CoubPage
import com.evnelor.android.ui.coubCard.CoubView
import com.evnelor.core.model.CoubVO
import com.google.android.material.bottomsheet.BottomSheetBehavior

import unnamed.FeedMode
import unnamed.ResourceIds
import unnamed.buildIntent
import unnamed.lockLandscape
import unnamed.lockPortrait

class SingleCoubActivity : CommonCoubViewActivity() {

    /**
     * Assigned in onCreate, and every playback and lifecycle callback below depends on it.
     */
    private lateinit var coubView: CoubView

    /**
     * Records the coub this instance took from pendingCoub, so onDestroy can compare the two by
     * identity.
     */
    private var shownCoub: CoubVO? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.screen_single_coub)
        this.overridePendingTransition(R.anim.anim_slide_in_bottom, 0)

        val behavior = BottomSheetBehavior.from(findViewById<FrameLayout>(ResourceIds.ViewIds.bottomSheet))
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Skipping the collapsed state means a downward drag goes straight to hidden, and the
        // callback below finishes the activity when that happens.
        behavior.isSkipCollapsed = true
        behavior.isHideable = true
        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    finish()
                }
            }
        })
        // If the extra is missing, the cast throws. Any mode other than the two handled here
        // reaches the else branch and throws IllegalArgumentException.
        val feedMode = intent.getSerializableExtra("feedMode") as FeedMode
        coubView = when (feedMode) {
            FeedMode.COUB_PAGE -> CoubPage(this)
            FeedMode.FULLSCREEN -> CoubFullscreen(this)
            else -> throw IllegalArgumentException("Must be either COUB_PAGE or FULLSCREEN")
        }
        // The pending coub is kept until this screen finishes, so a recreated activity shows it again
        val coub = pendingCoub
        shownCoub = coub
        coubView.setCoub(coub)

        val bsContainer = findViewById<FrameLayout>(ResourceIds.ViewIds.bottomSheet)
        bsContainer.addView(coubView)

        // Fullscreen playback locks to landscape, and the page view locks to portrait.
        if (feedMode == FeedMode.FULLSCREEN) {
            setFullScreen(true)
            lockLandscape()
        } else {
            setFullScreen(false)
            lockPortrait()
        }
    }

    override fun onCallEnded() {
        coubView.pauseIfDone()
    }

    override fun pausePlayback() {
        coubView.destroyPlayer()
    }

    override fun onVolumeKeyPressed() {
        coubView.pausePlayer()
    }

    override fun onPause() {
        super.onPause()
        coubView.destroyPlayer()
    }

    override fun onResume() {
        super.onResume()
        coubView.pauseIfDone()
    }

    override fun onDestroy() {
        super.onDestroy()
        // During a configuration change the coub is kept so the recreated activity can show it.
        // The identity check leaves alone a different coub stored by a newer createIntent call.
        if (isFinishing && pendingCoub === shownCoub) {
            pendingCoub = null
        }
    }

    override val screenName: String
        get() = "singleCoubActivity"

    companion object {

        /**
         * Static state shared by all instances, which outlives any single activity.
         */
        private var pendingCoub: CoubVO? = null

        fun createIntent(context: Context, coub: CoubVO, feedMode: FeedMode): Intent {
            // This must run before the activity's onCreate. A second call made before then
            // replaces the first coub.
            pendingCoub = coub
            return buildIntent(context, SingleCoubActivity::class.java, "feedMode" to feedMode)
        }
    }
}
