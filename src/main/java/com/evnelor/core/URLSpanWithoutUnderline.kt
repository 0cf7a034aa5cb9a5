/*
 * Link span that changes the paint only when removeUnderline is true: it applies URLSpan's
 * styling, then clears the underline; otherwise it leaves the paint untouched.
 */
package com.evnelor.core

import android.text.TextPaint
import android.text.style.URLSpan

class URLSpanWithoutUnderline(url: String, val removeUnderline: Boolean) : URLSpan(url) {
    override fun updateDrawState(ds: TextPaint) {
        if (removeUnderline) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }
}
