/*
 * Serializes a TokenFilter search input into GraphQL JSON for Apollo, as name and value pairs
 * written into an object the caller has already opened. writeValue checks each of the fifteen
 * fields in a fixed order and hands each present one to a shared field adapter. That adapter
 * unwraps the Optional and writes a string, boolean or string list. Reading a TokenFilter back is
 * refused.
 */
package app.search.graphql

import app.search.filter.TokenFilter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present

object SearchFilterAdapter : Adapter<TokenFilter> {

    /**
     * present() makes this adapter take an Optional and write the value inside it. It is used for
     * search, priceMin and priceMax, which go out as strings or null.
     */
    private val SearchAdapter = NullableStringAdapter.present()
    /**
     * This nullable boolean adapter is shared by all six has and include flags.
     * Optional.Present(null) writes a JSON null rather than leaving the key out.
     */
    private val StringIDAdapter = NullableBooleanAdapter.present()
    private val ScalarAdapter = NullableAnyAdapter.present()
    /**
     * The list adapters share one shape: the list may be null, and so may each element. For
     * example, tags = Optional.Present(listOf("a", null)) writes ["a",null], and
     * Optional.Present(null) writes null.
     */
    private val StringArrayAdapter = NullableStringAdapter.list().nullable().present()
    /**
     * This adapter serves categories and communities, while IDArrayAdapter serves collections,
     * createdBy and owners.
     */
    private val CategoryArrayAdapter = NullableStringAdapter.list().nullable().present()
    private val IDArrayAdapter = NullableStringAdapter.list().nullable().present()

    /**
     * Reading a TokenFilter from JSON is not supported, so any call throws IllegalStateException
     * instead of returning a value.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TokenFilter {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: TokenFilter) {
        writeValue(writer, customScalarAdapters, value)
    }

    /**
     * It writes no beginObject or endObject, so the writer must already be inside an open object
     * when this is called. Otherwise the name calls below have no object to belong to.
     */
    fun writeValue(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: TokenFilter) {
        with(writer) {
            // A field is written only when it is an Optional.Present; any other value leaves its key out
            // entirely.
            if (value.search is Optional.Present) {
                // With search = Optional.Absent nothing here runs. With Optional.Present("cat")
                // this writes "search":"cat".
                name("search")
                SearchAdapter.toJson(writer, customScalarAdapters, value.search)
            }

            if (value.hasListing is Optional.Present) {
                name("hasListing")
                StringIDAdapter.toJson(writer, customScalarAdapters, value.hasListing)
            }

            if (value.hasAuction is Optional.Present) {
                name("hasAuction")
                StringIDAdapter.toJson(writer, customScalarAdapters, value.hasAuction)
            }

            if (value.hasOffer is Optional.Present) {
                name("hasOffer")
                StringIDAdapter.toJson(writer, customScalarAdapters, value.hasOffer)
            }

            if (value.hasBids is Optional.Present) {
                name("hasBids")
                StringIDAdapter.toJson(writer, customScalarAdapters, value.hasBids)
            }

            if (value.includeInactive is Optional.Present) {
                name("includeInactive")
                StringIDAdapter.toJson(writer, customScalarAdapters, value.includeInactive)
            }

            if (value.includeInvalid is Optional.Present) {
                name("includeInvalid")
                StringIDAdapter.toJson(writer, customScalarAdapters, value.includeInvalid)
            }

            if (value.collections is Optional.Present) {
                name("collections")
                IDArrayAdapter.toJson(writer, customScalarAdapters, value.collections)
            }

            if (value.categories is Optional.Present) {
                name("categories")
                CategoryArrayAdapter.toJson(writer, customScalarAdapters, value.categories)
            }

            if (value.communities is Optional.Present) {
                name("communities")
                CategoryArrayAdapter.toJson(writer, customScalarAdapters, value.communities)
            }

            if (value.tags is Optional.Present) {
                name("tags")
                StringArrayAdapter.toJson(writer, customScalarAdapters, value.tags)
            }

            if (value.createdBy is Optional.Present) {
                name("createdBy")
                IDArrayAdapter.toJson(writer, customScalarAdapters, value.createdBy)
            }

            if (value.owners is Optional.Present) {
                name("owners")
                IDArrayAdapter.toJson(writer, customScalarAdapters, value.owners)
            }

            // Prices go through the string adapter, so priceMin = Optional.Present("10") writes
            // "priceMin":"10" as a quoted string, not a number.
            if (value.priceMin is Optional.Present) {
                name("priceMin")
                SearchAdapter.toJson(writer, customScalarAdapters, value.priceMin)
            }

            if (value.priceMax is Optional.Present) {
                name("priceMax")
                SearchAdapter.toJson(writer, customScalarAdapters, value.priceMax)
            }
        }
    }
}
