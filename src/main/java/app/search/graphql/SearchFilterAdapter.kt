package app.search.graphql

import app.search.filter.TokenFilter
import p7.b_2
import p7.d_2
import p7.k_2
import p7.y_2
import t7.f_2
import t7.g_2

/**
 * Both methods carry the TokenFilter type; the fields below are written in the fixed order of the
 * checks.
 */
object SearchFilterAdapter : b_2<TokenFilter> {

    /**
     * Adapters are built once when the object is first used and shared by every write; hasListing
     * through includeInvalid share one, and categories and communities share another.
     */
    private val SearchAdapter = d_2.e(d_2.i)
    private val StringIDAdapter = d_2.e(d_2.l)
    private val ScalarAdapter = d_2.e(d_2.m)
    private val StringArrayAdapter = d_2.e(d_2.b(d_2.a(d_2.a)))
    private val CategoryArrayAdapter = d_2.e(d_2.b(d_2.a(d_2.b)))
    private val IDArrayAdapter = d_2.e(d_2.b(d_2.a(d_2.g)))

    override fun b(reader: f_2, customScalarAdapters: k_2): TokenFilter {
        // Only writing is supported; any attempt to read a TokenFilter fails here.
        throw IllegalStateException("Input type used in output position")
    }

    override fun a(writer: g_2, customScalarAdapters: k_2, value: TokenFilter) {
        // Delegates so that writeValue can also be called directly with the same result.
        writeValue(writer, customScalarAdapters, value)
    }

    fun writeValue(writer: g_2, customScalarAdapters: k_2, value: TokenFilter) {
        with(writer) {
            // A field is written only when it is a y_2.c_2; any other value leaves its key out
            // entirely.
            if (value.search is y_2.c_2) {
                W("search")
                SearchAdapter.d(writer, customScalarAdapters, value.search)
            }

            if (value.hasListing is y_2.c_2) {
                W("hasListing")
                StringIDAdapter.d(writer, customScalarAdapters, value.hasListing)
            }

            if (value.hasAuction is y_2.c_2) {
                W("hasAuction")
                StringIDAdapter.d(writer, customScalarAdapters, value.hasAuction)
            }

            if (value.hasOffer is y_2.c_2) {
                W("hasOffer")
                StringIDAdapter.d(writer, customScalarAdapters, value.hasOffer)
            }

            if (value.hasBids is y_2.c_2) {
                W("hasBids")
                StringIDAdapter.d(writer, customScalarAdapters, value.hasBids)
            }

            if (value.includeInactive is y_2.c_2) {
                W("includeInactive")
                StringIDAdapter.d(writer, customScalarAdapters, value.includeInactive)
            }

            if (value.includeInvalid is y_2.c_2) {
                W("includeInvalid")
                StringIDAdapter.d(writer, customScalarAdapters, value.includeInvalid)
            }

            if (value.collections is y_2.c_2) {
                W("collections")
                IDArrayAdapter.d(writer, customScalarAdapters, value.collections)
            }

            if (value.categories is y_2.c_2) {
                W("categories")
                CategoryArrayAdapter.d(writer, customScalarAdapters, value.categories)
            }

            if (value.communities is y_2.c_2) {
                W("communities")
                CategoryArrayAdapter.d(writer, customScalarAdapters, value.communities)
            }

            if (value.tags is y_2.c_2) {
                W("tags")
                StringArrayAdapter.d(writer, customScalarAdapters, value.tags)
            }

            if (value.createdBy is y_2.c_2) {
                W("createdBy")
                ScalarAdapter.d(writer, customScalarAdapters, value.createdBy)
            }

            if (value.owners is y_2.c_2) {
                W("owners")
                IDArrayAdapter.d(writer, customScalarAdapters, value.owners)
            }

            // The bounds are handled independently, so either may be sent without the other and
            // nothing compares them.
            if (value.priceMin is y_2.c_2) {
                W("priceMin")
                ScalarAdapter.d(writer, customScalarAdapters, value.priceMin)
            }

            if (value.priceMax is y_2.c_2) {
                W("priceMax")
                ScalarAdapter.d(writer, customScalarAdapters, value.priceMax)
            }
        }
    }
}
