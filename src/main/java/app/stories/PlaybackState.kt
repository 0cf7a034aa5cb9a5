package app.stories

/**
 * A story's repost counter as the story screen shows it: the count, whether it is reposted and the
 * channel that reposted (or took the repost back). Destructures as (repostsCount, isReposted,
 * userId).
 */
class PlaybackState(
    private val repostsCount: Int,
    private val isReposted: Boolean,
    private val userId: Int,
) {
    fun repostsCount(): Int = repostsCount

    fun isReposted(): Boolean = isReposted

    fun repostedById(): Int = userId

    operator fun component1(): Int = repostsCount

    operator fun component2(): Boolean = isReposted

    operator fun component3(): Int = userId
}
