package theme

import i1.e1_2
import i1.s_2
import y1.f2_2

/**
 * CoubColors.default uses this as its background, so changing it changes the default.
 */
internal val transparentColor = f2_2.b(0)

val defaultColors: e1_2 = s_2.d { CoubColors.default }
