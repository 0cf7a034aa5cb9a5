/*
 * Creates a fresh JoinRequestDataSource on the same repository each time the paging library needs
 * one.
 */
package app.chat

import androidx.paging.DataSource
import app.mapping.JoinRequestViewObject

class JoinRequestDataSourceFactory(private val chatRepo: ChatRepository) : DataSource.Factory<String, JoinRequestViewObject>() {
    override fun create(): DataSource<String, JoinRequestViewObject> = JoinRequestDataSource(chatRepo)
}
