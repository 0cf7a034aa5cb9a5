package coub.comments

import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

/**
 * Every Author field is optional, so missing keys stay null.
 */
object AuthorAdapter : b_2<CoubComment.Author> {
    val RESPONSE_NAMES = listOf("name", "avatar", "permalink", "channelId")

    override fun b(reader: f_2, customScalarAdapters: k_2): CoubComment.Author {
        var name: String? = null
        var avatar: String? = null
        var permalink: String? = null
        var channelId: String? = null

        while (true) {
            when (reader.F0(RESPONSE_NAMES)) {
                0 -> name = d_2.i.b(reader, customScalarAdapters)
                1 -> avatar = d_2.i.b(reader, customScalarAdapters)
                2 -> permalink = d_2.i.b(reader, customScalarAdapters)
                3 -> channelId = d_2.i.b(reader, customScalarAdapters)
                else -> break
            }
        }
        // There is no !! here, unlike the other adapters, so an empty author object yields all
        // nulls.
        return CoubComment.Author(name, avatar, permalink, channelId)
    }

    /**
     * All four keys are always written, even when a value is null.
     */
    override fun a(writer: g_2, customScalarAdapters: k_2, value: CoubComment.Author) {
        writer.W("name")
        d_2.i.a(writer, customScalarAdapters, value.name)
        writer.W("avatar")
        d_2.i.a(writer, customScalarAdapters, value.avatar)
        writer.W("permalink")
        d_2.i.a(writer, customScalarAdapters, value.permalink)
        writer.W("channelId")
        d_2.i.a(writer, customScalarAdapters, value.channelId)
    }
}
