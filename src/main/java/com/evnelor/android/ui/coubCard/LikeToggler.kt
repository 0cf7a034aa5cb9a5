/*
 * Flips a coub's likedByMe flag whenever this Rx consumer receives it, so each emission toggles
 * like state.
 */
package com.evnelor.android.ui.coubCard

import com.evnelor.core.model.CoubVO

import io.reactivex.functions.Consumer

internal object LikeToggler : Consumer<CoubVO> {

    override fun accept(item: CoubVO) {
        item.toggleLike()
    }

    private fun CoubVO.toggleLike() {
        var tmp = likedByMe
        tmp = !tmp
        likedByMe = tmp
    }
}
