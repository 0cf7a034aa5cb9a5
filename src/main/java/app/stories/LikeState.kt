package app.stories

/**
 * A story's like counter as the story screen shows it: the count and whether the current channel
 * likes it. Destructures as (likesCount, isLiked).
 */
class LikeState(
    private val likesCount: Int,
    private val isLiked: Boolean,
) {
    fun likesCount(): Int = likesCount

    fun isLiked(): Boolean = isLiked

    operator fun component1(): Int = likesCount

    operator fun component2(): Boolean = isLiked
}
