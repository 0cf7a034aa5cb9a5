package app.chat.adapters

object NestedUserAdapter : p7.b_2<Message.Channel2> {
    /**
     * The order must stay in step with the branch indexes below.
     */
    val RESPONSE_NAMES = listOf(
        "id",
        "avatarUrl",
        "name",
        "permalink"
    )

    override fun b(reader: t7.f_2, customScalarAdapters: p7.k_2): Message.Channel2 {
        var id: String? = null
        var avatarUrl: String? = null
        var name: String? = null
        var permalink: String? = null
        // Ends on the first result outside 0 to 3; a name seen twice keeps its last value.
        loop@ while (true) {
            when (reader.F0(RESPONSE_NAMES)) {
                0 -> id = p7.d_2.i.b(reader, customScalarAdapters)
                1 -> avatarUrl = p7.d_2.i.b(reader, customScalarAdapters)
                2 -> name = p7.d_2.i.b(reader, customScalarAdapters)
                3 -> permalink = p7.d_2.i.b(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // Absent fields stay null, so no field is required here.
        return Message.Channel2(
            id = id,
            avatarUrl = avatarUrl,
            name = name,
            permalink = permalink
        )
    }

    /**
     * All four keys are always written, in the same order as RESPONSE_NAMES.
     */
    override fun a(writer: t7.g_2, customScalarAdapters: p7.k_2, value: Message.Channel2) {
        writer.W("id")
        p7.d_2.i.a(writer, customScalarAdapters, value.id)
        writer.W("avatarUrl")
        p7.d_2.i.a(writer, customScalarAdapters, value.avatarUrl)
        writer.W("name")
        p7.d_2.i.a(writer, customScalarAdapters, value.name)
        writer.W("permalink")
        p7.d_2.i.a(writer, customScalarAdapters, value.permalink)
    }
}
