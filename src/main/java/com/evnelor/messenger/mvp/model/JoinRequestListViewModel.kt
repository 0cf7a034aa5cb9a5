package com.evnelor.messenger.mvp.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.chat.ChatRepository
import app.chat.JoinRequestDataSourceFactory
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import java.util.concurrent.Executors

class JoinRequestListViewModel(val chatRepo: ChatRepository) :
    ViewModel() {

    // A new paged list is built on every access
    val joinRequestList: LiveData<*>
        get() {
            val sourceFactory = JoinRequestDataSourceFactory(chatRepo)

            // Settings are fixed in this chain; each access builds a new config from them.
            val config = PagedList.d_2
                .a_2()
                .b(false)
                .c(50)
                .d(30)
                .e(15)
                .a()

            // Each access also starts its own single-thread executor for this list.
            return LivePagedListBuilder(sourceFactory, config)
                .c(Executors.newSingleThreadExecutor())
                .a()
        }
}
