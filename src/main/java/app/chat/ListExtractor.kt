package app.chat

import app.chat2.UsersQuery
import p7.g_2

object ListExtractor : (g_2<*>) -> List<*> {
    override fun invoke(it: g_2<*>): List<*> {
        // Null data or channels gives an empty list, never null.
        return (it.c as UsersQuery.UsersData?)?.channels?.toList() ?: listOf()
    }

}
