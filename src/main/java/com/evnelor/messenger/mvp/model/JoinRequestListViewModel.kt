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

    // A new paged list is built on every access
    val joinRequestList: LiveData<PagedList<JoinRequestViewObject>>
        get() {
            val sourceFactory = JoinRequestDataSourceFactory(chatRepo)

            // Settings are fixed in this chain; each access builds a new config from them.
            val config = PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setInitialLoadSizeHint(50)
                .setPageSize(30)
                .setPrefetchDistance(15)
                .build()

            // Each access also starts its own single-thread executor for this list.
            return LivePagedListBuilder(sourceFactory, config)
                .setFetchExecutor(Executors.newSingleThreadExecutor())
                .build()
        }
}
