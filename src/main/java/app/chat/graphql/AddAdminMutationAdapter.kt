/*
 * Converts the data of an add-admin mutation between JSON and AddAdminMutation.Data. Its single
 * addAdmin field is read and written through ChatFieldAdapter, wrapped as a nullable object.
 * fromJson and writeAddAdmin use the same wrapper chain, so output written here has the shape
 * fromJson expects.
 */
package app.chat.graphql

import app.chat2.AddAdminMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object AddAdminMutationAdapter : Adapter<AddAdminMutation.Data> {
    val RESPONSE_NAMES = listOf("addAdmin")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AddAdminMutation.Data {
        var __addAdmin: AddAdminMutation.AddAdmin? = null

        // selectName gives 0 for addAdmin, and any other result ends the loop. A missing or
        // JSON-null addAdmin leaves __addAdmin null in the returned Data.
        while (true) {
            when(reader.selectName(RESPONSE_NAMES)) {
                0 -> __addAdmin = ChatFieldAdapter.obj(false).nullable()
                        .fromJson(reader, customScalarAdapters)

                else -> break
            }
        }

        return AddAdminMutation.Data(__addAdmin)
    }

    override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: AddAdminMutation.Data
    ) {
        writeAddAdmin(writer, customScalarAdapters, value)
    }

    /**
     * Uses the same adapter chain as fromJson so that the written field parses back the same way.
     */
    fun writeAddAdmin(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AddAdminMutation.Data) {
        writer.name("addAdmin")
        ChatFieldAdapter.obj(false).nullable().toJson(writer, customScalarAdapters, value.addAdmin)
    }
}
