package app.sheets

/**
 * How a list is ordered or filtered; toString gives the value the API takes (order_by), e.g.
 * LIKES_COUNT is "likes_count".
 */
enum class SortOrder(private val value: String) {
    NEWEST("newest"),
    LIKES_COUNT("likes_count"),
    ALL("all"),
    COUBS("coubs"),
    REPOSTS("reposts"),
    STORIES("stories");

    override fun toString(): String = value
}
