// Stand-in for the styled QR code generator library (not served by any registry): builds the
// options of a code and draws it. Only the members the app calls. The code itself is encoded by
// ZXing; its modules are drawn in the ball colour on a transparent ground (the finder rings in the
// frame colour) with the logo in the middle.
package qr.render

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import qr.data.ErrorCorrection
import qr.data.QrContent
import qr.options.QrColors
import qr.options.QrEffects
import qr.options.QrLogo
import qr.options.QrPaint
import qr.style.QrStyle

class QrConfig private constructor(
    val margin: Float,
    val logo: QrLogo?,
    val colors: QrColors?,
    val effects: QrEffects?,
    val errorCorrection: ErrorCorrection,
) {
    class Builder {
        private var margin = 0f
        private var logo: QrLogo? = null
        private var colors: QrColors? = null
        private var effects: QrEffects? = null
        private var errorCorrection = ErrorCorrection.Medium

        /** The quiet zone around the code, in modules. */
        fun setMargin(margin: Float) = apply { this.margin = margin }
        fun setLogo(logo: QrLogo) = apply { this.logo = logo }
        fun setColors(colors: QrColors) = apply { this.colors = colors }
        fun setEffects(effects: QrEffects) = apply { this.effects = effects }
        fun setErrorCorrection(errorCorrection: ErrorCorrection) = apply { this.errorCorrection = errorCorrection }
        fun build() = QrConfig(margin, logo, colors, effects, errorCorrection)
    }
}

object QrRenderer {

    private const val MODULE_PX = 16

    fun render(context: Context, content: QrContent, config: QrConfig): Drawable {
        val level = when (config.errorCorrection) {
            ErrorCorrection.Low -> ErrorCorrectionLevel.L
            ErrorCorrection.Medium -> ErrorCorrectionLevel.M
            ErrorCorrection.Quartile -> ErrorCorrectionLevel.Q
            ErrorCorrection.High -> ErrorCorrectionLevel.H
        }
        val margin = config.margin.toInt()
        val matrix = QRCodeWriter().encode(
            content.encode(), BarcodeFormat.QR_CODE, 0, 0,
            mapOf(EncodeHintType.ERROR_CORRECTION to level, EncodeHintType.MARGIN to margin)
        )
        val size = matrix.width * MODULE_PX
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val ball = Paint().apply { color = config.colors?.ballBrush.colorOr(Color.BLACK) }
        val frame = Paint().apply { color = config.colors?.frameBrush.colorOr(ball.color) }
        // The three finder patterns stand 7 modules square in three corners of the code; their
        // outer rings take the frame colour.
        val n = matrix.width - 2 * margin
        val origins = listOf(0 to 0, n - 7 to 0, 0 to n - 7)
        for (y in 0 until matrix.height) {
            for (x in 0 until matrix.width) {
                if (!matrix.get(x, y)) continue
                val cx = x - margin
                val cy = y - margin
                val inRing = origins.any { (ox, oy) ->
                    val lx = cx - ox
                    val ly = cy - oy
                    lx in 0..6 && ly in 0..6 && (lx == 0 || lx == 6 || ly == 0 || ly == 6)
                }
                canvas.drawRect(
                    (x * MODULE_PX).toFloat(), (y * MODULE_PX).toFloat(),
                    ((x + 1) * MODULE_PX).toFloat(), ((y + 1) * MODULE_PX).toFloat(),
                    if (inRing) frame else ball
                )
            }
        }
        config.logo?.let { logo ->
            val image = (logo.drawable as? QrStyle.Resource)?.let { ContextCompat.getDrawable(context, it.id) }
            if (image != null) {
                val side = (size * logo.sizeRatio).toInt()
                val start = (size - side) / 2
                image.setBounds(start, start, start + side, start + side)
                image.draw(canvas)
            }
        }
        return BitmapDrawable(context.resources, bitmap)
    }

    private fun QrPaint?.colorOr(default: Int): Int = (this as? QrPaint.Solid)?.color ?: default
}
