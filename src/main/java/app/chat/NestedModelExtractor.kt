package app.chat

import app.chat2.DeleteMessageMutation
import p7.Response

object NestedModelExtractor {

    /**
     * Null when data, deleteMessage or either message level is missing.
     */
    val NestedModelExtractor = {it: Response<DeleteMessageMutation.Data> ->
        it.data?.deleteMessage?.message?.message
    }
}
