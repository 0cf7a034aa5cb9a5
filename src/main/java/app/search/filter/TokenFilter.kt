package app.search.filter

import com.apollographql.apollo3.api.Optional

/**
 * Each field defaults to the same Optional.Absent value. Inner types are nullable, so wrapping a
 * null is a separate value a caller can pass. Prices are strings, not numbers.
 */
data class TokenFilter(
    val search: Optional<String?> = Optional.Absent,
    val hasListing: Optional<Boolean?> = Optional.Absent,
    val hasAuction: Optional<Boolean?> = Optional.Absent,
    val hasOffer: Optional<Boolean?> = Optional.Absent,
    val hasBids: Optional<Boolean?> = Optional.Absent,
    val includeInactive: Optional<Boolean?> = Optional.Absent,
    val includeInvalid: Optional<Boolean?> = Optional.Absent,
    val collections: Optional<List<String?>?> = Optional.Absent,
    val categories: Optional<List<String?>?> = Optional.Absent,
    val communities: Optional<List<String?>?> = Optional.Absent,
    val tags: Optional<List<String?>?> = Optional.Absent,
    val createdBy: Optional<List<String?>?> = Optional.Absent,
    val owners: Optional<List<String?>?> = Optional.Absent,
    val priceMin: Optional<String?> = Optional.Absent,
    val priceMax: Optional<String?> = Optional.Absent
)
