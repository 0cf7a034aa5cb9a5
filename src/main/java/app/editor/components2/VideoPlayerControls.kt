/*
 * Draws a one-row bar of editor playback controls: two leading buttons, an elapsed/total time
 * readout, and optional trailing mute and delete buttons. The caller owns all state. The
 * composable only reads flags and the progress lambda, and reports taps through callbacks. Muting
 * is reported as a copied settings object passed to onSettingsChange.
 */
package app.editor.components2

import color.parseColor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evnelor.android.editor.presentation.editor.EditorState
import videoeditor.PlayerProgress
import androidx.compose.ui.graphics.Color
import java.util.concurrent.TimeUnit

@Composable
fun VideoPlayerControls(
    modifier: Modifier = Modifier,
    editSettings: EditorState.EditSettings,
    showTrimControls: Boolean,
    isPlaybackOnly: Boolean,
    isDeleteEnabled: Boolean,
    onPlayClick: () -> Unit = {},
    onTrimClick: () -> Unit = {},
    onSettingsChange: (EditorState) -> Unit = {},
    onDeleteClick: () -> Unit = {},
    canUndo: Boolean = false,
    canRedo: Boolean = false,
    playerProgress: () -> PlayerProgress = { PlayerProgress() }
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {

        // The left button forwards to onPlayClick but is enabled only by canUndo. The next button
        // pairs onTrimClick with canRedo.
        PlayerButton(
            icon = PlayerIcons.leftIcon,
            onClick = onPlayClick,
            enabled = canUndo,
        )
        Spacer(Modifier.width(5.dp))

        PlayerButton(
            icon = PlayerIcons.rightIcon,
            onClick = onTrimClick,
            enabled = canRedo,
        )
        Spacer(Modifier.width(10.dp))

        val progress = playerProgress()
        // Shows the segment's times while a segment is shown, otherwise the whole coub's
        val (position, duration) = (if (progress.showSegment) progress.playSegment else progress.playCoub).timer
        Text(
            text = formatTime(position),
            color = Color.White,
        )
        Spacer(Modifier.width(2.dp))
        Text(
            text = "/ " + formatTime(duration),
            color = "#A2A6B2".parseColor(),
        )


        // The weighted spacer takes the leftover width, pushing the trailing buttons to the right
        // edge.
        Spacer(modifier = Modifier.weight(1f))

        // Trailing buttons appear only when showTrimControls is true, and the mute toggle is also
        // hidden in playback-only mode.
        if (showTrimControls) {

            if (!isPlaybackOnly) {
                // Toggles between silent and full volume: 0 becomes 1, and any other level, such
                // as 0.5, becomes 0. It is highlighted while volume is exactly 0.
                PlayerButton(
                    icon = PlayerIcons.volumeIcon,

                    onClick = { onSettingsChange(editSettings.copy(volume = if (editSettings.volume == 0f) 1f else 0f)) },
                    isActive = true,
                    isHighlighted = editSettings.volume == 0f,
                )
                Spacer(Modifier.width(5.dp))
            }
            PlayerButton(
                icon = PlayerIcons.deleteIcon,
                onClick = onDeleteClick,
                isActive = true,
                isHighlighted = isDeleteEnabled,
            )
        }
    }

}



/**
 * Renders whole seconds wrapped to 0–59 plus the leftover milliseconds, so 75250 ms gives "15:250"
 * and any minutes are dropped.
 */
fun formatTime(progress: Long): String {
    val inMinutes = TimeUnit.MILLISECONDS.toSeconds(progress) % 60
    val mills = progress % 1000
    return String.format("%02d:%03d", inMinutes, mills)
}
