package notification

/**
 * The kinds of push the back end sends, named as its "type" value is spelled (valueOf parses it);
 * unknown stands for any other value.
 */
@Suppress("EnumEntryName")
enum class NotificationType {
    like,
    recoub,
    new_coub_comment,
    new_reply_to_comment,
    unknown
}
