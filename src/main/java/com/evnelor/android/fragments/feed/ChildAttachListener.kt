/*
 * Hides a feed row's loading indicator whenever that row's view attaches to the window; detaching
 * does nothing.
 */
package com.evnelor.android.fragments.feed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.feed.FeedItemViewHolder
import app.feed3.FeedView

class ChildAttachListener(
    private val recyclerView: RecyclerView,
) : RecyclerView.OnChildAttachStateChangeListener
{
    override fun onChildViewAttachedToWindow(view: View)
    {
        // A null holder skips the hide call below.
        val holder: FeedView? = recyclerView.findContainingViewHolder(view) as FeedItemViewHolder?

        holder?.hideLoading()
    }

    override fun onChildViewDetachedFromWindow(view: View)
    = Unit
}
