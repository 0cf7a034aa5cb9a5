package app.chat

import app.chat2.LeaveChatMutation
import p7.Response

object ResponseExtractor2 {

    /**
     * Returns the raw data, which may be null.
     */
    val ResponseExtractor2 = {it: Response<LeaveChatMutation.Data?> ->
        it.data
    }
}
