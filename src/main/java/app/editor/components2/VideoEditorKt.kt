/*
 * Builds the video editing screen as a Compose tree that reads one state flow from the view model
 * and turns each user action into a view model call. A toolbar, a weighted player area and a
 * bottom control column stack vertically. The bottom column sits inside FirstItemFillHeightBox so
 * that a dimming overlay can take exactly its height. While the state reports video progress,
 * overlays dim both the player and the controls and take their taps. A visibility flag delegated
 * to the view model's confirmState drives a modal precise-cut sheet: a timeline tap toggles it, a
 * LaunchedEffect shows or hides the sheet, and a swipe to hidden clears it.
 */
package app.editor.components2

import color.parseColor

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import coil.decode.SvgDecoder
import com.evnelor.android.editor.presentation.editor.VideoEditorViewModel
import com.evnelor.android.editor.presentation.editor.components.VideoPlayer
import app.editor.components.ToolbarButton
import app.resources2.StringResources
import editor.model.HistoryAction

// Stacks its children at the top start; the first child is measured freely and its height limits the others.
@Composable
fun FirstItemFillHeightBox(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    // mapIndexed measures the children in order, so childConstraints is already replaced by the
    // first child's result before any later child is measured.
    Layout(content = content, modifier = modifier) { measurables, constraints ->
        var childConstraints = constraints
        val placeables = measurables.mapIndexed { index, measurable ->
            if (index == 0) {
                val placeable = measurable.measure(constraints)
                // The new constraints have zero minimums and cap the height at the first child's
                // height. For example, a 300 px first child in a 1080 px wide slot gives every
                // later child at most 1080 by 300 px.
                childConstraints = Constraints(maxWidth = constraints.maxWidth, maxHeight = placeable.height)
                placeable
            } else {
                measurable.measure(childConstraints)
            }
        }
        // The reported size is the full incoming max width and the first child's height, not the
        // first child's width. With no children, the incoming maxima are used unchanged.
        layout(childConstraints.maxWidth, childConstraints.maxHeight) {
            // All children share the origin, so later children draw over the first one.
            placeables.forEach { it.place(0, 0) }
        }
    }
}

/**
 * Needed because rememberModalBottomSheetState is marked experimental in Material.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun VideoEditor(modifier : Modifier = Modifier, viewModel: VideoEditorViewModel) {

    Box(modifier) {

        // Reading state.value here makes this scope recompose on every emission. VideoPlayer and
        // VideoEditorControls get the State object itself and read it on their own.
        val state = viewModel.stateFlow.collectAsState()
        val context = LocalContext.current
        // remember keeps one SVG-capable loader across recompositions for the segment chooser's
        // thumbnails.
        val imageLoader = remember {
            ImageLoader.Builder(context).components { add(SvgDecoder.Factory()) }.build()
        }
        // The delegate reads and writes the view model's state object, so the flag lives there.
        // remember only caches the reference.
        var isPreciseCutVisible by remember { viewModel.confirmState }

        Column(modifier = Modifier.fillMaxSize()) {

            BoxWithConstraints(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 10.dp, horizontal = 20.dp),
                contentAlignment = Alignment.Center
            ) {
                // The close button hands off to confirmEdits rather than leaving the screen
                // directly.
                ToolbarButton(
                    Modifier.align(Alignment.CenterStart),
                    EditorIcons.close,
                    Color.White,
                    "#24242B".parseColor(),
                    onClick = { viewModel.confirmEdits() }
                )
                // Publishing is enabled only while the item has segments.
                ToolbarButton(
                    Modifier.align(Alignment.CenterEnd),
                    EditorIcons.done,
                    Color.Black,
                    Color.White,
                    "#24242B".parseColor().copy(alpha = 0.5f),
                    state.value.segments.isNotEmpty(),
                    onClick = { viewModel.openEditInfo() }
                )
            }

            // Both overlays share this source, and with indication set to null their click-eating
            // shows no ripple.
            val interactionSource = remember { MutableInteractionSource() }
            val overlayColor = Color.Black.copy(alpha = 0.4f)

            // weight(1f) gives the player whatever height the toolbar and the bottom column leave
            // over.
            BoxWithConstraints(modifier = Modifier.weight(1f).fillMaxWidth()) {

                // Seeking is a handshake: pendingSeekState goes in as seekPosition, and once the
                // player reports it consumed, the value is set back to -1L.
                VideoPlayer(
                    uiState = state,
                    onPlaybackUpdate = { index, offset -> viewModel.seekToSegment(index, offset) },
                    onSeekConsumed = { viewModel.pendingSeekState = -1L },
                    onTap = { viewModel.togglePlayback() },
                    onDoubleTap = { viewModel.restart() },
                    seekPosition = viewModel.pendingSeekState
                )

                // Dims the player and swallows clicks while the media is being rebuilt
                if (state.value.videoProgress) {
                    // Declared after VideoPlayer in the same box, so it is drawn above the player.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(overlayColor)
                            .clickable(interactionSource = interactionSource, indication = null, onClick = {})
                    ) {
                        // The spinner appears only on the player overlay. The controls overlay
                        // further down is a plain dim.
                        CircularProgressIndicator(
                            modifier = Modifier.align(Alignment.Center),
                            color = "#3982F7".parseColor()
                        )
                    }
                }

            }

            // The Column below is the first child and fixes the height. The overlay at the end is
            // the second child, so its fillMaxSize covers exactly the column and no more.
            FirstItemFillHeightBox(Modifier.fillMaxWidth()) {

                Column(modifier = Modifier.fillMaxWidth()) {

                    Spacer(modifier = Modifier.height(10.dp))

                    // Trim controls show only while a segment is being edited, and delete is
                    // enabled only with more than one segment. The play and trim callbacks send
                    // UNDO and REDO history events. playerProgress is a lambda so the controls
                    // read playbackState themselves.
                    VideoPlayerControls(
                        Modifier
                            .fillMaxWidth()
                            .height(40.dp)
                            .padding(horizontal = 15.dp),
                        editSettings = state.value.editSettings,
                        showTrimControls = state.value.hasEditSegment,
                        isPlaybackOnly = !state.value.hasEditSegment,
                        isDeleteEnabled = state.value.segments.size > 1,
                        onPlayClick = { viewModel.onHistoryEvent(HistoryAction.UNDO) },
                        onTrimClick = { viewModel.onHistoryEvent(HistoryAction.REDO) },
                        onSettingsChange = { viewModel.applySettings(it) },
                        onDeleteClick = { viewModel.deleteSegment() },
                        canUndo = state.value.undoEnabled,
                        canRedo = state.value.redoEnabled,
                        playerProgress = { viewModel.playbackState }
                    )

                    Spacer(modifier = Modifier.height(15.dp))

                    // The timeline of the segment being edited; a tap opens its precise cut.
                    BoxWithConstraints {
                        if (state.value.hasEditSegment) {
                            VideoTimeline(
                                Modifier
                                    .fillMaxWidth()
                                    .height(24.dp)
                                    .padding(horizontal = EditorDimens.horizontalPadding)
                                    .clickable { isPreciseCutVisible = !isPreciseCutVisible },
                                segment = viewModel.timelineState
                            )
                        } else {
                            // Keeps the 24 dp timeline height so the rows below don't shift.
                            Spacer(modifier = Modifier.height(24.dp))
                        }
                    }

                    Spacer(modifier = Modifier.height(20.dp))

                    val segments = state.value.segments
                    BoxWithConstraints {
                        if (segments.isNotEmpty()) {
                            // Clamps a stale index into range. With 3 segments, -1 becomes 0 and 5
                            // becomes 2. The isNotEmpty guard matters because with no segments the
                            // range would be 0..-1, and coerceIn throws on it.
                            val selectedIndex = state.value.editSegmentIndex.coerceIn(0, segments.lastIndex)
                            // The reorder callback passes only the reordered list on and drops its
                            // second argument.
                            VideoSegmentChooser(
                                segments = segments,
                                segmentsInProgressProvider = { viewModel.audioWaveformState.segments },
                                selectedIndex = selectedIndex,
                                selectedSegmentDurationMs = segments[selectedIndex].editedDuration,
                                addEnabled = state.value.hasFewSegments,
                                onSegmentsReordered = { reordered, _ -> viewModel.reorderSegments(reordered) },
                                onSegmentSelected = { viewModel.selectSegmentAt(it) },
                                onSegmentAdd = { viewModel.saveVideo() },
                                onSegmentCancel = { viewModel.removeSegmentByUuid(it) },
                                imageLoader = imageLoader
                            )
                        }
                    }

                    Spacer(modifier = Modifier.height(15.dp))

                    // The audio duration row exists only while an audio segment is set. A tap on
                    // it calls restoreAudioEdit.
                    state.value.audioSegment?.let { audio ->
                        AudioEditTimeView(
                            Modifier.fillMaxWidth().height(20.dp).clickable { viewModel.restoreAudioEdit() },
                            audio.getEditedDurationMs()
                        )
                    }

                    Spacer(modifier = Modifier.height(20.dp))

                    // Receives the State object and maps each action slot to one view model call,
                    // as wired below.
                    VideoEditorControls(
                        uiState = state,
                        onQuitEdit = { viewModel.clearSegmentSelection() },
                        transferProgressProvider = { viewModel.audioWaveformState },
                        onSettingsChange = { viewModel.applySettings(it) },
                        onVideoAction = { viewModel.openVideoVolume() },
                        onSegmentAction = { viewModel.toggleSegmentVolume() },
                        onToggleAction = { viewModel.addSegment() },
                        onDuplicateAction = { viewModel.deleteSegment() },
                        onPingPongAction = { viewModel.openAudioVolume() },
                        onFlipAction = { viewModel.trimAudio() },
                        onSplitAction = { viewModel.openAudioPicker() },
                        onMergeAction = { viewModel.deleteAudioSegment() }
                    )
                }

                // Second child of FirstItemFillHeightBox, so this dim is held to the controls
                // column's height and blocks taps on it during processing.
                if (state.value.videoProgress) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(overlayColor)
                            .clickable(interactionSource = interactionSource, indication = null, onClick = {})
                    )
                }
            }

        }

        // confirmValueChange always returns true, so every sheet change is allowed. A move to
        // Hidden by swipe or scrim also clears the flag, keeping it in step with the sheet so the
        // next timeline tap opens it again. skipHalfExpanded makes the sheet go straight between
        // hidden and fully expanded.
        val sheetState = rememberModalBottomSheetState(
            initialValue = ModalBottomSheetValue.Hidden,
            confirmValueChange = {
                if (it == ModalBottomSheetValue.Hidden) {
                    isPreciseCutVisible = false
                }
                true
            },
            skipHalfExpanded = true
        )
        // The sheet title follows what is being cut: a segment, or else the soundtrack.
        val title = if (state.value.hasEditSegment) {
            // The title is resolved on each recomposition from the current hasEditSegment value.
            stringResource(StringResources.precise_segment_cut)
        } else {
            stringResource(StringResources.precise_audio_cut)
        }
        // The range providers fall back to LongRange(0L, 1L), a span of 0 to 1, whenever the view
        // model returns null. Edits made in the sheet go back through onRangeChanged.
        EditPrecisePopUp(
            sheetState,
            isPreciseCutVisible,
            title,
            { viewModel.getRange() ?: LongRange(0L, 1L) },
            { viewModel.getMediaRange() ?: LongRange(0L, 1L) },
            { viewModel.onRangeChanged(it) }
        )

        // Keyed on the flag, the effect restarts on each change and cancels any show or hide still
        // running. On first composition, with the flag false, it calls hide on a sheet that is
        // already hidden.
        LaunchedEffect(isPreciseCutVisible) {
            if (isPreciseCutVisible) {
                sheetState.show()
            } else {
                sheetState.hide()
            }
        }
    }
}
