// Stand-in for the styled QR code generator library (not served by any registry): the options of
// a code's look. Only the members the app calls. The renderer of this stand-in uses the colours,
// the logo and its size; shapes, blur and shadows are taken and not drawn.
package qr.options

import qr.style.QrStyle

sealed class QrPaint {
    class Solid(val color: Int) : QrPaint()
}

data class QrColors(
    val ballBrush: QrPaint,
    val frameBrush: QrPaint,
)

sealed class QrShape {
    class Rounded(val radiusRatio: Float) : QrShape()
}

sealed class QrPadding {
    object Default : QrPadding()
}

data class QrLogo(
    val drawable: QrStyle,
    val sizeRatio: Float,
    val shape: QrShape,
    val padding: QrPadding,
)

sealed class QrBlur {
    class Radius(val radius: Float) : QrBlur()
}

sealed class QrShadow {
    class Spread(val ratio: Float) : QrShadow()
}

sealed class QrOffset {
    class Relative(val ratio: Float) : QrOffset()
}

data class QrEffects(
    val ballBlur: QrBlur,
    val frameShadow: QrShadow,
    val frameShadowOffset: QrOffset,
)
