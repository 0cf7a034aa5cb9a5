/*
 * Link span that can draw its text without the usual underline, controlled per instance by a flag.
 */
package com.evnelor.core;

import android.text.TextPaint;
import android.text.style.URLSpan;

public final class URLSpanWithoutUnderline extends URLSpan {

    public final boolean removeUnderline;

    @Override
    public void updateDrawState(TextPaint ds) {
        if (this.removeUnderline) {
            // The base link styling runs first so that clearing the underline afterwards overrides
            // it.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    public URLSpanWithoutUnderline(String url, boolean removeUnderline) {
        super(url);
        this.removeUnderline = removeUnderline;
    }
}
