/*
 * An app bar that exposes two view states for its state list animator. It is activated while the
 * offset listener reports the collapsed state, and selected when any child's layout params pass
 * isScrollAndSnap.
 */
package com.evnelor.core.widget

import android.animation.AnimatorInflater
import android.content.Context
import android.util.AttributeSet
import androidx.core.view.children
import app.util.AppBarStateChangeListener
import com.google.android.material.appbar.AppBarLayout
import app.resources2.DimenResources
import app.ui.community.isScrollAndSnap

class ElevatingAppBarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppBarLayout(context, attrs) {

    init {
        stateListAnimator = AnimatorInflater.loadStateListAnimator(context, DimenResources.appbar_elevation)

        addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                isActivated = state === State.COLLAPSED
            }
        })
    }

    fun hasScrollFlagsChild() =
        children.any {
            val layoutParams = it.layoutParams as AppBarLayout.LayoutParams

            isScrollAndSnap(layoutParams)
        }

    /**
     * Recomputes the selected flag each time the drawable state is rebuilt, so it reflects the
     * current children at that moment.
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        isSelected = hasScrollFlagsChild()
        return super.onCreateDrawableState(extraSpace)
    }
}
