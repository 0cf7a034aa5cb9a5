/*
 * Holds drawable resource ids for the editor's controls and the player's buttons. The vals are
 * read once when each object initializes, and the functions return the id on each call; both give
 * constant ids.
 */
package app.editor.components2

import androidx.annotation.DrawableRes
import com.evnelor.android.R

/**
 * Icons of the video editor's controls.
 */
object EditorIcons {
    /**
     * These are the same drawables that ContentIcons.close() and plus() return.
     */
    @DrawableRes val close = R.drawable.ic_new_close
    @DrawableRes val done = R.drawable.ic_check
    @DrawableRes val plus = R.drawable.ic_new_plus
    @DrawableRes val minus = R.drawable.ic_editor_minus
    @DrawableRes val ic_jump_to_next = R.drawable.ic_editor_jump_to_next
    /**
     * The pause drawable is the player's own, and the next val uses the play drawable that
     * ContentIcons.play() also returns.
     */
    @DrawableRes val ic_pause_outline_unscaled = R.drawable.ic_player_pause
    @DrawableRes val ic_play_outlined = R.drawable.ic_player_play
    @DrawableRes val ic_video_video_selection = R.drawable.ic_editor_segment_selection

    @DrawableRes fun soundOn() = R.drawable.ic_edit_sound
    @DrawableRes fun soundOff() = R.drawable.ic_edit_sound_off
    @DrawableRes fun loop() = R.drawable.ic_edit_loop
    @DrawableRes fun backLoop() = R.drawable.ic_edit_backloop
    @DrawableRes fun pingPong() = R.drawable.ic_edit_ping_pong
    @DrawableRes fun duplicate() = R.drawable.ic_edit_duplicate
    /**
     * The same resource as PlayerIcons.deleteIcon.
     */
    @DrawableRes fun delete() = R.drawable.ic_edit_delete
    @DrawableRes fun trim() = R.drawable.ic_edit_trim
    @DrawableRes fun replace() = R.drawable.ic_edit_replace
}

/**
 * Icons of the player's undo, redo, volume and delete buttons.
 */
object PlayerIcons {
    @DrawableRes val leftIcon = R.drawable.ic_player_undo
    @DrawableRes val rightIcon = R.drawable.ic_player_redo
    @DrawableRes val volumeIcon = R.drawable.ic_sound_max
    @DrawableRes val deleteIcon = R.drawable.ic_edit_delete
}
