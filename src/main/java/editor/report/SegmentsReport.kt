package editor.report

import app.analytics.Analytics
import com.evnelor.android.editor.presentation.editor.Segment

/**
 * Reports how many segments, and of which kinds, go on to be published.
 */
fun trackSegments(segments: List<Segment>) {
    Analytics.logEvent("editor_segments", segments.joinToString(",") { it.editorSource.type })
}
