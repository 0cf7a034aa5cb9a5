/*
 * Base MVP activity that keeps the screen on while resumed, styles the system bars on create and
 * drives slide transitions. applyTransition maps a TransitionType to a pair of slide animations.
 * onBackPressed reads a TransitionType ordinal from the launching intent and applies its opposite,
 * so a screen that opened sliding right closes sliding left. Subclasses supply enter and exit
 * hooks, which runDelayedTransition hands to App.
 */
package com.evnelor.android.ui

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.evnelor.android.App
import com.evnelor.android.R
import com.hannesdorfmann.mosby3.mvp.MvpActivity
import app.util.StatusBarStyler
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

abstract class MvpCoubActivity<V : MvpView, P : MvpPresenter<V>> : MvpActivity<V, P>() {

    private val transitionExtraKey = "extra_enter_transition"
    /**
     * Built once, so the same runnable instances reach App.runTransition on every call.
     */
    private val enterRunnable = Runnable { this.onEnterTransition() }
    private val exitRunnable = Runnable { this.onExitTransition() }

    protected fun applyTransition(transition: TransitionType?) {
        when {
            transition == null -> return
            transition === TransitionType.SLIDE_RIGHT -> overridePendingTransition(
                R.anim.slide_in_right,
                R.anim.slide_out_left
            )
            transition === TransitionType.SLIDE_LEFT -> overridePendingTransition(
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
        }
    }

    protected fun collapse(v: View) {
        val lp = v.layoutParams
        // Zero height plus a layout request shrinks the view while leaving its visibility
        // unchanged.
        lp.height = 0
        v.requestLayout()
    }

    protected abstract fun onExitTransition()

    protected abstract fun onEnterTransition()

    protected fun runDelayedTransition() {
        if (!isFinishing) {
            App.runTransition(enterRunnable, exitRunnable)
        }
    }

    protected val coubApp: App
        get() = application as App

    override fun onBackPressed() {
        super.onBackPressed()
        if (intent.hasExtra(transitionExtraKey)) {
            // The extra holds an ordinal, with -1 meaning no usable value: 0 gives SLIDE_RIGHT,
            // whose opposite SLIDE_LEFT plays slide_in_left and slide_out_right.
            val transitionType = intent.getIntExtra(transitionExtraKey, -1)
            if (transitionType >= 0) {
                applyTransition(TransitionType.values()[transitionType].opposite)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarStyler.applyThemeBars(this)
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume, so the screen stays awake only while this activity is in the
        // foreground.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onResume() {
        super.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    protected enum class TransitionType {
        SLIDE_RIGHT, SLIDE_LEFT;

        /**
         * Set by the companion initializer so each constant points at the other; applyTransition
         * returns early if it is null.
         */
        var opposite: TransitionType? = null

        companion object {

            init {
                SLIDE_RIGHT.opposite = SLIDE_LEFT
                SLIDE_LEFT.opposite = SLIDE_RIGHT
            }
        }
    }
}
