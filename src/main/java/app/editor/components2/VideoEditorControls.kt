/*
 * Draws the editor's bottom toolbar as one horizontally scrollable row whose buttons depend on
 * which kind of editor state is in effect. VideoEditorControls reads the current UI state, picks
 * the video, segment or audio button set, and passes the caller's callbacks down to them. Every
 * button is a PlayerEditorButton, which turns its enabled, selected and active flags into one tint
 * for its icon and label. Buttons never change state themselves: they either call a plain callback
 * or hand a modified copy of the state to onSettingsChange, and the caller feeds the result back
 * in through uiState.
 */
package app.editor.components2

import color.parseColor

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import com.evnelor.android.editor.presentation.editor.EditorState
import com.evnelor.android.editor.presentation.editor.VideoEditorUiState
import videoeditor.TransferProgress
import app.editor.components.CommonButton
import app.editor.components.ContentIcons
import theme2.AppTheme

/**
 * Shows the quit button only when some settings override exists, then the button set matching
 * effectiveEditSettings, between two fixed spacers.
 */
@Composable
fun VideoEditorControls(
    uiState: State<VideoEditorUiState>,
    onQuitEdit: () -> Unit,
    transferProgressProvider: () -> TransferProgress,
    onSettingsChange: (EditorState) -> Unit = {},
    onVideoAction: () -> Unit = {},
    onSegmentAction: () -> Unit = {},
    onToggleAction: () -> Unit = {},
    onDuplicateAction: () -> Unit = {},
    onPingPongAction: () -> Unit = {},
    onFlipAction: () -> Unit = {},
    onSplitAction: () -> Unit = {},
    onMergeAction: () -> Unit = {}
) {
    // Reading uiState.value here subscribes this composable to the State, so any change to the UI
    // state recomposes the whole row.
    val state = uiState.value
    val current = state.effectiveEditSettings

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(55.dp)
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(Modifier.width(15.dp))
        if (state.hasAnySettingsOverride) {
            QuitEditButton(onClick = onQuitEdit)
        }

        // Any other state type falls to the empty branch, so only the two spacers (and maybe the
        // quit button) are drawn.
        when (current) {
            is EditorState.EditSettings -> {
                ControlsVideo(
                    settings = current,
                    onSettingsChange = onSettingsChange,
                    onVolumeClick = onVideoAction
                )
            }
            is EditorState.SegmentState -> {
                ControlsSegment(
                    settings = state.editSettings,
                    segment = current,
                    isEnabled = !transferProgressProvider().hasSegments,
                    hasFewSegments = state.hasFewSegments,
                    onSettingsChange = onSettingsChange,
                    onVolumeClick = onSegmentAction,
                    onDuplicateClick = onToggleAction,
                    onDeleteClick = onDuplicateAction
                )
            }
            is EditorState.AudioState -> {
                ControlsAudio(
                    audio = current,
                    onVolumeClick = onPingPongAction,
                    onTrimClick = onFlipAction,
                    onReplaceClick = onSplitAction,
                    onDeleteClick = onMergeAction
                )
            }
            else -> {}
        }

        Spacer(Modifier.width(15.dp))
    }
}

@Composable
fun QuitEditButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    IconButton(
        modifier = modifier
            .background("#24242B".parseColor(), RoundedCornerShape(12.dp))
            .size(35.dp, 45.dp),
        onClick = onClick
    ) {
        Icon(
            painter = painterResource(
                id = ContentIcons.close()
            ),
            contentDescription = null
        )
    }
}

/**
 * The tint rule for the defaults (enabled false, active false, selected true) is false || (true &&
 * true), so plain buttons always draw in their given color.
 */
@Composable
fun PlayerEditorButton(
    modifier: Modifier = Modifier,
    icon: Int,
    text: String,
    color: Color = Color.White,
    onClick: () -> Unit = {},
    selected: Boolean = true,
    enabled: Boolean = false,
    active: Boolean = false,
) {
    val disabledColor = "#A2A6B2".parseColor()
    // Worked cases: a mode button with enabled=true, active=true gets color; with enabled=true,
    // active=false, selected=true the result is false || (false && true), giving disabledColor.
    // The duplicate button with isEnabled=true and hasFewSegments=false also ends up with
    // disabledColor.
    val tintColor = if (enabled && active || (!enabled || active) && selected) {
        color
    } else {
        disabledColor
    }
    // Passes selected, not enabled, as CommonButton's enabled flag, so the active mode button in
    // ControlsVideo (selected=false) gets false here.
    CommonButton(
        modifier,
        color,
        Color.Transparent,
        disabledColor,
        shape = RoundedCornerShape(12.dp),
        enabled = selected,
        onClick = onClick
    ) {
        // The icon and label share tintColor so they always change color together.
        Column(
            modifier = Modifier.padding(5.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                painter = painterResource(icon),
                tint = tintColor,
                contentDescription = null
            )
            Text(text, color = tintColor, style = AppTheme.typography.font13Medium)
        }
    }
}

/**
 * Renders the three playback mode buttons, a small divider and a volume button; only one mode can
 * match settings.mode, so at most one mode button is highlighted.
 */
@Composable
fun ControlsVideo(
    settings: EditorState.EditSettings = EditorState.EditSettings(),
    onSettingsChange: (EditorState) -> Unit = {},
    onVolumeClick: () -> Unit = {},
) {
    // Each mode button passes enabled=true with active and selected set opposite, so by the tint
    // rule the current mode draws in its color and the other two in the grey disabled tint.
    val isLoop = settings.mode == EditorState.EditSettings.Mode.Loop
    PlayerEditorButton(
        icon = EditorIcons.loop(),
        text = stringResource(id = StringResources.btn_loop),
        enabled = true,
        selected = !isLoop,
        active = isLoop,
        onClick = {
            onSettingsChange(
                settings.copy(mode = EditorState.EditSettings.Mode.Loop)
            )
        }
    )

    val isPingPong = settings.mode == EditorState.EditSettings.Mode.PingPong
    PlayerEditorButton(
        icon = EditorIcons.pingPong(),
        text = stringResource(id = StringResources.btn_ping_pong),
        enabled = true,
        selected = !isPingPong,
        active = isPingPong,
        onClick = {
            onSettingsChange(
                settings.copy(mode = EditorState.EditSettings.Mode.PingPong)
            )
        }
    )

    val isBackLoop = settings.mode == EditorState.EditSettings.Mode.BackLoop
    PlayerEditorButton(
        icon = EditorIcons.backLoop(),
        text = stringResource(id = StringResources.btn_back_loop),
        enabled = true,
        selected = !isBackLoop,
        active = isBackLoop,
        onClick = {
            onSettingsChange(
                settings.copy(mode = EditorState.EditSettings.Mode.BackLoop)
            )
        }
    )

    // Divider between the mode buttons and the volume button
    Spacer(
        modifier = Modifier
            .size(2.dp, 14.dp)
            .background("#24242B".parseColor())
            .padding(5.dp)
    )

    PlayerEditorButton(
        icon =  if ((settings.volume != 0f)) {
            EditorIcons.soundOn()
        } else {
            EditorIcons.soundOff()
        },
        text = stringResource(id = StringResources.btn_volume),
        onClick = onVolumeClick
    )
}

/**
 * Renders the controls for one segment: sound, loop direction, duplicate and delete, reading its
 * display state from segment.
 */
@Composable
fun ControlsSegment(
    settings: EditorState.EditSettings = EditorState.EditSettings(),
    segment: EditorState.SegmentState = EditorState.SegmentState(),
    hasFewSegments: Boolean,
    isEnabled: Boolean,
    onSettingsChange: (EditorState) -> Unit = {},
    onVolumeClick: () -> Unit = {},
    onDuplicateClick: () -> Unit = {},
    onDeleteClick: () -> Unit = {},
) {
    PlayerEditorButton(
        icon = if (segment.isSoundOn) {
            EditorIcons.soundOn()
        } else {
            EditorIcons.soundOff()
        },
        text = stringResource(id = StringResources.btn_sound),
        onClick = onVolumeClick
    )

    // The icon and label show the segment's current direction, backward loop or forward loop,
    // picked together as a pair.
    val (loopIcon, loopString) = if (segment.isBackLoop) {
        EditorIcons.backLoop() to stringResource(id = StringResources.btn_back_loop)
    } else {
        EditorIcons.loop() to stringResource(id = StringResources.btn_loop)
    }
    PlayerEditorButton(
        icon = loopIcon,
        text = loopString,
        onClick = {
            onSettingsChange(segment.copy(isBackLoop = !segment.isBackLoop))
        }
    )

    // With isEnabled false the tint is grey and selected is false too; with isEnabled true the
    // button is only colored when hasFewSegments is also true.
    PlayerEditorButton(
        icon = EditorIcons.duplicate(),
        text = stringResource(id = StringResources.duplicate),
        enabled = isEnabled,
        selected = isEnabled,
        active = isEnabled && hasFewSegments,
        onClick = onDuplicateClick
    )

    // Delete keeps the default flags, so it is always tinted with its own color and never greyed
    // out.
    PlayerEditorButton(
        icon = EditorIcons.delete(),
        text = stringResource(id = StringResources.btn_delete),
        color = "#FF4F83".parseColor(),
        onClick = onDeleteClick
    )
}

/**
 * Renders the four audio track actions; each button only calls its callback and never changes the
 * audio state itself.
 */
@Composable
fun ControlsAudio(
    audio: EditorState.AudioState = EditorState.AudioState(),
    onVolumeClick: () -> Unit = {},
    onTrimClick: () -> Unit = {},
    onReplaceClick: () -> Unit = {},
    onDeleteClick: () -> Unit = {},
) {
    // The icon reflects audio.isSoundOn as it is now; switching it is left to whoever handles
    // onVolumeClick.
    val volumeIcons = if (audio.isSoundOn) {
        EditorIcons.soundOn()
    } else {
        EditorIcons.soundOff()
    }
    PlayerEditorButton(
        icon = volumeIcons,
        text = stringResource(id = StringResources.btn_volume),
        onClick = onVolumeClick,
    )
    PlayerEditorButton(
        icon = EditorIcons.trim(),
        text = stringResource(id = StringResources.btn_trim),
        onClick = onTrimClick,
    )
    PlayerEditorButton(
        icon = EditorIcons.replace(),
        text = stringResource(id = StringResources.btn_replace),
        onClick = onReplaceClick,
    )
    PlayerEditorButton(
        icon = EditorIcons.delete(),
        text = stringResource(id = StringResources.btn_delete),
        color = "#FF4F83".parseColor(),
        onClick = onDeleteClick,
    )
}
