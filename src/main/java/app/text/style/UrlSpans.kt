package app.text.style

import android.text.style.URLSpan
import t2.n0_2

/**
 * The span's URL is the annotation's a() value, unchanged.
 */
internal fun n0_2.toUrlSpan(): URLSpan = URLSpan(a())
