package app.chat.adapters

object UserAdapter : p7.b_2<ChannelSummary> {
    /**
     * Each position here must match its branch index in the reader loop below.
     */
    val RESPONSE_NAMES = listOf(
        "id",
        "avatarUrl",
        "name",
        "permalink"
    )

    override fun b(reader: t7.f_2, customScalarAdapters: p7.k_2): ChannelSummary {
        var id: String? = null
        var avatarUrl: String? = null
        var name: String? = null
        var permalink: String? = null
        // Stops on any result outside 0 to 3. A repeated name overwrites the earlier value.
        loop@ while (true) {
            when (reader.F0(RESPONSE_NAMES)) {
                0 -> id = p7.d_2.i.b(reader, customScalarAdapters)
                1 -> avatarUrl = p7.d_2.i.b(reader, customScalarAdapters)
                2 -> name = p7.d_2.i.b(reader, customScalarAdapters)
                3 -> permalink = p7.d_2.i.b(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // Any field not read stays null; none is required.
        return ChannelSummary(
            id = id,
            avatarUrl = avatarUrl,
            name = name,
            permalink = permalink
        )
    }

    /**
     * All four keys are written in list order, whatever the values hold.
     */
    override fun a(writer: t7.g_2, customScalarAdapters: p7.k_2, value: ChannelSummary) {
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
