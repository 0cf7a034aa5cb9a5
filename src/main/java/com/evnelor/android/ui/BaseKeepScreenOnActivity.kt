/*
 * Base activity that keeps the screen on only while it is resumed and runs a maintenance check
 * when created. It also passes the app's readiness result to two abstract callbacks. Subclasses
 * call awaitAppReady, which hands two Runnables to App.whenReady; these forward to onSessionReady
 * or onSessionFailed.
 */
package com.evnelor.android.ui

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import app.mvp.MvpActivity
import app.notify.MaintenanceChecker
import com.evnelor.android.App

abstract class BaseKeepScreenOnActivity : MvpActivity() {

    fun awaitAppReady() {
        // Nothing is registered once the activity is finishing, so neither callback is requested
        // for it.
        if (!isFinishing) {
            App.whenReady(onReadyTask, onFailureTask)
        }
    }

    fun getCoubApp() = application as App

    abstract fun onSessionReady()

    abstract fun onSessionFailed()

    val pushOpenKey = "key:push_open"

    val extraId = "extra_id"

    val extraUserPermalink = "extra_user_permalink"

    val extraCoubId = "extra_coub_id"

    val extraEnterTransition = "extra_enter_transition"

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        MaintenanceChecker.check(this)
    }

    override fun onPause() {
        super.onPause()
        // Clearing the flag on pause means the screen is held on only between onResume and
        // onPause.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onResume() {
        super.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    fun collapse(v : View) {
        val parentParams = v.layoutParams
        // Setting the height to zero collapses the view, and requestLayout is needed for the new
        // height to be applied.
        parentParams.height = 0
        v.requestLayout()
    }

    private fun runOnReady() {
        onSessionReady()
    }

    private fun runOnFailure() {
        onSessionFailed()
    }

    /**
     * Both Runnables are built once per activity instance, so every awaitAppReady call passes the
     * same objects.
     */
    private val onReadyTask = Runnable {
        runOnReady()
    }

    private val onFailureTask = Runnable {
        runOnFailure()
    }
}
