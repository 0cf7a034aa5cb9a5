package app.comments

/**
 * The kind of entity comments belong to (GraphQL enum Entity): an item or a story. Sent and read
 * as its rawValue; a value the app does not know reads as UNKNOWN__.
 */
enum class EntityType(val rawValue: String) {
    COUB("COUB"),
    STORY("STORY"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        fun safeValueOf(rawValue: String): EntityType =
            values().find { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
