/*
 * Passes every received chat list unchanged to the repository's saveChats.
 */
package app.chat

import app.chat.adapters.Chat

class ChatSyncConsumer(
    private val presenter: ChatRepository
) : (List<Chat>) -> Unit {
    override fun invoke(it: List<Chat>) {
        presenter.saveChats(it)
    }

}
