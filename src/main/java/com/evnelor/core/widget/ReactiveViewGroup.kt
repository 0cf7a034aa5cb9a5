package com.evnelor.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import disposables.Disposable
import disposables.DisposableSet

abstract class ReactiveViewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : ViewGroup(context, attrs, defStyleAttr) {

    protected val subscriptions = DisposableSet()

    /**
     * Ties a subscription's lifetime to this view: it is disposed together with the rest when the
     * view leaves its window.
     */
    fun Disposable.addSubscription() {
        subscriptions.add(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // When the view is detached from its window,
        // dispose all subscriptions
        subscriptions.dispose()
    }
}
