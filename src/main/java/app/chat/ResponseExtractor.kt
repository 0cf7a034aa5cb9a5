package app.chat

import app.chat2.JoinRequestsQuery
import p7.g_2

object ResponseExtractor : (g_2<*>) -> JoinRequestsQuery.Data? {
    override fun invoke(it: g_2<*>): JoinRequestsQuery.Data? {
        // Null c passes through; another type makes the cast throw.
        return it.c as JoinRequestsQuery.Data?
    }

}
