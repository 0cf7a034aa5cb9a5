package app.editor.components

import androidx.annotation.DrawableRes
import com.evnelor.android.R

/**
 * Icons of the editor's list items: close, play and add.
 */
object ContentIcons {
    @DrawableRes fun close() = R.drawable.ic_new_close
    @DrawableRes fun play() = R.drawable.ic_player_play
    @DrawableRes fun plus() = R.drawable.ic_new_plus
}
