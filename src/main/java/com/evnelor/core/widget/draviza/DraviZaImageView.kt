/*
 * Mirrors the button variant for an image view. It sets the image level from preferences.index
 * when attached, then tracks firstSection emissions on the main thread until detached.
 */
package com.evnelor.core.widget.draviza

import android.content.Context
import android.util.AttributeSet
import javax.inject.Inject
import app.draviza.DraviZaImageViewBase
import app.resources2.PlayerControls
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class DraviZaImageView(context: Context, attrs: AttributeSet?) :
    DraviZaImageViewBase(context, attrs) {

    @Inject
    lateinit var preferences: PlayerControls

    private val disposables = CompositeDisposable()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // In the layout editor nothing is subscribed, and the lateinit preferences is never read.
        if (isInEditMode) return
        setImageLevel(preferences.index)
        disposables.add(
            preferences.firstSection
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { setImageLevel(it) }
        )
    }

    override fun onDetachedFromWindow() {
        // Clearing before super stops level updates once the view leaves the window, while still
        // allowing resubscription on reattach.
        disposables.clear()
        super.onDetachedFromWindow()
    }
}
