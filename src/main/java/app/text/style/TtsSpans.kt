package app.text.style

import android.text.style.TtsSpan
import androidx.compose.ui.text.TtsAnnotation
import androidx.compose.ui.text.VerbatimTtsAnnotation

/**
 * Converts the annotation to the corresponding Android [TtsSpan].
 */
internal fun TtsAnnotation.toTtsSpan(): android.text.style.TtsSpan = when (this) {
    is VerbatimTtsAnnotation -> toVerbatimTtsSpan()
}

/**
 * Builds a verbatim [TtsSpan] from the annotation's text.
 */
internal fun VerbatimTtsAnnotation.toVerbatimTtsSpan(): android.text.style.TtsSpan =
    android.text.style.TtsSpan.VerbatimBuilder(verbatim).build()
