/*
 * Exposes the chat list as paged LiveData read from the local chat database, optionally filtered
 * by a search query, and passes through the repository's join request counts. Each getChatList
 * call builds a new paged list; all of them load pages on one executor owned by the view model,
 * and each gets the repository's boundary callback for the same query.
 */
package com.evnelor.messenger.mvp.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import app.chat.ChatRepository
import app.chat.db.ChatDao

import com.evnelor.messenger.storage.ChatsDatabase
import com.evnelor.messenger.viewObjects.ChatViewObject
import com.evnelor.messenger.viewObjects.toChatViewObject

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ChatListViewModel(private val chatRepo: ChatRepository, private val chatsDatabase: ChatsDatabase) : ViewModel() {

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    private fun getChatsDAO(): ChatDao {
        return chatsDatabase.getChatDao()
    }

    fun getChatList(query: String? = null): LiveData<PagedList<ChatViewObject>> {

        // A null or blank query lists all chats; otherwise the query is wrapped in percent signs,
        // so ann becomes %ann%, and rows are mapped to view objects.
        val dataSourceFactory = if (query.isNullOrBlank())
            getChatsDAO().observeAllChats().map { it.toChatViewObject() }
        else getChatsDAO().observeChatsFor("%$query%").map { it.toChatViewObject() }

        // With placeholders off, the first load asks for 100 rows, later pages for 20, and the
        // next page is fetched once within 5 items of the loaded end.
        val pagedListConfig = PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setInitialLoadSizeHint(100)
            .setPageSize(20)
            .setPrefetchDistance(5)
            .build()

        return LivePagedListBuilder(dataSourceFactory, pagedListConfig)
            .setFetchExecutor(executor)
            .setBoundaryCallback(chatRepo.createBoundaryCallback(query))
            .build()
    }

    val totalJoinRequestCount: LiveData<Int?>
        get() = chatRepo.totalJoinRequestCount

    val unreadJoinRequestCount: LiveData<Int?>
        get() = chatRepo.unreadJoinRequestCount

    /**
     * Shutting down the shared executor makes it reject new fetch tasks, so lists built here stop
     * loading after the view model is cleared.
     */
    override fun onCleared() {
        executor.shutdown()
        super.onCleared()
    }
}
