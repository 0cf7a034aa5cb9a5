/*
 * Gives the UI LiveData for one chat, read from the local chats database, and a paged list of a
 * chat's members loaded through the repository.
 */
package com.evnelor.messenger.mvp.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

import app.chat.ChatMemberDataSourceFactory
import app.chat.ChatRepository

import app.chat.db.ChatDao

import com.evnelor.messenger.storage.ChatsDatabase
import com.evnelor.messenger.viewObjects.ChatViewObject
import com.evnelor.messenger.viewObjects.toChatViewObject

import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import java.util.concurrent.Executors

internal class ChatViewModel(private val chatRepo: ChatRepository,
                             private val chatsDatabase: ChatsDatabase) : ViewModel() {

    private val chatsDAO: ChatDao
        get() = chatsDatabase.chatDao

    /**
     * Treats the input as an id only when it survives a round trip through Int unchanged. For
     * example, "42" is an id, while "042" (which parses to 42) and "abc" (which falls back to -1)
     * are looked up as permalinks.
     */
    fun getChat(chatIdOrPermalink: String): LiveData<ChatViewObject?> {
        return (try {
            chatIdOrPermalink.toInt()
        } catch (e: Exception) {
            -1
        }).let {
            if (it.toString() == chatIdOrPermalink) {
                getChat(chatIdOrPermalink, null)
            } else {
                getChat(null, chatIdOrPermalink)
            }
        }
    }

    fun getChatMembers(chatId: String, userChannelId: String, chatRoleFilter: ChatRole): LiveData<PagedList<ChatMember>> {
        val dataSourceFactory = ChatMemberDataSourceFactory(chatId, userChannelId, chatRepo, chatRoleFilter)
        // Loads 10 members per page, starting with 10, and fetches ahead when 5 items from the
        // end, showing placeholders for rows not yet loaded.
        val pagedListConfig = PagedList.Config.Builder()
                .setEnablePlaceholders(true)
                .setInitialLoadSizeHint(10)
                .setPageSize(10)
                .setPrefetchDistance(5)
                .build()
        return LivePagedListBuilder(dataSourceFactory, pagedListConfig)
                .setFetchExecutor(Executors.newSingleThreadExecutor())
                .build()
    }

    fun getChat(chatId: String?, permalink: String?): LiveData<ChatViewObject?> {
        // A missing chat row stays null in the mapped LiveData.
        return chatsDAO.observeChat(chatId, permalink).map { it?.toChatViewObject() }
    }
}
