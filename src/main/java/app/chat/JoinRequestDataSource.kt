/*
 * Pages join requests keyed by their cursor and also observes the repository's request count, so
 * that a change in that count invalidates the list. The count is read once, when the source is
 * created. loadInitial registers the observer and adds a callback that unregisters it on
 * invalidation. Loads block on the repository's Rx results. A failure logs and returns an empty
 * list, and failures after the first page also invalidate.
 */
package app.chat

import androidx.lifecycle.Observer
import androidx.paging.ItemKeyedDataSource
import app.analytics.Analytics
import app.mapping.JoinRequestViewObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class JoinRequestDataSource(private val chatRepo: ChatRepository) : ItemKeyedDataSource<String, JoinRequestViewObject>(), Observer<Int?> {

    /**
     * This is a snapshot at construction and is null if the LiveData has no value yet; onChanged
     * compares every emission against it.
     */
    private val requestCount = chatRepo.requestCountLiveData.value

    override fun getKey(item: JoinRequestViewObject): String = item.cursor

    override fun loadInitial(params: LoadInitialParams<String>, callback: LoadInitialCallback<JoinRequestViewObject>) {
        // This runs however invalidation is triggered, including a failed page load, so the
        // observer is removed in every case.
        addInvalidatedCallback {
            GlobalScope.launch(Dispatchers.Main) {
                chatRepo.requestCountLiveData.removeObserver(this@JoinRequestDataSource)
            }
        }
        // LiveData requires observeForever and removeObserver on the main thread, so these calls
        // are posted there instead of running on the loading thread.
        GlobalScope.launch(Dispatchers.Main) {
            chatRepo.requestCountLiveData.observeForever(this@JoinRequestDataSource)
        }
        try {
            val requests = chatRepo.loadRequests(params.requestedLoadSize).blockingGet()
            callback.onResult(requests)

        } catch (e: java.lang.Exception) {
            Analytics.logError("loadJoinRequests", e.message)
            callback.onResult(emptyList())
        }
    }

    override fun loadAfter(params: LoadParams<String>, callback: LoadCallback<JoinRequestViewObject>) {
        try {
            val requests = chatRepo.loadRequestsAfter(params.key, params.requestedLoadSize).blockingGet()
            callback.onResult(requests)

        } catch (e: java.lang.Exception) {
            Analytics.logError("loadJoinRequests", e.message)
            invalidate()
            callback.onResult(emptyList())
        }
    }

    override fun loadBefore(params: LoadParams<String>, callback: LoadCallback<JoinRequestViewObject>) {
        try {
            val requests = chatRepo.loadRequestsBefore(params.key, params.requestedLoadSize).blockingGet()
            callback.onResult(requests)

        } catch (e: java.lang.Exception) {
            Analytics.logError("loadJoinRequests", e.message)
            invalidate()
            callback.onResult(emptyList())
        }
    }

    // A changed request count invalidates the data once, then stops observing.
    override fun onChanged(t: Int?) {
        // observeForever delivers the current value at once, so a count still equal to the
        // snapshot is ignored. For example, with a snapshot of 3, an emission of 3 returns here,
        // while 4 invalidates. Null also equals a null snapshot.
        if (t == requestCount) {
            return
        }
        invalidate()
        GlobalScope.launch(Dispatchers.Main) {
            chatRepo.requestCountLiveData.removeObserver(this@JoinRequestDataSource)
        }
    }
}
