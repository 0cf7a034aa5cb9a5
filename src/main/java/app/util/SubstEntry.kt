package app.util

/**
 * Entry mapping a placeholder token to its replacement value for [FormatUtils.replaceTokens].
 */
data class SubstEntry(
    val placeholder: String,
    val value: String,
)
