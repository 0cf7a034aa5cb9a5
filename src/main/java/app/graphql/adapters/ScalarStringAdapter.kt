package app.graphql.adapters

import app.chat.input.MembershipStatus
import p7.b_2
import p7.k_2
import t7.f_2
import t7.g_2

/**
 * Reads and writes MembershipStatus as a single string value.
 */
object ScalarStringAdapter : b_2<MembershipStatus> {
    override fun b(reader: f_2, customScalarAdapters: k_2): MembershipStatus {
        // A null string from the reader throws NullPointerException here because of the non-null
        // assertion.
        return MembershipStatus.safeValueOf(reader.nextString()!!)
    }

    override fun a(
        writer: g_2,
        customScalarAdapters: k_2,
        value: MembershipStatus,
    ) {
        writeValue(writer, customScalarAdapters, value)
    }

    fun writeValue(
        writer: g_2,
        customScalarAdapters: k_2,
        value: MembershipStatus,
    ) {
        writer.m0(value.rawValue)
    }
}
