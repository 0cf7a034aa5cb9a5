package com.evnelor.messenger.mvp.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.chat.ChatRepository
import app.chat.JoinRequestDataSourceFactory
import app.mapping.JoinRequestViewObject
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import java.util.concurrent.Executors

class JoinRequestListViewModel(val chatRepo: ChatRepository) :
    ViewModel() {

    private val executor = Executors.newSingleThreadExecutor()

    // The paged list is built once, on first access
    val joinRequestList: LiveData<PagedList<JoinRequestViewObject>> by lazy {
            val sourceFactory = JoinRequestDataSourceFactory(chatRepo)

            // Settings are fixed in this chain; the config is built once from them.
            val config = PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setInitialLoadSizeHint(50)
                .setPageSize(30)
                .setPrefetchDistance(15)
                .build()

            // The list fetches on the view model's single-thread executor, shut down when it is cleared.
            LivePagedListBuilder(sourceFactory, config)
                .setFetchExecutor(executor)
                .build()
        }

    override fun onCleared() {
        executor.shutdown()
        super.onCleared()
    }
}
