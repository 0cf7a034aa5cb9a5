package app.chat

import adapters.Chat

class ChatSyncConsumer(
    private val presenter: ChatPresenter2
) : (List<Chat>) -> Unit {
    /**
     * Passes the whole list to saveChats unchanged, including empty lists.
     */
    override fun invoke(it: List<Chat>) {
        presenter.saveChats(it)
    }

}
