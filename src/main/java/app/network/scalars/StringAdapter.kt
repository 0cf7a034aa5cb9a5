package app.network.scalars

import p7.b_2
import p7.k_2
import scalartypes.ScalarValue
import t7.f_2
import t7.g_2

object StringAdapter : b_2<ScalarValue> {
    override fun b(reader: f_2, customScalarAdapters: k_2): ScalarValue {
        // The !! throws if the reader yields null instead of a string.
        val raw = reader.nextString()!!
        return ScalarValue.from(raw)
    }

    override fun a(writer: g_2, customScalarAdapters: k_2, value: ScalarValue) {
        val raw = value.raw
        writer.m0(raw)
    }
}
