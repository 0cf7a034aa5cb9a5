package app.compose.toolbar

import androidx.compose.ui.platform.o3_2
import androidx.compose.ui.platform.t0_2

import e3.i_2

import g1.g0_2
import g1.i1_2

import i1.e_2
import i1.h_2
import i1.j_2
import i1.l2_2
import i1.l_2
import i1.q1_2

import k3.p_2

import q2.c_2

import t1.b_2
import t1.g_2

import theme.AppTheme

import w0.k_2

import z0.c0_2
import z0.d_2
import z0.l0_2
import z0.m0_2
import z0.n0_2
import z0.o0_2
import z0.r0_2

fun CmpToolbar(
  title: Int?,
  startIcon: Int?,
  endIcon: Int?,
  onStartClick: () -> Unit,
  onEndClick: () -> Unit,
  composer: j_2,
  changed: Int,
  default: Int
) {
  // dirty starts from changed. Each parameter has its own 3-bit slot: title bits 1-3 (mask 14),
  // startIcon 4-6 (112), endIcon 7-9 (896), onStartClick 10-12 (7168) and onEndClick 13-15
  // (57344).
  var dirty = changed
  val composer1 = composer.i(-1584241397)
  var resolvedTitle = title
  var resolvedStartIcon = startIcon
  var resolvedEndIcon = endIcon
  var resolvedOnStartClick = onStartClick
  var resolvedOnEndClick = onEndClick
  // Changed flags per parameter: 3 bits each, defaulted parameters count as static
  if ((1 and default) != 0) {
    dirty = changed or 6
  } else if ((14 and changed) == 0) {
    // This runs only when the caller left the title slot empty. True gives 4 and false gives 2.
    // The later slots use the same values, shifted into their own bits.
    dirty = (if (composer1.P(title)) 4 else 2) or changed
  }
  if ((2 and default) != 0) {
    dirty = dirty or 48
  } else if ((changed and 112) == 0) {
    dirty = dirty or if (composer1.P(startIcon)) 32 else 16
  }
  if ((4 and default) != 0) {
    dirty = dirty or 384
  } else if ((896 and changed) == 0) {
    dirty = dirty or if (composer1.P(endIcon)) 256 else 128
  }
  if ((8 and default) != 0) {
    dirty = dirty or 3072
  } else if ((changed and 7168) == 0) {
    dirty = dirty or if (composer1.A(onStartClick)) 2048 else 1024
  }
  if ((16 and default) != 0) {
    dirty = dirty or 24576
  } else if ((changed and 57344) == 0) {
    dirty = dirty or if (composer1.A(onEndClick)) 16384 else 8192
  }
  // Mask 46811 checks bit 0 plus the lowest and highest bit of every slot. 9362 means bit 0 is
  // clear and every slot reads 0b01x. A defaulted title (6) passes this test, but a title where P
  // returned true (4) makes the body run.
  if ((dirty and 46811) == 9362 && composer1.j()) {
    composer1.H()
  } else {
    // Defaults are applied only on this branch. When the body is skipped, the resolved values
    // still hold the raw arguments.
    if ((1 and default) != 0) {
      resolvedTitle = null
    }
    if ((2 and default) != 0) {
      resolvedStartIcon = null
    }
    if ((4 and default) != 0) {
      resolvedEndIcon = null
    }
    if ((8 and default) != 0) {
      resolvedOnStartClick = EmptyActionOne
    }
    if ((16 and default) != 0) {
      resolvedOnEndClick = EmptyActionTwo
    }
    if (l_2.M()) {
      l_2.X(-1584241397, dirty, -1, "com.example.core.compose.components.common.CmpToolbar (CmpToolbar.kt:38)")
    }
    val modifierCompanion = g_2.e0
    val rowModifier = o0_2.n(c0_2.k(o0_2.m(modifierCompanion, 0.0f, 1, null), k3.g_2.g(17f), 0.0f, 2, null), k3.g_2.g(56f))
    // Every x(...) opened from here, including those in both icon branches, has a matching N()
    // further down. Keep them paired when editing.
    composer1.x(693286680)
    val horizontalArrangement = d_2.a.d()
    val alignment = b_2.a
    val rowMeasurePolicy = l0_2.a(horizontalArrangement, alignment.j(), composer1, 0)
    composer1.x(-1323940314)
    val density = composer1.D(t0_2.d()) as k3.d_2
    val layoutDirection = composer1.D(t0_2.h()) as p_2
    val viewConfiguration = composer1.D(t0_2.k()) as o3_2
    val nodeCompanion = n2.g_2.c0
    val factory = nodeCompanion.a()
    val materializer = l2.q_2.a(rowModifier)
    if (composer1.l() !is e_2) {
      h_2.c()
    }
    composer1.E()
    if (composer1.g()) {
      composer1.O(factory)
    } else {
      composer1.p()
    }
    composer1.F()
    val updater = l2_2.a(composer1)
    l2_2.b(updater, rowMeasurePolicy, nodeCompanion.d())
    l2_2.b(updater, density, nodeCompanion.b())
    l2_2.b(updater, layoutDirection, nodeCompanion.c())
    l2_2.b(updater, viewConfiguration, nodeCompanion.f())
    composer1.d()
    materializer.invoke(q1_2.a(q1_2.b(composer1)), composer1, 0)
    composer1.x(2058660585)
    val rowScope = n0_2.a
    val iconSize = k3.g_2.g(35f)
    val iconShape = d1.g_2.c(k3.g_2.g(10f))
    // With no start icon, the else branch still emits an element sized with the same iconSize.
    if (resolvedStartIcon != null) {
      composer1.x(-1061651726)
      val clipped = v1.d_2.a(rowScope.c(o0_2.p(modifierCompanion, iconSize), alignment.g()), iconShape)
      val background = w0.e_2.b(clipped, AppTheme.colors(composer1, 6).buttonBackground, null, 2, null)
      composer1.x(-1061651446)
      // This is true only when the onStartClick slot reads 4 (2048 = 4 shl 9). A defaulted
      // callback (3072) never matches, so its stored lambda is reused once it exists.
      val clickChanged = (dirty and 7168) == 2048
      var remembered = composer1.y()
      if (clickChanged || remembered == j_2.a.a()) {
        val click = resolvedOnStartClick
        // The lambda captures the callback from this run. A reused lambda keeps calling whichever
        // callback was current when it was stored.
        remembered = { click() }
        composer1.q(remembered)
      }
      val startClickAction = remembered as () -> Unit
      composer1.N()
      val clickable = k_2.e(background, false, null, null, startClickAction, 7, null)
      composer1.x(733328855)
      val boxMeasurePolicy = z0.f_2.h(alignment.m(), false, composer1, 0)
      composer1.x(-1323940314)
      val boxDensity = composer1.D(t0_2.d()) as k3.d_2
      val boxLayoutDirection = composer1.D(t0_2.h()) as p_2
      val boxViewConfiguration = composer1.D(t0_2.k()) as o3_2
      val boxFactory = nodeCompanion.a()
      val boxMaterializer = l2.q_2.a(clickable)
      if (composer1.l() !is e_2) {
        h_2.c()
      }
      composer1.E()
      if (composer1.g()) {
        composer1.O(boxFactory)
      } else {
        composer1.p()
      }
      composer1.F()
      val boxUpdater = l2_2.a(composer1)
      l2_2.b(boxUpdater, boxMeasurePolicy, nodeCompanion.d())
      l2_2.b(boxUpdater, boxDensity, nodeCompanion.b())
      l2_2.b(boxUpdater, boxLayoutDirection, nodeCompanion.c())
      l2_2.b(boxUpdater, boxViewConfiguration, nodeCompanion.f())
      composer1.d()
      boxMaterializer.invoke(q1_2.a(q1_2.b(composer1)), composer1, 0)
      composer1.x(2058660585)
      val iconModifier = z0.h_2.a.c(modifierCompanion, alignment.c())
      // (dirty shr 3) and 14 moves startIcon's flags from bits 4-6 into bits 1-3 for this call.
      g0_2.a(c_2.d(resolvedStartIcon, composer1, (dirty shr 3) and 14), null, iconModifier, AppTheme.colors(composer1, 6).content, composer1, 56, 0)
      composer1.N()
      composer1.r()
      composer1.N()
      composer1.N()
      composer1.N()
    } else {
      composer1.x(-1061651103)
      r0_2.a(o0_2.t(modifierCompanion, iconSize), composer1, 6)
      composer1.N()
    }
    val titleModifier = rowScope.c(m0_2.b(rowScope, modifierCompanion, 1.0f, false, 2, null), alignment.g())
    // A null title is passed on as an empty string, so the title element is always present.
    val titleText = if (resolvedTitle == null) null else q2.e_2.a(resolvedTitle, composer1, 0)
    val text = titleText ?: ""
    val textStyle = AppTheme.typography(composer1, 6).title
    i1_2.b(text, titleModifier, AppTheme.colors(composer1, 6).content, 0L, null, null, null, 0L, null, i_2.g(i_2.b.a()), 0L, 0, false, 0, 0,
        null, textStyle, composer1, 0, 0, 65016)
    if (resolvedEndIcon != null) {
      composer1.x(-1061650652)
      val background = w0.e_2.b(v1.d_2.a(rowScope.c(o0_2.p(modifierCompanion, iconSize), alignment.g()), iconShape), AppTheme.colors(composer1, 6).buttonBackground, null, 2, null)
      composer1.x(-1061650372)
      // This is the same test as for the start callback: 16384 is 4 shl 13 in the onEndClick slot.
      val clickChanged = (dirty and 57344) == 16384
      var remembered = composer1.y()
      if (clickChanged || remembered == j_2.a.a()) {
        val click = resolvedOnEndClick
        remembered = { click() }
        composer1.q(remembered)
      }
      val endClickAction = remembered as () -> Unit
      composer1.N()
      val clickable = k_2.e(background, false, null, null, endClickAction, 7, null)
      composer1.x(733328855)
      val boxMeasurePolicy = z0.f_2.h(alignment.m(), false, composer1, 0)
      composer1.x(-1323940314)
      val boxDensity = composer1.D(t0_2.d()) as k3.d_2
      val boxLayoutDirection = composer1.D(t0_2.h()) as p_2
      val boxViewConfiguration = composer1.D(t0_2.k()) as o3_2
      val boxFactory = nodeCompanion.a()
      val boxMaterializer = l2.q_2.a(clickable)
      if (composer1.l() !is e_2) {
        h_2.c()
      }
      composer1.E()
      if (composer1.g()) {
        composer1.O(boxFactory)
      } else {
        composer1.p()
      }
      composer1.F()
      val boxUpdater = l2_2.a(composer1)
      l2_2.b(boxUpdater, boxMeasurePolicy, nodeCompanion.d())
      l2_2.b(boxUpdater, boxDensity, nodeCompanion.b())
      l2_2.b(boxUpdater, boxLayoutDirection, nodeCompanion.c())
      l2_2.b(boxUpdater, boxViewConfiguration, nodeCompanion.f())
      composer1.d()
      boxMaterializer.invoke(q1_2.a(q1_2.b(composer1)), composer1, 0)
      composer1.x(2058660585)
      val iconModifier = z0.h_2.a.c(modifierCompanion, alignment.c())
      // shr 6 moves endIcon's flags from bits 7-9 into bits 1-3.
      g0_2.a(c_2.d(resolvedEndIcon, composer1, (dirty shr 6) and 14), null, iconModifier, AppTheme.colors(composer1, 6).content, composer1, 56, 0)
      composer1.N()
      composer1.r()
      composer1.N()
      composer1.N()
      composer1.N()
    } else {
      composer1.x(-1061650036)
      r0_2.a(o0_2.t(modifierCompanion, iconSize), composer1, 6)
      composer1.N()
    }
    composer1.N()
    composer1.r()
    composer1.N()
    composer1.N()
    if (l_2.M()) {
      l_2.W()
    }
  }
  val scope = composer1.m()
  if (scope != null) {
    // Restart reruns with these values and the unchanged default mask, so defaulted parameters are
    // resolved again on the next run.
    val restartTitle = resolvedTitle
    val restartStartIcon = resolvedStartIcon
    val restartEndIcon = resolvedEndIcon
    val restartOnStartClick = resolvedOnStartClick
    val restartOnEndClick = resolvedOnEndClick
    // changed or 1 sets bit 0 before the call to i1_2.a. Bit 0 is part of mask 46811 above.
    scope.a { nextComposer: j_2, _: Int ->
      CmpToolbar(
        restartTitle, restartStartIcon, restartEndIcon, restartOnStartClick, restartOnEndClick,
        nextComposer, i1.i1_2.a(changed or 1), default
      )
    }
  }
}
