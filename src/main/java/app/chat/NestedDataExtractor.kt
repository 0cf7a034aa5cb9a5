package app.chat

import app.chat2.CurrentUserQuery
import p7.Response

object NestedDataExtractor {

    /**
     * Passes the data through unchanged; null when the response carries none.
     */
    val NestedDataExtractor = {it: Response<CurrentUserQuery.Data> ->
        it.data
    }
}
