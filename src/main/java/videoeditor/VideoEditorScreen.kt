/*
 * Composable screen that shows VideoEditor with the given view model, filling the whole screen on
 * black.
 */
package videoeditor

import color.parseColor

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.evnelor.android.editor.presentation.editor.VideoEditorViewModel
import app.editor.components2.VideoEditor

@Composable
fun VideoEditorScreen(viewModel: VideoEditorViewModel) {
    // Padding is applied before background, so the black fill stays inside the system bar insets.
    VideoEditor(
        modifier = Modifier.fillMaxSize().systemBarsPadding().background("#000000".parseColor()),
        viewModel = viewModel
    )
}
