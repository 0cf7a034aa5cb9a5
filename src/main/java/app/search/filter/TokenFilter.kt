package app.search.filter

import p7.y_2 as Optional

/**
 * Each field defaults to the same Optional.a_2.b value. Inner types are nullable, so wrapping a
 * null is a separate value a caller can pass. Prices are strings, not numbers.
 */
data class TokenFilter(
    val search: Optional<String?> = Optional.a_2.b,
    val hasListing: Optional<Boolean?> = Optional.a_2.b,
    val hasAuction: Optional<Boolean?> = Optional.a_2.b,
    val hasOffer: Optional<Boolean?> = Optional.a_2.b,
    val hasBids: Optional<Boolean?> = Optional.a_2.b,
    val includeInactive: Optional<Boolean?> = Optional.a_2.b,
    val includeInvalid: Optional<Boolean?> = Optional.a_2.b,
    val collections: Optional<List<String?>?> = Optional.a_2.b,
    val categories: Optional<List<String?>?> = Optional.a_2.b,
    val communities: Optional<List<String?>?> = Optional.a_2.b,
    val tags: Optional<List<String?>?> = Optional.a_2.b,
    val createdBy: Optional<List<String?>?> = Optional.a_2.b,
    val owners: Optional<List<String?>?> = Optional.a_2.b,
    val priceMin: Optional<String?> = Optional.a_2.b,
    val priceMax: Optional<String?> = Optional.a_2.b
)
