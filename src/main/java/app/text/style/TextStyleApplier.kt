package app.text.style

import android.graphics.Typeface
import app.text.style.b_2
import e3.n_2
import e3.p_2
import k3.d_2
import k3.q_2
import k3.s_2
import t2.y_2
import x1.l_2
import y1.d2_2
import y2.a0_2
import y2.k_2
import y2.v_2
import y2.w_2

/**
 * Applies [style] to this paint. [resolveTypeface] turns the font family, weight, style and
 * synthesis into a [Typeface]; [density] converts density-scaled sizes into pixels.
 *
 * @return the part of [style] that is built by [buildSpanStyle], or `null` when there is none.
 */
internal fun b3.g_2.applyTextStyle(
    style: y_2,
    resolveTypeface: (k_2?, a0_2, v_2, w_2) -> Typeface,
    density: d_2,
    isZoomedMode: Boolean,
): y_2? {
    // 1. Font size
    val fontSizeUnit = q_2.g(style.k())
    // A density-scaled size replaces textSize. A relative size multiplies the paint's current
    // textSize, so it compounds with whatever size was already set. Any other unit leaves textSize
    // unchanged.
    val unitTypes = s_2.b
    if (s_2.g(fontSizeUnit, unitTypes.b())) {
        textSize = density.Z(style.k())
    } else if (s_2.g(fontSizeUnit, unitTypes.a())) {
        textSize *= q_2.h(style.k())
    }

    // 2. Typeface resolution
    if (style.hasTypefaceAttributes()) {
        // Missing weight, style or synthesis fall back to their defaults. A synthesis value alone
        // does not cause this resolution.
        typeface = resolveTypeface(
            style.i(),
            style.n() ?: a0_2.b.e(),
            v_2.c(style.l()?.i() ?: v_2.b.b()),
            w_2.b(style.m()?.j() ?: w_2.b.a()),
        )
    }

    // 3. Locale list
    if (style.p() != null && style.p() != a3.e_2.c.a()) {
        b_2.a.b(this, style.p())
    }

    // 4. Font features
    if (!style.j().isNullOrEmpty()) {
        fontFeatureSettings = style.j()
    }

    // 5. Text scale (scaleX and skewX)
    if (style.u() != null && style.u() != n_2.c.a()) {
        // Scale multiplies and skew adds, so both build on the paint's existing values; a
        // textScaleX of 1 with a scale of 0.5 gives 0.5.
        textScaleX *= style.u().b()
        textSkewX += style.u().c()
    }

    // 6. Remaining paint attributes of the style
    d(style.g())
    c(style.f(), l_2.b.a(), style.c())
    f(style.r())
    g(style.s())
    e(style.h())

    // 7. Letter spacing
    // A density-scaled spacing is divided by the scaled text size; a relative one is used as is.
    if (s_2.g(q_2.g(style.o()), unitTypes.b()) && q_2.h(style.o()) != 0f) {
        // This must run after the font size and text scale steps, since it reads both. With 2 px
        // spacing, textSize 20 and textScaleX 0.5, the result is 2 / 10 = 0.2. A zero scale leaves
        // letterSpacing unchanged.
        val effectiveScale = textSize * textScaleX
        val spacingPx = density.Z(style.o())
        if (effectiveScale != 0f) letterSpacing = spacingPx / effectiveScale
    } else if (s_2.g(q_2.g(style.o()), unitTypes.a())) {
        letterSpacing = q_2.h(style.o())
    }

    // The raw spacing value is passed, so a zoomed density-scaled spacing is both set on the paint
    // and returned in the style.
    return buildSpanStyle(
        style.o(),
        isZoomedMode,
        style.d(),
        style.e(),
    )
}

// Replaces 0 with the smallest positive float.
internal fun Float.minIfZero(): Float = if (this == 0f) Float.MIN_VALUE else this

/**
 * Builds a style holding [letterSpacing] (only when [isZoomedMode] and the spacing is a non-zero
 * density-scaled value), [lineHeight] as background (unless it equals one of the two default
 * colors) and [textScale] as baseline shift (unless it has the default value).
 *
 * Returns `null` when none of these is set.
 */
internal fun buildSpanStyle(
    letterSpacing: Long,
    isZoomedMode: Boolean,
    lineHeight: Long,
    textScale: e3.a_2?,
): y_2? {
    val hasZoomedLetterSpacing = isZoomedMode && s_2.g(q_2.g(letterSpacing), s_2.b.b()) &&
        q_2.h(letterSpacing) != 0f

    val colors = d2_2.b
    // lineHeight is compared against two colors of d2_2.b. If it equals either one, no background
    // is set.
    val hasUnusualLineHeight = !d2_2.n(lineHeight, colors.f()) &&
        !d2_2.n(lineHeight, colors.e())
    val hasTextScale = textScale != null && !e3.a_2.e(textScale.h(), e3.a_2.b.a())

    if (hasZoomedLetterSpacing || hasUnusualLineHeight || hasTextScale) {
        // Fields that are not set get neutral values: q_2.b.a() spacing, null shift and colors.f()
        // background.
        return y_2(
            letterSpacing = if (hasZoomedLetterSpacing) letterSpacing else q_2.b.a(),
            baselineShift = if (hasTextScale) textScale else null,
            background = if (hasUnusualLineHeight) lineHeight else colors.f(),
        )
    }
    return null
}

/**
 * Returns `true` when the style specifies at least one typeface-related attribute
 * (family, style or weight).
 */
internal fun y_2.hasTypefaceAttributes(): Boolean =
    i() != null ||
        l() != null ||
        n() != null

/**
 * Sets the subpixel flag, the linear flag and the hinting of this paint from [textRendering],
 * falling back to the default settings when it is `null`.
 */
internal fun b3.g_2.applyTextRenderingFlags(textRendering: p_2?) {
    val rendering = textRendering ?: p_2.c.a()
    flags = if (rendering.c()) flags or 0x80 else flags and 0x80.inv()
    val mode = rendering.b()
    val modes = p_2.b_2.a
    if (p_2.b_2.e(mode, modes.b())) {
        flags = flags or 0x40
        hinting = 0
    } else if (p_2.b_2.e(mode, modes.a())) {
        flags
        hinting = 1
    } else if (p_2.b_2.e(mode, modes.c())) {
        flags
        hinting = 0
    } else {
        flags
    }
}
