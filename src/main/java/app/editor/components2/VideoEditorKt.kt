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
import app.editor.components.ButtonComponents
import app.resources2.StringResources
import app.editor.model.HistoryAction

// Stacks its children at the top start; the first child is measured freely and its height limits the others.
@Composable
fun FirstItemFillHeightBox(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Layout(content = content, modifier = modifier) { measurables, constraints ->
        var childConstraints = constraints
        // Order matters: the first child is measured before the rest, and that measurement narrows
        // childConstraints for every later child.
        val placeables = measurables.mapIndexed { index, measurable ->
            if (index == 0) {
                val placeable = measurable.measure(constraints)
                // Later children get no minimum width or height and at most the first child's
                // height; a 300 px tall first child caps every overlay at 300 px.
                childConstraints = Constraints(maxWidth = constraints.maxWidth, maxHeight = placeable.height)
                placeable
            } else {
                measurable.measure(childConstraints)
            }
        }
        // Width is the incoming max width, not the first child's width, so overlays span the full
        // row even when the first child is narrower.
        layout(childConstraints.maxWidth, childConstraints.maxHeight) {
            placeables.forEach { it.place(0, 0) }
        }
    }
}

/**
 * Needed for the Material modal bottom sheet state APIs.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun VideoEditor(modifier : Modifier = Modifier, viewModel: VideoEditorViewModel) {

    Box(modifier) {

        val state = viewModel.stateFlow.collectAsState()
        val context = LocalContext.current
        // Remembered so one loader with SVG decoding is built once and reused by every thumbnail
        // view, not rebuilt on each recomposition.
        val imageLoader = remember {
            ImageLoader.Builder(context).components { add(SvgDecoder.Factory()) }.build()
        }
        // Delegates to the view model's own state holder, so toggling the flag here changes the
        // value the view model reads.
        var isPreciseCutVisible by remember { viewModel.confirmState }

        Column(modifier = Modifier.fillMaxSize()) {

            BoxWithConstraints(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 10.dp, horizontal = 20.dp),
                contentAlignment = Alignment.Center
            ) {
                ButtonComponents.IconButton(
                    Modifier.align(Alignment.CenterStart),
                    EditorIcons.close,
                    Color.White,
                    "#24242B".parseColor(),
                    onClick = { viewModel.onClosePressed() }
                )
                // Save is enabled only while the project is not empty.
                ButtonComponents.IconButton(
                    Modifier.align(Alignment.CenterEnd),
                    EditorIcons.done,
                    Color.Black,
                    Color.White,
                    "#24242B".parseColor().copy(alpha = 0.5f),
                    !viewModel.project.isEmpty,
                    onClick = { viewModel.onSavePressed() }
                )
            }

            // One source is shared by both overlays; with a null indication and an empty onClick
            // they take taps without showing a ripple.
            val interactionSource = remember { MutableInteractionSource() }
            val overlayColor = Color.Black.copy(alpha = 0.4f)

            BoxWithConstraints(modifier = Modifier.weight(1f).fillMaxWidth()) {

                VideoPlayer(boxConstraints = this,
                    state = state,
                    seekToSegment = { index, offset ->
                        viewModel.seekToSegment(
                            index,
                            offset
                        )
                    },
                    resetAndRewind = { viewModel.resetAndRewind() },
                    togglePlayback = { viewModel.togglePlayback() },
                    rewindAndReset = { viewModel.rewindAndReset() },
                    pendingProgress = viewModel.getPendingSeekValue()
                )

                // Dims the player and swallows clicks while processing
                if (state.value.isProcessing) {
                    // While processing, this covers the player so its seek and playback gestures
                    // can't fire.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(overlayColor)
                            .clickable(interactionSource = interactionSource, indication = null, onClick = {})
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.align(Alignment.Center),
                            color = "#3982F7".parseColor()
                        )
                    }
                }

            }

            // This box makes the processing overlay below exactly as tall as the controls column;
            // a plain fillMaxSize would stretch it to the whole incoming max height.
            FirstItemFillHeightBox(Modifier.fillMaxWidth()) {

                Column(modifier = Modifier.fillMaxWidth()) {

                    Spacer(modifier = Modifier.height(10.dp))

                    VideoEditorControls(
                        Modifier
                            .fillMaxWidth()
                            .height(40.dp)
                            .padding(horizontal = 15.dp),
                        state.value.editMode,
                        state.value.isPreciseCutAvailable,
                        state.value.isAudioMode,
                        isPreciseCutVisible,
                        { viewModel.performHistoryAction(HistoryAction.UNDO) },
                        { viewModel.performHistoryAction(HistoryAction.REDO) },
                        { viewModel.selectMode(it) },
                        { isPreciseCutVisible = !isPreciseCutVisible },
                        state.value.canUndo,
                        state.value.canRedo,
                        { viewModel.editorConfig }
                    )

                    Spacer(modifier = Modifier.height(15.dp))

                    // Read once so the timeline row and the segment row below branch on the same
                    // value.
                    val isAudioMode = state.value.isAudioMode
                    BoxWithConstraints {
                        if (!isAudioMode) {
                            VideoTimeline(
                                Modifier
                                    .fillMaxWidth()
                                    .height(24.dp)
                                    .padding(horizontal = EditorDimens.horizontalPadding),
                                timeline = viewModel.timeline
                            )
                        } else {
                            // Keeps the 24 dp timeline height in audio mode so the rows below
                            // don't shift.
                            Spacer(modifier = Modifier.height(24.dp))
                        }
                    }

                    Spacer(modifier = Modifier.height(20.dp))

                    val selectedSegment = state.value.selectedSegment
                    BoxWithConstraints {
                        if (!isAudioMode) {
                            if (selectedSegment != null) {
                                VideoSegmentEditor(
                                    Modifier.fillMaxWidth().height(60.dp),
                                    imageLoader,
                                    selectedSegment,
                                    { viewModel.timeline },
                                    { viewModel.editorConfig },
                                    { viewModel.updateSegmentRange(it) },
                                    { position, isFinal -> viewModel.seekInSegment(position, isFinal) },
                                    { viewModel.setTrimming(it) },
                                    { viewModel.setScrubbing(it) }
                                )
                            } else {
                                VideoSegmentChooser(
                                    Modifier.fillMaxWidth().height(60.dp),
                                    { state.value.segments },
                                    { viewModel.project.fragments },
                                    imageLoader,
                                    { viewModel.editorConfig },
                                    { viewModel.selectSegment(it) }
                                )
                            }
                        } else {
                            AudioSegmentView(
                                Modifier.height(60.dp).fillMaxWidth(),
                                viewModel.audioTrack.waveform
                            )
                        }
                    }

                    Spacer(modifier = Modifier.height(15.dp))

                    // This row branches on the selected segment, not on audio mode: with no
                    // segment selected it shows the audio editor even in video mode.
                    BoxWithConstraints {
                        if (selectedSegment != null) {
                            VideoSegmentsView(
                                segments = state.value.segments,
                                getFragments = { viewModel.project.fragments },
                                selectedIndex = state.value.selectedSegmentIndex,
                                duration = viewModel.timeline.duration,
                                isPlaying = state.value.isPlaying,
                                onReorder = { reordered, _ -> viewModel.reorderFragments(reordered) },
                                onSelect = { viewModel.selectSegment(it) },
                                onAddClick = { viewModel.addSegment() },
                                onItemClick = { viewModel.openItem(it) },
                                imageLoader = imageLoader
                            )
                        } else {
                            AudioEditTimeView(
                                Modifier.fillMaxWidth().height(50.dp),
                                viewModel.audioTrack,
                                viewModel.audioSettings,
                                state,
                                { viewModel.project.audio },
                                { viewModel.openAudioPicker() },
                                { viewModel.openItem(it) },
                                { viewModel.removeAudio() },
                                { viewModel.updateAudioRange(it) },
                                { viewModel.setAudioDragging(it) }
                            )
                        }
                    }

                    Spacer(modifier = Modifier.height(20.dp))

                    EditorToolbar(
                        state,
                        { viewModel.closeSelection() },
                        { viewModel.project },
                        { viewModel.selectMode(it) },
                        { viewModel.splitSegment() },
                        { viewModel.duplicateSegment() },
                        { viewModel.deleteSegment() },
                        { viewModel.changeSpeed() },
                        { viewModel.changeVolume() },
                        { viewModel.toggleMute() },
                        { viewModel.openAudioPicker() },
                        { viewModel.replaceAudio() }
                    )
                }

                // Second half of the processing overlay; together with the player overlay it
                // blocks input on both the player and the controls.
                if (state.value.isProcessing) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(overlayColor)
                            .clickable(interactionSource = interactionSource, indication = null, onClick = {})
                    )
                }
            }

        }

        val sheetState = rememberModalBottomSheetState(
            initialValue = ModalBottomSheetValue.Hidden,
            confirmStateChange = {
                if (it == ModalBottomSheetValue.Hidden) {
                    isPreciseCutVisible = false
                }
                true
            },
            skipHalfExpanded = true
        )
        // The sheet title follows isSegmentCut, independent of audio mode.
        val title = if (state.value.isSegmentCut) {
            stringResource(StringResources.precise_segment_cut)
        } else {
            stringResource(StringResources.precise_audio_cut)
        }
        editPrecisePopUp(
            sheetState,
            isPreciseCutVisible,
            title,
            { viewModel.preciseCutBounds ?: LongRange(0L, 1L) },
            { viewModel.preciseCutRange ?: LongRange(0L, 1L) },
            { viewModel.applyPreciseCut(it) }
        )

        // Keyed on the flag, so each toggle cancels any running show or hide animation and starts
        // the opposite one.
        LaunchedEffect(isPreciseCutVisible) {
            if (isPreciseCutVisible) {
                sheetState.show()
            } else {
                sheetState.hide()
            }
        }

        // Runs only when availability changes; it closes an open precise cut sheet once precise
        // cut is no longer available.
        LaunchedEffect(state.value.isPreciseCutAvailable) {
            if (isPreciseCutVisible && !state.value.isPreciseCutAvailable) {
                isPreciseCutVisible = false
            }
        }
    }
}
