/*
 * Shows a Material modal bottom sheet with rounded top corners, an optional drag handle and a
 * padded content box, all driven by the caller's sheet state. The content box measures itself into
 * a remembered size. Once that size has a nonzero width, sheetContent is called with it and drawn
 * first, so it sits behind the handle and content. When isDismissible is false, drags on the
 * sheet's box are consumed.
 */
package app.popup

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetDefaults
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import theme2.CoubTheme

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CmpPopUpBase(
    modalState: ModalBottomSheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden),
    backgroundColor: Color = CoubTheme.colors.background,
    sheetContent: @Composable (IntSize) -> Unit = {},
    contentPadding: PaddingValues = PaddingValues(start = 20.dp, top = 34.dp, end = 20.dp, bottom = 20.dp),
    isDismissible: Boolean = true,
    showSheetContent: Boolean = false,
    scrimColor: Color = ModalBottomSheetDefaults.scrimColor,
    content: @Composable () -> Unit,
) {
    val underlyingModifiers =
        when (isDismissible) {
            true -> Modifier
            // Keying pointerInput on Unit sets up the gesture detector once, so recomposition does
            // not restart it.
            false -> Modifier.pointerInput(Unit) {
                detectDragGestures { _, _ ->
                    // drags are swallowed so the sheet can't be swiped away
                }
            }
        }
    // The layout's own content is empty, so only the scrim lies under the sheet; with the default
    // Hidden state nothing shows until the caller opens modalState.
    ModalBottomSheetLayout(
        sheetContent = {
            Box(modifier = underlyingModifiers, contentAlignment = Alignment.TopCenter) {
                // The size starts at IntSize.Zero, so sheetContent is skipped on the first pass
                // and appears only after onSizeChanged reports the laid-out size and triggers
                // recomposition.
                var sheetContentSize by remember {
                    mutableStateOf(IntSize.Zero)
                }
                // drawn behind the content once its size is known
                if (sheetContentSize.width > 0) {
                    sheetContent(sheetContentSize)
                }

                // drag handle
                if (showSheetContent) {
                    // The Box's TopCenter alignment centres this 51 by 4 dp bar 10 dp below the
                    // top edge, inside the default 34 dp top padding.
                    Column {
                        Spacer(modifier = Modifier.height(10.dp))
                        Box(
                            modifier = Modifier
                                .size(51.dp, 4.dp)
                                .background(CoubTheme.colors.stroke, RoundedCornerShape(1.5.dp))
                        )
                    }
                }
                // onSizeChanged comes before padding, so the reported size includes the padding: a
                // 360 px wide box reports width 360, not 360 minus the side padding.
                val modifier = Modifier
                    .fillMaxWidth()
                    .onSizeChanged(remember { { newSize: IntSize -> sheetContentSize = newSize } })
                    .padding(contentPadding)
                Box(modifier = modifier) {
                    content()
                }
            }
        },
        sheetState = modalState,
        sheetShape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
        sheetBackgroundColor = backgroundColor,
        scrimColor = scrimColor,
        content = {},
    )
}
