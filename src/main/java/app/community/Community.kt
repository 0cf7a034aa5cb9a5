package app.community

/**
 * A community as the app shows it, read from the communities stored on the device: tag is the
 * address of its picture, subtitle and description the two parts of its description text,
 * followers its subscriber count.
 */
data class Community(
    val id: Int,
    val title: String,
    val tag: String?,
    val subtitle: String?,
    val description: String?,
    val followers: Int,
)
