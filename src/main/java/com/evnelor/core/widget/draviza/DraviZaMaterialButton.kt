/*
 * Drives the level of a material button's icon from PlayerControls. The current index is applied
 * on attach, firstSection values are followed on the main thread, and the subscription is cleared
 * on detach. The level is also reapplied whenever the icon resource changes.
 */
package com.evnelor.core.widget.draviza

import android.content.Context
import android.graphics.drawable.LevelListDrawable
import android.util.AttributeSet
import javax.inject.Inject
import app.draviza.DraviZaMaterialButtonBase
import app.resources2.PlayerControls
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class DraviZaMaterialButton(context: Context, attrs: AttributeSet?) :
    DraviZaMaterialButtonBase(context, attrs) {

    @Inject
    lateinit var preferences: PlayerControls

    private val disposables = CompositeDisposable()

    private fun setImageLevel(level: Int) {
        (icon as? LevelListDrawable)?.setLevel(level)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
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

    override fun setIconResource(resId: Int) {
        super.setIconResource(resId)
        // A freshly set icon is a new drawable without the current level, so the index is applied
        // again; this reads preferences, which must already be injected.
        setImageLevel(preferences.index)
    }
}
