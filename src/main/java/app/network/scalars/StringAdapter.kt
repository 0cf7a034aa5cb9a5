/*
 * Converts between a JSON string and ScalarValue for an Apollo scalar: b passes the next string to
 * ScalarValue.from, and a gives the value's raw to writer.m0.
 */
package app.network.scalars

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import scalartypes.ScalarValue
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object StringAdapter : Adapter<ScalarValue> {
    override fun b(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ScalarValue {
        // The !! throws NullPointerException if nextString returns null.
        val raw = reader.nextString()!!
        return ScalarValue.from(raw)
    }

    override fun a(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ScalarValue) {
        val raw = value.raw
        writer.m0(raw)
    }
}
