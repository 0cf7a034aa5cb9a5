package range

/**
 * A span of a video in milliseconds, from start to end.
 */
data class Range(
    val start: Long,
    val end: Long,
)
