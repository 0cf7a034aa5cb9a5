/*
 * Defines the parcelable actions a screen can apply to a channel or coub, each with a selected
 * state and three label resources. The label getters switch over all five subclasses.
 */
package com.evnelor.core.presentation.melvonia

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import app.resources2.StringResources

sealed class MelvoNiaAction(private val selected: Boolean) : Parcelable {

    /**
     * The when over the sealed class is exhaustive, so a new subclass will not compile until each
     * of the three getters covers it. ChooseSingle shows the same label in all three.
     */
    val removeLabelRes: Int
        get() = when (this) {
            is Follow -> StringResources.btn_state_unfollow
            is ChooseSingle -> StringResources.btn_choose
            is Recoub -> StringResources.btn_state_delete_repost
            is RepostStory -> StringResources.btn_state_delete_story
            is SetCover -> StringResources.btn_state_delete_cover
        }

    val moveLabelRes: Int
        get() = when (this) {
            is Follow -> StringResources.btn_state_update_following
            is ChooseSingle -> StringResources.btn_choose
            is Recoub -> StringResources.btn_state_move_repost
            is RepostStory -> StringResources.btn_state_move_story
            is SetCover -> StringResources.btn_state_move_cover
        }

    val addLabelRes: Int
        get() = when (this) {
            is Follow -> StringResources.btn_state_follow
            is ChooseSingle -> StringResources.btn_choose
            is Recoub -> StringResources.repost
            is RepostStory -> StringResources.repost
            is SetCover -> StringResources.btn_state_set_cover
        }

    /**
     * Follow, Recoub and SetCover override this with the same flag they pass to the constructor.
     * ChooseSingle and RepostStory always report false.
     */
    open val isSelected: Boolean
        get() = selected

    @Parcelize
    class Follow(val channelId: Int, val following: Boolean) :
        MelvoNiaAction(following) {

        override val isSelected: Boolean
            get() = following

    }

    @Parcelize
    class Recoub(
        val coubId: Int,
        val originalCoubId: Int,
        val originalChannelId: Int?,
        val channelIds: List<Int>,
        val enabled: Boolean,
    ) : MelvoNiaAction(enabled) {

        override val isSelected: Boolean
            get() = enabled

    }

    @Parcelize
    class SetCover(val channelId: Int, val permalink: String, val enabled: Boolean) : MelvoNiaAction(enabled) {
        override val isSelected: Boolean
            get() = enabled
    }

    @Parcelize
    class ChooseSingle(val channelId: Int) : MelvoNiaAction(false)

    @Parcelize
    class RepostStory(
        val repostedChannelIds: List<Int>,
    ) : MelvoNiaAction(false)

}
