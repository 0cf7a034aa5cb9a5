package app.chat.input

/**
 * A chat member's status, sent and read as its rawValue. A value the app does not know reads as
 * UNKNOWN__.
 */
enum class MembershipStatus(val rawValue: String) {
    admin("admin"),
    moderator("moderator"),
    member("member"),
    follower("follower"),
    banned("banned"),
    pending("pending"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        fun safeValueOf(rawValue: String): MembershipStatus =
            values().find { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
