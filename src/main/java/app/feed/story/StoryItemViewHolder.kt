/*
 * Base class for every story row holder. It supplies a bind contract for subclasses and a position
 * probe for ItemCounter, and it owns one SupervisorJob and one CompositeDisposable. All three
 * coroutine contexts share that job, so a single release call cancels every coroutine and disposes
 * every subscription started through them.
 */
package app.feed.story

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evnelor.core.background.CoroutineContextProvider
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext
import app.feed3.ItemCounter
import app.stories3.TypedItem
import kotlinx.coroutines.cancel

abstract class StoryItemViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView),
    ItemCounter,
    CoroutineContextProvider {
    private val disposables = CompositeDisposable()
    /**
     * As a SupervisorJob, a failing child coroutine does not cancel its siblings.
     */
    private val job = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override val mainContext: CoroutineContext
        get() = job + Dispatchers.Main

    override val ioContext: CoroutineContext
        get() = job + Dispatchers.IO

    // Vertical center of the item in screen coordinates
    override fun getItemCount(): Int {
        val location = IntArray(2)
        itemView.getLocationOnScreen(location)
        // Example: top edge at y=400 with measured height 200 gives 500. A view that has not been
        // measured yet returns just its top edge.
        return location[1] + itemView.measuredHeight / 2
    }

    abstract fun bind(
        item: TypedItem,
        videoClickListener: (Any?) -> Unit,
        infoClickListener: (Any?) -> Unit,
    )

    abstract fun onViewRecycled()

    abstract fun onViewDetached()

    /**
     * Subscriptions added here live until release is called.
     */
    fun Disposable.addDisposable() {
        disposables.add(this)
    }

    fun release() {
        // clear disposes the subscriptions but leaves the container usable. Cancelling the job is
        // permanent, so coroutines started afterwards with these contexts are cancelled at once.
        disposables.clear()
        coroutineContext.cancel()
    }
}
