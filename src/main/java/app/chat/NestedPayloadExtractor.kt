package app.chat

import app.chat2.JoinRequestsQuery
import p7.Response

object NestedPayloadExtractor {

    /**
     * Returns the raw data, which may be null.
     */
    val NestedPayloadExtractor = {it: Response<JoinRequestsQuery.Data> ->
        it.data
    }
}
