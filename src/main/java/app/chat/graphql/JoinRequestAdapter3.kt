package app.chat.graphql

import app.chat2.JoinRequestQuery
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

/**
 * The joinRequest object goes to TypenameFragmentAdapter2 with the flag true, the same as in a.
 * Keep the two in step.
 */
object JoinRequestAdapter3 :
    b_2<JoinRequestQuery.Data> {
    val RESPONSE_NAMES = listOf("joinRequest")
    override fun b(
        reader: f_2,
        customScalarAdapters: k_2
    ): JoinRequestQuery.Data {
        // Stays null if joinRequest is absent, and Data then holds null.
        var _joinRequest: JoinRequestQuery.JoinRequest? = null
        while (true) {
            when (reader.F0(RESPONSE_NAMES)) {
                0 -> _joinRequest = d_2.b(
                    d_2.c(
                        TypenameFragmentAdapter2,
                        true
                    )
                ).b(reader, customScalarAdapters)
                else -> break
            }
        }
        return JoinRequestQuery.Data(_joinRequest)
    }

    override fun a(
        writer: g_2,
        customScalarAdapters: k_2,
        value: JoinRequestQuery.Data
    ) {
        writer.W("joinRequest")
        d_2.b(
            d_2.c(
                TypenameFragmentAdapter2,
                true
            )
        ).a(writer, customScalarAdapters, value.joinRequest)
    }
}
