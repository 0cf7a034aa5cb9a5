package app.text.style

import android.text.style.URLSpan
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.UrlAnnotation

/**
 * The span's URL is the annotation's url, unchanged.
 */
@OptIn(ExperimentalTextApi::class)
internal fun UrlAnnotation.toUrlSpan(): URLSpan = URLSpan(url)
