package app.chat.graphql

import app.chat2.AddAdminMutation
import p7.b_2
import p7.d_2
import p7.k_2
import t7.f_2
import t7.g_2

/**
 * Top-level AddAdminMutation data. addAdmin goes through ChatFieldAdapter and stays null when the
 * response lacks it.
 */
object AddAdminMutationAdapter : b_2<AddAdminMutation.Data> {
    val RESPONSE_NAMES = listOf("addAdmin")

    override fun b(reader: f_2, customScalarAdapters: k_2): AddAdminMutation.Data {
        var __addAdmin: AddAdminMutation.AddAdmin? = null

        while (true) {
            when(reader.F0(RESPONSE_NAMES)) {
                0 -> __addAdmin = d_2.b(d_2.c(ChatFieldAdapter, false))
                        .b(reader, customScalarAdapters)

                else -> break
            }
        }

        return AddAdminMutation.Data(__addAdmin)
    }

    override fun a(
            writer: g_2,
            customScalarAdapters: k_2,
            value: AddAdminMutation.Data
    ) {
        writeAddAdmin(writer, customScalarAdapters, value)
    }

    /**
     * Uses the same adapter chain as b so that the written field parses back the same way.
     */
    fun writeAddAdmin(writer: g_2, customScalarAdapters: k_2, value: AddAdminMutation.Data) {
        writer.W("addAdmin")
        d_2.b(d_2.c(ChatFieldAdapter, false)).a(writer, customScalarAdapters, value.addAdmin)
    }
}
