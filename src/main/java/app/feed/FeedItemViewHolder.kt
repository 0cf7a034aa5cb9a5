/*
 * Base holder for feed rows that also acts as an ItemCounter and FeedView. Subclasses bind a
 * FeedItem with its position and listener, and report the bound item. Subscriptions registered
 * through addDisposable are held together until clearDisposables releases them.
 */
package app.feed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.feed.FeedAdapter2.FeedListener
import app.feed3.FeedView
import app.feed3.ItemCounter
import com.evnelor.core.model.feed.FeedItem
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.CompositeDisposable

abstract class FeedItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ItemCounter, FeedView {

    private val disposables = CompositeDisposable()

    abstract fun bind(feedItem: FeedItem, position: Int, listener: FeedListener)

    open fun bindItem(item: FeedItem, position: Int) {
        //no-op
    }

    abstract fun getFeedItem(): FeedItem?

    protected fun Disposable.addDisposable() {
        disposables.add(this)
    }

    open fun clearDisposables() {
        // clear disposes every held subscription and keeps the container usable, so one holder can
        // collect subscriptions again after being rebound.
        disposables.clear()
    }

}
