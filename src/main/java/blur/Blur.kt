package blur

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import java.util.concurrent.Executors

/**
 * Blurs a bitmap into an ImageView: Blur.with(context).radius(r).async().from(bitmap).into(view).
 * The blur is a box blur of the given radius run horizontally then vertically; async runs it off
 * the main thread and sets the result on the main thread.
 */
class Blur private constructor(private val context: Context) {

    private var radius = DEFAULT_RADIUS
    private var async = false
    private var source: Bitmap? = null

    fun radius(radius: Int): Blur = apply { this.radius = radius.coerceAtLeast(1) }

    fun async(): Blur = apply { async = true }

    fun from(bitmap: Bitmap): Blur = apply { source = bitmap }

    fun into(target: ImageView) {
        val bitmap = checkNotNull(source) { "from(bitmap) must come before into()" }
        if (!async) {
            target.setImageBitmap(blur(bitmap, radius))
            return
        }
        val main = Handler(Looper.getMainLooper())
        EXECUTOR.execute {
            val result = blur(bitmap, radius)
            main.post { target.setImageBitmap(result) }
        }
    }

    companion object {
        private const val DEFAULT_RADIUS = 25
        private val EXECUTOR = Executors.newSingleThreadExecutor()

        @JvmStatic
        fun with(context: Context): Blur = Blur(context.applicationContext ?: context)

        private fun blur(source: Bitmap, radius: Int): Bitmap {
            val width = source.width
            val height = source.height
            val pixels = IntArray(width * height)
            source.getPixels(pixels, 0, width, 0, 0, width, height)
            val pass = IntArray(pixels.size)
            boxBlur(pixels, pass, width, height, radius, horizontal = true)
            boxBlur(pass, pixels, width, height, radius, horizontal = false)
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
        }

        private fun boxBlur(src: IntArray, dst: IntArray, width: Int, height: Int, radius: Int, horizontal: Boolean) {
            val lines = if (horizontal) height else width
            val length = if (horizontal) width else height
            for (line in 0 until lines) {
                for (i in 0 until length) {
                    var a = 0
                    var r = 0
                    var g = 0
                    var b = 0
                    var count = 0
                    for (k in maxOf(0, i - radius)..minOf(length - 1, i + radius)) {
                        val p = src[if (horizontal) line * width + k else k * width + line]
                        a += p ushr 24
                        r += (p shr 16) and 0xff
                        g += (p shr 8) and 0xff
                        b += p and 0xff
                        count++
                    }
                    dst[if (horizontal) line * width + i else i * width + line] =
                        ((a / count) shl 24) or ((r / count) shl 16) or ((g / count) shl 8) or (b / count)
                }
            }
        }
    }
}
