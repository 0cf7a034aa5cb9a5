/*
 * Immutable snapshot of like and dislike counts and the current user's votes.
 */
package app.stories

import com.evnelor.core.model.CoubVO

data class LikeDislikeState(
    val likeCount: Int,
    val dislikeCount: Int,
    val likedByMe: Boolean,
    val dislikedByMe: Boolean
) {
    /**
     * Copies the four values from a CoubVO in declaration order.
     */
    constructor(coubVO: CoubVO) : this(
        coubVO.getLikesCount(),
        coubVO.getDislikesCount(),
        coubVO.likedByMe,
        coubVO.dislikedByMe
    )
}
