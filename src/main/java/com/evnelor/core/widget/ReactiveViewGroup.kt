/*
 * An abstract view group that collects Rx subscriptions through the addSubscription extension and
 * disposes all of them when the view leaves its window.
 */
package com.evnelor.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.CompositeDisposable

abstract class ReactiveViewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : ViewGroup(context, attrs, defStyleAttr) {

    protected val subscriptions = CompositeDisposable()

    fun Disposable.addSubscription() {
        subscriptions.add(this)
    }

    /**
     * Using clear rather than dispose keeps the container usable, so subscriptions added after a
     * later reattach are still tracked.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // When the view is detached from its window,
        // dispose all subscriptions
        subscriptions.clear()
    }
}
