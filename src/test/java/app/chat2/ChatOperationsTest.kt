/*
 * Plain JVM tests of two Apollo operations: one runs a canned chats-list response through
 * ChatsQuery's generated parser, the other writes CreateMessageMutation's variables as JSON and
 * compares the text. The channel string is spliced into the response in several places, so the
 * same object feeds the active channel, the channel edges and my channels.
 */
package app.chat2

import app.chat.input.CreateMessageInput
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.BufferedSinkJsonWriter
import com.apollographql.apollo3.api.parseJsonResponse
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ChatOperationsTest {

    private val channel = """{"__typename":"Channel","id":"3","avatarUrl":null,"name":"Ann","permalink":"ann"}"""
    /**
     * One chat edge covering the selection's nested parts: a null entry among the channel edges,
     * member counts and a message with one attachment.
     */
    private val response = """
        {"data":{"chats":{"totalCount":1,"pageInfo":{"hasNextPage":true,"hasPreviousPage":false},
        "edges":[{"cursor":"c1","node":{"__typename":"Chat","id":"7","title":"Team","permalink":"team",
        "description":null,"privacy":"private","lastRead":"2024-05-01T10:00:00Z","isMuted":false,"isUnread":true,
        "activeChannel":$channel,"image":{"height":10,"width":20,"url":"https://img/1.png"},
        "channels":{"edges":[{"node":$channel,"cursor":"e1","status":"admin"},null],
          "pageInfo":{"hasNextPage":false,"hasPreviousPage":false},"totalCount":2},
        "myChannels":{"edges":[{"node":$channel,"cursor":"e1","status":"admin"}],
          "pageInfo":{"hasNextPage":false,"hasPreviousPage":false},"totalCount":1},
        "memberCount":{"totalCount":2},"moderatorCount":{"totalCount":0},"adminCount":{"totalCount":1},
        "messages":{"pageInfo":{"hasNextPage":false,"hasPreviousPage":true},"edges":[{"cursor":"m1",
          "node":{"__typename":"Message","id":"11","body":"hi","createdAt":"2024-05-01T09:00:00Z","editedAt":null,
          "channel":{"id":"3","avatarUrl":null,"name":"Ann","permalink":"ann"},"chat":{"id":"7"},
          "attachments":[{"__typename":"Attachment","description":null,"id":"a1",
            "image":{"height":1,"url":"https://img/a.png","width":2},"title":"pic","type":"image","url":"https://a"}]}}]}
        }}]}}}
    """.trimIndent()

    @Test
    fun chatsListResponseIsReadIntoTheChatFragment() {
        // dataAssertNoErrors returns the data and throws when the response has errors or null
        // data.
        val data = ChatsQuery().parseJsonResponse(response).dataAssertNoErrors
        val chats = data.chats!!
        assertEquals(1, chats.totalCount)
        assertEquals(true, chats.pageInfo!!.hasNextPage)

        // single() also asserts that exactly one edge was read; the !! that follows fails on a
        // null edge.
        val edge = chats.edges!!.single()!!
        assertEquals("c1", edge.cursor)
        val chat = edge.node!!.chat
        assertEquals("Chat", edge.node!!.__typename)
        assertEquals("Team", chat.title)
        assertEquals(true, chat.isUnread)
        // Fragment spreads are read from the same object again after __typename.
        assertEquals("Ann", chat.activeChannel!!.channel.name)
        // The null edge stays in the list as null, so the mapped statuses are admin and null.
        assertEquals(listOf("admin", null), chat.channels!!.edges!!.map { it?.status })
        assertEquals(2, chat.memberCount!!.totalCount)
        assertEquals(1, chat.adminCount!!.totalCount)

        val message = chat.messages!!.edges!!.single()!!.node!!.message
        assertEquals("hi", message.body)
        assertEquals("7", message.chat!!.id)
        assertEquals("image", message.attachments!!.single()!!.attachment.type)
        assertNull(message.editedAt)
    }

    @Test
    fun sentMessageVariablesLeaveAbsentFieldsOut() {
        val buffer = Buffer()
        // serializeVariables writes only the name-value pairs, so the test opens and closes the
        // surrounding object itself.
        BufferedSinkJsonWriter(buffer).use { writer ->
            writer.beginObject()
            // Optional.Absent leaves the third input field out of the JSON entirely, while Present
            // writes the body; the expected text has no key for it.
            CreateMessageMutation(CreateMessageInput("7", Optional.Present("hello"), Optional.Absent), "3")
                .serializeVariables(writer, CustomScalarAdapters.Empty)
            writer.endObject()
        }
        assertEquals("""{"input":{"chatId":"7","body":"hello"},"userChannelId":"3"}""", buffer.readUtf8())
    }
}
