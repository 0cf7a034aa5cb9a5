package theme

import y1.d2_2

data class CoubColors(
    val background: d2_2,
) {
    companion object {
        /**
         * The background is transparentColor from ColorsHolder.kt, not a separate value.
         */
        internal val default: CoubColors = CoubColors(background = transparentColor)
    }
}
