package app.chat.graphql

import app.chat.adapters.MessageAdapter
import app.chat2.DeclineJoinRequestMutation
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

object TypenameUnionAdapter : b_2<DeclineJoinRequestMutation.JoinRequest> {
    val RESPONSE_NAMES = listOf(
        "__typename"
    )

    override fun b(
        reader: f_2,
        customScalarAdapters: k_2
    ): DeclineJoinRequestMutation.JoinRequest {
        var __typename: String? = null

        // Only __typename is picked out in this first pass. Reading stops at the first number with
        // no branch.
        while (true) {
            when(reader.F0(RESPONSE_NAMES)) {
                0 -> __typename = d_2.a.b(reader, customScalarAdapters)
                else -> break
            }
        }

        // Not a concrete type
        reader.rewind()
        // The reader was rewound, so MessageAdapter parses the same object from its start,
        // __typename included. The !! throws NullPointerException if no __typename was found.
        return  MessageAdapter.b(reader, customScalarAdapters).let {
            DeclineJoinRequestMutation.JoinRequest(__typename!!, it)
        }
    }

    override fun a(
        writer: g_2,
        customScalarAdapters: k_2,
        value: DeclineJoinRequestMutation.JoinRequest
    ) {
        writeTypenameUnion(writer, customScalarAdapters, value)
    }

    /**
     * __typename goes first, then MessageAdapter adds its fields to the same object.
     */
    fun writeTypenameUnion(
        writer: g_2,
        customScalarAdapters: k_2,
        value: DeclineJoinRequestMutation.JoinRequest
    ) {
        writer.W("__typename")
        d_2.a.a(writer, customScalarAdapters, value.typename)

        MessageAdapter.a(writer, customScalarAdapters, value.joinRequest)
    }
}
