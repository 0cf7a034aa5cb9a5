package app.chat.adapters

object TypedFragmentAdapter : p7.b_2<Message.AttachmentItem> {
    val RESPONSE_NAMES = listOf("__typename")

    override fun b(reader: t7.f_2, customScalarAdapters: p7.k_2): Message.AttachmentItem {
        var __typename: String? = null
        // Reading stops at the first result other than 0, so the attachment fields never land in
        // this loop.
        loop@ while (true) {
            when (reader.F0(RESPONSE_NAMES)) {
                0 -> __typename = p7.d_2.a.b(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // The attachment fields belong to the same object, so read it again from the start
        reader.rewind()
        val attachment = AttachmentAdapter.b(reader, customScalarAdapters)
        // Throws if no __typename was read.
        return Message.AttachmentItem(
            __typename = __typename!!,
            attachment = attachment
        )
    }

    override fun a(
        writer: t7.g_2,
        customScalarAdapters: p7.k_2,
        value: Message.AttachmentItem
    ) {
        writer.W("__typename")
        p7.d_2.a.a(writer, customScalarAdapters, value.__typename)
        // The attachment fields go into the same object, with no key of their own.
        AttachmentAdapter.a(writer, customScalarAdapters, value.attachment)
    }
}
