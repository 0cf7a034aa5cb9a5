package app.editor.components2

import androidx.compose.ui.platform.t0_2
import app.popup.CmpPopUpBase
import app.theme.AppTheme
import color.ColorUtils
import i1.Composer
import i1.l2_2
import i1.q1_2
import java.util.concurrent.TimeUnit
import k3.Dp
import t1.Modifier

/**
 * Bottom sheet for editing the start and end of a time range in fixed steps. Each of the six
 * parameters has a 3-bit field in dirty, starting at bit 1. A set mask bit marks that parameter as
 * left to its default.
 */
internal fun EditPrecisePopUp(
    sheetState: g1.m0_2?,
    rangeEnabled: Boolean,
    title: String,
    initialRange: (() -> LongRange)?,
    defaultRange: (() -> LongRange)?,
    onRangeChange: ((LongRange) -> Unit)?,
    composer: Composer,
    changed: Int,
    mask: Int
) {
    var sheetState = sheetState
    var rangeEnabled = rangeEnabled
    var initialRange = initialRange
    var defaultRange = defaultRange
    var onRangeChange = onRangeChange
    var dirty = changed
    val restartComposer = composer.i(-2060137537)
    // The sheetState field is filled only when the caller left it zero and sheetState is not
    // defaulted. 4 and 2 are the two possible patterns.
    if ((changed and 0xe) == 0) {
        dirty = (if ((mask and 1) == 0 && restartComposer.P(sheetState)) 4 else 2) or changed
    }
    // A defaulted parameter gets the fixed pattern 0x30 in its own 3-bit slot. 0x180, 0xc00,
    // 0x6000 and 0x30000 below do the same for later slots.
    if ((mask and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or if (restartComposer.b(rangeEnabled)) 32 else 16
    }
    if ((mask and 4) != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or if (restartComposer.P(title)) 256 else 128
    }
    if ((mask and 8) != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0x1c00) == 0) {
        dirty = dirty or if (restartComposer.A(initialRange)) 2048 else 1024
    }
    if ((mask and 0x10) != 0) {
        dirty = dirty or 0x6000
    } else if ((changed and 0xe000) == 0) {
        dirty = dirty or if (restartComposer.A(defaultRange)) 16384 else 8192
    }
    if ((mask and 0x20) != 0) {
        dirty = dirty or 0x30000
    } else if ((changed and 0x70000) == 0) {
        dirty = dirty or if (restartComposer.A(onRangeChange)) 131072 else 65536
    }
    // The body is skipped only when bit 0 is clear and each of the six fields reads 2 in its low
    // two bits, with j() true. 74898 is 0x12492, which is 2 in every slot.
    if ((dirty and 0x5b6db) == 74898 && restartComposer.j()) {
        restartComposer.H()
    } else {
        restartComposer.B()
        // When bit 0 of changed is set and J() is false, defaults are not recomputed. The
        // sheetState field is cleared if that parameter is defaulted.
        if ((changed and 1) != 0 && !restartComposer.J()) {
            restartComposer.H()
            if ((mask and 1) != 0) {
                dirty = dirty and 0xe.inv()
            }
        } else {
            if ((mask and 1) != 0) {
                // The default sheet state starts at Hidden and uses AlwaysTrueFilter. Its field is
                // cleared because the value is made here, not passed in.
                sheetState = g1.l0_2.n(g1.n0_2.Hidden, null, AlwaysTrueFilter, true, restartComposer, 3462, 2)
                dirty = dirty and 0xe.inv()
            }
            if ((mask and 2) != 0) {
                rangeEnabled = true
            }
            if ((mask and 8) != 0) {
                initialRange = InitialRangeProvider
            }
            if ((mask and 0x10) != 0) {
                defaultRange = DefaultRangeProvider
            }
            if ((mask and 0x20) != 0) {
                onRangeChange = RangeIgnoringCallback
            }
        }
        restartComposer.t()
        if (i1.l_2.M()) {
            i1.l_2.X(
                -2060137537,
                dirty,
                -1,
                "com.evnelor.android.editor.presentation.editor.components.EditPrecisePopUp (EditPrecisePopUp.kt:45)"
            )
        }
        val overlayColor = y1.d2_2.b.f()
        val horizontalPadding = 20f
        val startPadding = Dp.g(horizontalPadding)
        val endPadding = Dp.g(horizontalPadding)
        // Arguments in order are 20, 44, 20 and 30 dp.
        val contentPadding = z0.c0_2.d(startPadding, Dp.g(44f), endPadding, Dp.g(30f))
        val backgroundColor = ColorUtils.parseColor("#131316")
        val sheetContent = { contentComposer: Composer, contentChanged: Int ->
            if ((contentChanged and 0xb) == 2 && contentComposer.j()) {
                contentComposer.H()
            } else {
                if (i1.l_2.M()) {
                    i1.l_2.X(
                        1889088052,
                        contentChanged,
                        -1,
                        "com.evnelor.android.editor.presentation.editor.components.EditPrecisePopUp.<anonymous> (EditPrecisePopUp.kt:55)"
                    )
                }
                val companion = Modifier.e0
                val fillMaxWidth = z0.o0_2.m(companion, 0.0f, 1, null)
                val alignment = t1.b_2.a
                val horizontalAlignment = alignment.e()
                // Column: title, spacer and the row of two edit controls
                contentComposer.x(-483455358)
                val arrangement = z0.d_2.a
                val columnPolicy = z0.l_2.a(arrangement.e(), horizontalAlignment, contentComposer, 48)
                contentComposer.x(-1323940314)
                val density = contentComposer.D(t0_2.d())
                val layoutDirection = contentComposer.D(t0_2.h())
                val viewConfiguration = contentComposer.D(t0_2.k())
                val nodeFactory = n2.g_2.c0
                val constructor = nodeFactory.a()
                val materializer = l2.q_2.a(fillMaxWidth)
                if (contentComposer.l() !is i1.e_2) {
                    i1.h_2.c()
                }
                contentComposer.E()
                if (contentComposer.g()) {
                    contentComposer.O(constructor)
                } else {
                    contentComposer.p()
                }
                contentComposer.F()
                val composerX = l2_2.a(contentComposer)
                l2_2.b(composerX, columnPolicy, nodeFactory.d())
                l2_2.b(composerX, density, nodeFactory.b())
                l2_2.b(composerX, layoutDirection, nodeFactory.c())
                l2_2.b(composerX, viewConfiguration, nodeFactory.f())
                contentComposer.d()
                materializer.invoke(q1_2.a(q1_2.b(contentComposer)), contentComposer, 0)
                contentComposer.x(2058660585)
                // Without a range both controls work on 0..1
                val (selected, bounds) = if (rangeEnabled) {
                    defaultRange!!.invoke() to initialRange!!.invoke()
                } else {
                    // Here selected and bounds are both 0..1, so either control can only move
                    // within 0..1.
                    LongRange(0L, 1L) to LongRange(0L, 1L)
                }
                val labelStyle = AppTheme.getTypography(contentComposer, 6).title
                g1.i1_2.b(
                    title,
                    null,
                    y1.d2_2.b.g(),
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    e3.i_2.g(e3.i_2.b.a()),
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    labelStyle,
                    contentComposer,
                    384,
                    0,
                    65018
                )
                z0.r0_2.a(z0.o0_2.n(companion, Dp.g(20f)), contentComposer, 6)
                val rowModifier = z0.o0_2.v(companion, 0.0f, Dp.g(480f), 1, null)
                contentComposer.x(693286680)
                val rowPolicy = z0.l0_2.a(arrangement.d(), alignment.j(), contentComposer, 0)
                contentComposer.x(-1323940314)
                val density2 = contentComposer.D(t0_2.d())
                val layoutDirection2 = contentComposer.D(t0_2.h())
                val viewConfiguration2 = contentComposer.D(t0_2.k())
                val constructor2 = nodeFactory.a()
                val materializer2 = l2.q_2.a(rowModifier)
                if (contentComposer.l() !is i1.e_2) {
                    i1.h_2.c()
                }
                contentComposer.E()
                if (contentComposer.g()) {
                    contentComposer.O(constructor2)
                } else {
                    contentComposer.p()
                }
                contentComposer.F()
                val composerX2 = l2_2.a(contentComposer)
                l2_2.b(composerX2, rowPolicy, nodeFactory.d())
                l2_2.b(composerX2, density2, nodeFactory.b())
                l2_2.b(composerX2, layoutDirection2, nodeFactory.c())
                l2_2.b(composerX2, viewConfiguration2, nodeFactory.f())
                contentComposer.d()
                materializer2.invoke(q1_2.a(q1_2.b(contentComposer)), contentComposer, 0)
                contentComposer.x(2058660585)
                val rowScope: z0.m0_2 = z0.n0_2.a
                // Start of the range: limited by the lower bound and the current end
                EditControl(
                    rowScope.a(companion, 1.0f, false),
                    selected.first,
                    LongRange(bounds.first, selected.last),
                    { onRangeChange!!.invoke(LongRange(it, selected.last)) },
                    0,
                    contentComposer,
                    512,
                    16
                )
                z0.r0_2.a(z0.o0_2.t(companion, Dp.g(10f)), contentComposer, 6)
                // End of the range: limited by the current start and the upper bound
                EditControl(
                    rowScope.a(companion, 1.0f, false),
                    selected.last,
                    LongRange(selected.first, bounds.last),
                    { onRangeChange!!.invoke(LongRange(selected.first, it)) },
                    0,
                    contentComposer,
                    512,
                    16
                )
                contentComposer.N()
                contentComposer.r()
                contentComposer.N()
                contentComposer.N()
                contentComposer.N()
                contentComposer.r()
                contentComposer.N()
                contentComposer.N()
                if (i1.l_2.M()) {
                    i1.l_2.W()
                }
            }
        }
        // Only the sheetState field from dirty (bits 1 to 3) is forwarded. The other bits come
        // from the constants.
        CmpPopUpBase.show(
            sheetState,
            backgroundColor,
            null,
            contentPadding,
            false,
            true,
            overlayColor,
            p1.c_2.b(restartComposer, 1889088052, true, sheetContent),
            restartComposer,
            0xdb0000 or g1.m0_2.e or (dirty and 0xe),
            20
        )
        if (i1.l_2.M()) {
            i1.l_2.W()
        }
    }
    // The recomposition call passes the same arguments with bit 0 of changed set, along with the
    // original mask.
    val endRestartGroup = restartComposer.m()
    if (endRestartGroup != null) {
        endRestartGroup.a { nextComposer: Composer, _: Int ->
            EditPrecisePopUp(
                sheetState,
                rangeEnabled,
                title,
                initialRange,
                defaultRange,
                onRangeChange,
                nextComposer,
                i1.i1_2.a(changed or 1),
                mask
            )
        }
    }
}

/**
 * Row with a minus button, the formatted value and a plus button. Each click moves value by offset
 * and clamps the result into range. Example: value 30, offset 40 and range 0..5000 give 0 on minus
 * and 70 on plus.
 */
@Suppress("UNCHECKED_CAST")
private fun EditControl(
    modifier: Modifier,
    value: Long,
    range: ClosedRange<Long>,
    onValueChange: (Long) -> Unit,
    offset: Int,
    composer: Composer,
    changed: Int,
    mask: Int
) {
    var modifier = modifier
    var value = value
    var range = range
    var onValueChange = onValueChange
    var offset = offset
    var dirty = changed
    val restartComposer = composer.i(936765463)
    if ((mask and 1) != 0) {
        dirty = dirty or 6
    } else if ((changed and 0xe) == 0) {
        dirty = (if (restartComposer.P(modifier)) 4 else 2) or changed
    }
    if ((mask and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or if (restartComposer.f(value)) 32 else 16
    }
    // The range field is filled even when range is defaulted. The defaulted case gets 128 here and
    // is cleared again once the default is built.
    if ((changed and 0x380) == 0) {
        dirty = dirty or if ((mask and 4) == 0 && restartComposer.P(range)) 256 else 128
    }
    if ((mask and 8) != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0x1c00) == 0) {
        dirty = dirty or if (restartComposer.A(onValueChange)) 2048 else 1024
    }
    if ((mask and 0x10) != 0) {
        dirty = dirty or 0x6000
    } else if ((changed and 0xe000) == 0) {
        dirty = dirty or if (restartComposer.e(offset)) 16384 else 8192
    }
    if ((dirty and 0xb6db) == 9362 && restartComposer.j()) {
        restartComposer.H()
    } else {
        restartComposer.B()
        if ((changed and 1) != 0 && !restartComposer.J()) {
            restartComposer.H()
            if ((mask and 4) != 0) {
                dirty = dirty and 0x380.inv()
            }
        } else {
            if ((mask and 1) != 0) {
                modifier = Modifier.e0
            }
            if ((mask and 2) != 0) {
                value = 0L
            }
            // The default range 0..0 clamps every click result to 0.
            if ((mask and 4) != 0) {
                range = LongRange(0L, 0L)
                dirty = dirty and 0x380.inv()
            }
            if ((mask and 8) != 0) {
                onValueChange = NoOpLongCallback
            }
            // The default step is 40, in the same unit as value.
            if ((mask and 0x10) != 0) {
                offset = 40
            }
        }
        restartComposer.t()
        if (i1.l_2.M()) {
            i1.l_2.X(
                936765463,
                dirty,
                -1,
                "com.evnelor.android.editor.presentation.editor.components.EditControl (EditPrecisePopUp.kt:114)"
            )
        }
        val alignment = t1.b_2.a
        val centerVertically = alignment.g()
        // The modifier field plus 0x180 is shifted into the flags for the row policy and the
        // materializer.
        val rowFlags = (dirty and 0xe) or 0x180
        // Row: minus button, time label, plus button
        restartComposer.x(693286680)
        val arrangement = z0.d_2.a.d()
        val shiftedFlags = rowFlags shr 3
        val measurePolicy = z0.l0_2.a(
            arrangement,
            centerVertically,
            restartComposer,
            (shiftedFlags and 0x70) or (shiftedFlags and 0xe)
        )
        restartComposer.x(-1323940314)
        val density = restartComposer.D(t0_2.d())
        val layoutDirection = restartComposer.D(t0_2.h())
        val viewConfiguration = restartComposer.D(t0_2.k())
        val nodeFactory = n2.g_2.c0
        val constructor = nodeFactory.a()
        val materializer = l2.q_2.a(modifier)
        val materializerFlags = ((((rowFlags shl 3) and 0x70) shl 9) and 0x1c00) or 6
        if (restartComposer.l() !is i1.e_2) {
            i1.h_2.c()
        }
        restartComposer.E()
        if (restartComposer.g()) {
            restartComposer.O(constructor)
        } else {
            restartComposer.p()
        }
        restartComposer.F()
        val composer2 = l2_2.a(restartComposer)
        l2_2.b(composer2, measurePolicy, nodeFactory.d())
        l2_2.b(composer2, density, nodeFactory.b())
        l2_2.b(composer2, layoutDirection, nodeFactory.c())
        l2_2.b(composer2, viewConfiguration, nodeFactory.f())
        restartComposer.d()
        materializer.invoke(q1_2.a(q1_2.b(restartComposer)), restartComposer, (materializerFlags shr 3) and 0x70)
        restartComposer.x(2058660585)
        val rowScope = z0.n0_2.a
        val minusIcon = EditorIcons.minus
        restartComposer.x(-951182134)
        val onValueChangeFlags = dirty and 0x1c00
        val valueFlags = dirty and 0x70
        val offsetFlags = dirty and 0xe000
        val rangeFlags = dirty and 0x380
        // The cached click lambda captures value, offset, range and onValueChange. It is rebuilt
        // when any of their fields reads as the changed pattern, so it never clamps with outdated
        // inputs.
        val minusInvalid = (onValueChangeFlags == 2048) or (valueFlags == 32) or
            (offsetFlags == 16384) or (rangeFlags == 256)
        var onClick = restartComposer.y()
        // A slot still holding the value from Composer.a.a() has no lambda stored yet.
        if (minusInvalid || onClick === Composer.a.a()) {
            // coerceIn throws if range is empty, for example a start greater than its limit's end.
            onClick = { onValueChange((value - offset).coerceIn(range)) }
            restartComposer.q(onClick)
        }
        restartComposer.N()
        ButtonsKt.PlayerButton(
            null,
            minusIcon,
            onClick as () -> Unit,
            false,
            false,
            false,
            restartComposer,
            48,
            57
        )
        val companion = Modifier.e0
        val spacerWidth = 5f
        z0.r0_2.a(z0.o0_2.t(companion, Dp.g(spacerWidth)), restartComposer, 6)
        val boxModifier = w0.g_2.e(
            z0.o0_2.n(z0.m0_2.b(rowScope, companion, 1.0f, false, 2, null), Dp.g(40f)),
            Dp.g(1f),
            ColorUtils.parseColor("#343437"),
            d1.g_2.c(Dp.g(10f))
        )
        val center = alignment.c()
        // Box with the formatted time
        restartComposer.x(733328855)
        val boxPolicy = z0.f_2.h(center, false, restartComposer, 6)
        restartComposer.x(-1323940314)
        val density3 = restartComposer.D(t0_2.d())
        val layoutDirection2 = restartComposer.D(t0_2.h())
        val viewConfiguration2 = restartComposer.D(t0_2.k())
        val constructor2 = nodeFactory.a()
        val materializer2 = l2.q_2.a(boxModifier)
        if (restartComposer.l() !is i1.e_2) {
            i1.h_2.c()
        }
        restartComposer.E()
        if (restartComposer.g()) {
            restartComposer.O(constructor2)
        } else {
            restartComposer.p()
        }
        restartComposer.F()
        val composerX2 = l2_2.a(restartComposer)
        l2_2.b(composerX2, boxPolicy, nodeFactory.d())
        l2_2.b(composerX2, density3, nodeFactory.b())
        l2_2.b(composerX2, layoutDirection2, nodeFactory.c())
        l2_2.b(composerX2, viewConfiguration2, nodeFactory.f())
        restartComposer.d()
        materializer2.invoke(q1_2.a(q1_2.b(restartComposer)), restartComposer, 0)
        restartComposer.x(2058660585)
        val formattedTime = formatTime(value)
        val fontSize = k3.r.c(17)
        val fontWeight = y2.a0_2.b.h()
        g1.i1_2.b(
            formattedTime,
            null,
            ColorUtils.parseColor("#A2A6B2"),
            fontSize,
            null,
            fontWeight,
            null,
            0L,
            null,
            e3.i_2.g(e3.i_2.b.a()),
            0L,
            0,
            false,
            0,
            0,
            null,
            null,
            restartComposer,
            199680,
            0,
            130514
        )
        restartComposer.N()
        restartComposer.r()
        restartComposer.N()
        restartComposer.N()
        z0.r0_2.a(z0.o0_2.t(companion, Dp.g(spacerWidth)), restartComposer, 6)
        val plusIcon = EditorIcons.plus
        restartComposer.x(-951181361)
        // The same rule as the minus lambda applies, with the same four inputs.
        val plusInvalid = (valueFlags == 32) or (onValueChangeFlags == 2048) or
            (offsetFlags == 16384) or (rangeFlags == 256)
        var onClick2 = restartComposer.y()
        if (plusInvalid || onClick2 === Composer.a.a()) {
            // value + offset can exceed range; coerceIn brings it back to range's end.
            onClick2 = { onValueChange((value + offset).coerceIn(range)) }
            restartComposer.q(onClick2)
        }
        restartComposer.N()
        ButtonsKt.PlayerButton(
            null,
            plusIcon,
            onClick2 as () -> Unit,
            false,
            false,
            false,
            restartComposer,
            48,
            57
        )
        restartComposer.N()
        restartComposer.r()
        restartComposer.N()
        restartComposer.N()
        if (i1.l_2.M()) {
            i1.l_2.W()
        }
    }
    val endRestartGroup = restartComposer.m()
    if (endRestartGroup != null) {
        endRestartGroup.a { nextComposer: Composer, _: Int ->
            EditControl(
                modifier,
                value,
                range,
                onValueChange,
                offset,
                nextComposer,
                i1.i1_2.a(changed or 1),
                mask
            )
        }
    }
}

// Seconds and hundredths of a second
private fun formatTime(milliseconds: Long): String {
    // String.format uses the default locale, so the digit characters follow it.
    return String.format(
        "%02d:%02d",
        TimeUnit.MILLISECONDS.toSeconds(milliseconds),
        milliseconds % 1000 / 10
    )
}
