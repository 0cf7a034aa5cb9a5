package app.text.style

import android.text.style.TtsSpan
import t2.m0_2
import t2.o0_2

/**
 * Converts the annotation to the corresponding Android [TtsSpan].
 */
internal fun m0_2.toTtsSpan(): android.text.style.TtsSpan = when (this) {
    is o0_2 -> toVerbatimTtsSpan()
}

/**
 * Builds a verbatim [TtsSpan] from the annotation's text.
 */
internal fun o0_2.toVerbatimTtsSpan(): android.text.style.TtsSpan =
    android.text.style.TtsSpan.VerbatimBuilder(a()).build()
