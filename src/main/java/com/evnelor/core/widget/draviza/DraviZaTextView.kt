/*
 * Applies the PlayerControls level to this text view's compound drawables. It sets the current
 * index on attach and follows firstSection on the main thread. The subscription is cleared on
 * detach so updates stop off-window.
 */
package com.evnelor.core.widget.draviza

import android.content.Context
import android.graphics.drawable.LevelListDrawable
import android.util.AttributeSet
import javax.inject.Inject
import app.draviza.DraviZaTextViewBase
import app.resources2.PlayerControls
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class DraviZaTextView(context: Context, attrs: AttributeSet?) :
    DraviZaTextViewBase(context, attrs) {

    @Inject
    lateinit var preferences: PlayerControls

    private val disposables = CompositeDisposable()

    private fun setImageLevel(level: Int) {
        // All four relative slots are checked; empty slots and drawables that are not
        // LevelListDrawable are skipped by the safe cast.
        compoundDrawablesRelative.forEach { (it as? LevelListDrawable)?.setLevel(level) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Editor previews return here, so no subscription is made and preferences is not read.
        if (isInEditMode) return
        setImageLevel(preferences.index)
        disposables.add(
            preferences.firstSection
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::setImageLevel)
        )
    }

    override fun onDetachedFromWindow() {
        disposables.clear()
        super.onDetachedFromWindow()
    }
}
