/*
 * Adapts a mutable list of feed items to a RecyclerView, optionally with one extra loader row
 * after the last item, and can track coubs being uploaded through a bound upload service. Callers
 * mutate the list through the append, prepend, insert, update and status methods. Some of these
 * notify the RecyclerView themselves. Others only return the changed index, so the caller can
 * notify. The inner UploadConnection binds to CoubUploadService once and keeps the bound service.
 * It delivers observers that subscribed before the bind when the service connects. It also swaps
 * coubs in the list when the processing manager reports them updated.
 */
package app.feed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.feed3.FeedMode
import app.logging.Logger
import com.evnelor.core.background.BackgroundTask
import com.evnelor.android.App
import com.evnelor.core.background.BasicTask
import com.evnelor.core.background.CoubUploadService
import com.evnelor.core.model.CoubLifecycleType
import com.evnelor.core.model.CoubStatusVO
import com.evnelor.core.model.CoubVO
import com.evnelor.core.model.feed.FeedItem
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class FeedAdapter2(
    private val context: Context,
    private val showUploadingCoubs: Boolean,
    private var feedMode: FeedMode,
    private val feedListener: FeedListener,
    private val feedType: String,
    private val viewHolderFactory: FeedViewHolderFactory,
    private val isCoubSelection: Boolean,
    private val coubSelectedId: Int
) : RecyclerView.Adapter<FeedItemViewHolder>() {

    /**
     * Backing list for every position. It never holds the loader row, so with the loader shown,
     * position items.size has no entry here.
     */
    private val items = arrayListOf<FeedItem>()
    private val uploadConnection: UploadConnection

    /**
     * Starts as false and replays its latest value to each subscriber. Every view holder created
     * here receives the current visibility as soon as it subscribes.
     */
    private val visibleSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    private var loaderShown = false

    init {
        uploadConnection = UploadConnection(showUploadingCoubs)
    }

    fun indexOfId(coubId: Int): Int {
        // Returns the first CoubVO whose id matches, or -1. Items that are not coubs are skipped.
        return items.indexOfFirst { (it as? CoubVO)?.id == coubId }
    }

    fun subscribeUploads(observer: Consumer<Unit>) {
        uploadConnection.subscribeObserver(observer)
    }

    fun appendItems(data: List<FeedItem>) {
        // The old size is the first new position: with 4 items, appending 3 notifies positions 4
        // to 6.
        val start = items.size
        items += data
        this.notifyItemRangeInserted(start, data.size)
    }

    fun appendIfNew(item: FeedItem) {
        // Nothing is appended to an empty list, or when the item equals the current last one.
        val last = items.lastOrNull()
        if (last != null && last != item) {
            appendItems(listOf(item))
        }
    }

    fun prependItems(data: List<FeedItem>) {
        // Inserting at 0 shifts every existing item down by data.size, which the range
        // notification tells the RecyclerView.
        items.addAll(0, data)
        this.notifyItemRangeInserted(0, data.size)
    }

    fun clearItems() {
        items.clear()
        this.notifyDataSetChanged()
    }

    fun removeCoub(coub: CoubVO): Int {
        return try {
            // Matches on id or permalink, so a copy with a different id but the same permalink is
            // still found. Only the first match is removed, and no notification is sent; the
            // returned index lets the caller notify.
            val index: Int = items.indexOfFirst {
                (it as? CoubVO)?.run {
                    id == coub.id || permalink == coub.permalink
                } ?: false
            }
            if (index != -1) items.removeAt(index)
            index
        } catch (e: Exception) {
            Logger.logError(e)
            -1
        }
    }

    fun indexOfCoub(coub: CoubVO): Int {
        // Stricter than removeCoub: both id and permalink must be equal.
        return items.indexOfFirst { (it as? CoubVO)?.run { (id == coub.id) && (permalink == coub.permalink) } ?: false }
    }

    fun indexOfPermalink(permalink: String): Int {
        return items.indexOfFirst { (it as? CoubVO)?.permalink == permalink }
    }

    fun getItem(position: Int): FeedItem {
        return items[position]
    }

    fun getItems(): ArrayList<FeedItem> {
        // Returns the backing list itself. Changes made through it reach no RecyclerView
        // notification.
        return items
    }

    fun insertItems(position: Int, data: List<FeedItem>) {
        items.addAll(position, data)

        this.notifyItemRangeInserted(position, data.size)

        // Each insert also asks the upload connection to bind, or to rescan tasks if it is already
        // bound.
        if (showUploadingCoubs) {
            uploadConnection.run()
        }
    }

    fun isEmpty(): Boolean {
        return items.size == 0
    }

    private fun bindItem(holder: FeedItemViewHolder, position: Int) {
        // The loader slot has no entry in items, so it is skipped rather than looked up.
        if (position == itemCount - 1 && loaderShown) {
            return
        }

        val feedItem = getItem(position)
        holder.bind(feedItem, position, feedListener)

        if (isCoubSelection) {
            // Selection mode binds a second time, so the holder can mark the item whose id is
            // coubSelectedId.
            holder.bindItem(feedItem, coubSelectedId)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): FeedItemViewHolder {
        val type = FeedItem.Type.fromInt(viewType)
        // The view type int is the ordinal from getItemViewType, turned back into a FeedItem.Type.
        return viewHolderFactory.createViewHolder(viewGroup, type, feedType, feedMode, isCoubSelection, coubSelectedId, visibleSubject)
    }

    override fun onViewRecycled(holder: FeedItemViewHolder) {
        recycleHolder(holder)
    }

    fun recycleHolder(holder: FeedItemViewHolder) {
        // Clearing disposables ends subscriptions made while binding, such as to visibleSubject,
        // so a reused holder does not react for its previous item.
        super.onViewRecycled(holder)
        holder.clearDisposables()
    }

    override fun onBindViewHolder(holder: FeedItemViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun getItemViewType(position: Int): Int {
        // With 5 items and the loader shown, itemCount is 6 and position 5 reports LOADER; every
        // other position reports its item's own type.
        return if (position == itemCount - 1 && loaderShown) FeedItem.Type.LOADER.ordinal
        else getItem(position).itemType.ordinal
    }

    override fun getItemCount(): Int {
        return if (loaderShown) items.size + 1 else items.size
    }

    fun bindUploadService() {
        uploadConnection.run()
    }

    fun setFeedMode(feedMode: FeedMode) {
        this.feedMode = feedMode
    }

    fun emitVisibility(isVisible: Boolean) {
        visibleSubject.onNext(isVisible)
    }

    fun setLoaderShown(isShown: Boolean) {
        // The flag is set before notifying, so the loader slot is itemCount - 1 when showing and
        // itemCount when hiding.
        // With 10 items, showing inserts at 10, and hiding also removes at 10 because itemCount is
        // back to 10.
        loaderShown = isShown
        if (isShown) {
            notifyItemInserted(itemCount - 1)
        } else {
            notifyItemRemoved(itemCount)
        }
    }

    fun unbindUploads() {
        uploadConnection.unbind()
    }

    // Stores the given coub in place of its older copy, or as the original of a recoub of it,
    // and returns the position that changed or -1
    fun updateCoub(coubVO: CoubVO): Int {
        return try {
            var updated = coubVO
            var index = -1
            // Only the first match is handled. A direct id match on a differing copy wins at its
            // position. Otherwise a recoub whose original has this id gets the new original. For
            // example, with [A(id 1), R(recoub of id 2)], updating id 2 returns 1 and keeps R with
            // the new original.
            for (position in 0 until items.size) {
                val item = items[position] as? CoubVO ?: continue
                if (item.id == coubVO.id && item != coubVO) {
                    // The incoming copy inherits the translated flag from the copy it replaces.
                    coubVO.isTranslated = item.isTranslated
                    index = position
                    break
                }
                if (item.originalCoub.id == coubVO.id && item.originalCoub != coubVO) {
                    item.setOriginalCoub(coubVO)
                    updated = item
                    index = position
                    break
                }
            }
            if (index != -1) {
                items[index] = updated
            }
            index
        } catch (e: Exception) {
            Logger.logError(e)
            -1
        }
    }

    fun applyStatus(status: CoubStatusVO): Int {
        try {
            // Updates only the first coub whose id matches, and returns its index or -1. No
            // notification is sent here.
            val size: Int = items.size
            for (index in 0 until size) {
                val item = items[index] as? CoubVO ?: continue
                if (item.id == status.coubId) {
                    status.bookmarked?.let {
                        if (it != item.isBookmarked) {
                            item.isBookmarked = it
                        }
                    }
                    status.liked?.let {
                        if (it != item.likedByMe) {
                            item.likedByMe = it
                            // Like and dislike exclude each other. Liked is applied before
                            // disliked, so a status with both true ends with disliked true and
                            // liked false.
                            if (it) {
                                item.dislikedByMe = false
                            }
                        }
                    }
                    status.disliked?.let {
                        if (it != item.dislikedByMe) {
                            item.dislikedByMe = it
                            if (it) {
                                item.likedByMe = false
                            }
                        }
                    }

                    // The recoub state is per channel, so it is changed only when both the flag
                    // and the channel id are present.
                    if (status.recoubed != null && status.recoubedByChannelId != null) {
                        if (item.isRecoubedByChannel(status.recoubedByChannelId!!) != status.recoubed!!) {
                            item.setRecoubedByChannel(status.recoubedByChannelId!!, status.recoubed!!)
                        }
                    }

                    return index
                }
            }

            return -1
        } catch (e: Exception) {
            Logger.logError(e)
            return -1
        }
    }

    interface FeedListener {
        fun onCoubSelected(coub: CoubVO)
        fun onCoubAction(coub: CoubVO)
        fun onCoubLongPress(coub: CoubVO)
    }

    /**
     * Serves as the Runnable that binds, as the service connection, and as the listener for coub
     * data and processing updates.
     */
    private inner class UploadConnection(
            private val startUploadOnBind: Boolean
    ) : Runnable, ServiceConnection, CoubVO.OnCoubDataChangedListener, BackgroundTask.Listener {

        private var uploadService: CoubUploadService? = null
        /**
         * Set when bindService is called, before the connection arrives. Repeated run calls
         * therefore do not bind twice.
         */
        private var bindRequested = false
        private var pendingSubject: PublishSubject<Unit>? = null

        fun startPendingUploads() {
            val tasks = getUploadTasks()
            val items = ArrayList<CoubVO>()

            for (task in tasks) {
                val coub = createEmptyCoub(task)
                coub.coubTask = null
                coub.onCoubDataChangedListener = this
            }
        }

        private fun createEmptyCoub(task: BasicTask?): CoubVO {
            return CoubVO.createEmpty()
        }

        private fun getUploadTasks(): List<BasicTask> {
            // Empty when the service is not bound or has no running tasks.
            return uploadService?.manager
                    ?.takeIf { it.countRunningTasks() > 0 }
                    ?.getTasks()
                    ?.filterIsInstance<BasicTask>()
                    .orEmpty()
        }

        fun unbind() {
            // Does nothing while not bound. Otherwise the service is unbound before it is told
            // to stop.
            if (!bindRequested) return
            bindRequested = false
            val service = uploadService
            context.unbindService(this)
            service?.stopSelf()
            uploadService = null
        }

        fun subscribeObserver(observer: Consumer<Unit>) {
            // An already bound service signals the observer at once. Otherwise it is queued on one
            // shared subject until the service connects.
            if (uploadService != null) {
                observer.accept(Unit)
            } else {
                if (pendingSubject == null) {
                    pendingSubject = PublishSubject.create()
                }
                pendingSubject?.subscribe(observer)
            }
        }

        override fun onCoubDataChanged(coub: CoubVO) {
            // Marks the coub as processing and registers for processing updates, which arrive in
            // onCoubUpdated.
            coub.lifecycleType = CoubLifecycleType.PROCESSING
            App.coubProcessingManager.addListener(this)
            App.coubProcessingManager.addCoub(coub)

            // The row is refreshed only if a coub with the same id and permalink is in the list.
            val position = indexOfCoub(coub)
            if (position >= 0) {
                notifyItemChanged(position)
            }
        }

        override fun onCoubUpdated(newCoub: CoubVO) {
            val index = indexOfCoub(newCoub)
            if (index >= 0) {
                // Replaces the stored coub in place; nothing happens if no exact id and permalink
                // match exists.
                items[index] = newCoub
                this@FeedAdapter2.notifyItemChanged(index)
            }
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // Any binder that is not the service's LocalBinder, or a null service from it, is
            // ignored and leaves the connection unbound.
            val binder = service as? CoubUploadService.LocalBinder ?: return
            val uploadService = binder.getService() ?: return

            this.uploadService = uploadService
            if (startUploadOnBind) {
                startPendingUploads()
                // Queued observers are signalled once, and then the subject is dropped. Later
                // subscribers take the bound branch in subscribeObserver.
                pendingSubject?.onNext(Unit)
                pendingSubject?.onComplete()
                pendingSubject = null
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // bindRequested stays true, so run does not bind again after a disconnect.
            this.uploadService = null
        }

        override fun run() {
            if (uploadService == null && !bindRequested) {
                bindRequested = true
                val intent = Intent(context, CoubUploadService::class.java)
                context.bindService(intent, this, Context.BIND_AUTO_CREATE)
            }
            // Runs on every call, even while the bind is still pending. With no service yet,
            // getUploadTasks returns an empty list.
            if (startUploadOnBind) {
                startPendingUploads()
            }
        }
    }
}
