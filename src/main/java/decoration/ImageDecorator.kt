package decoration

import android.graphics.Canvas
import android.graphics.Path

/**
 * Clips the host's children to the circle inscribed in its bounds, so a picture shows as round.
 */
class ImageDecorator : Decorator {
    private val path = Path()

    override fun draw(canvas: Canvas) {
        val bounds = canvas.clipBounds
        path.reset()
        path.addCircle(
            bounds.exactCenterX(),
            bounds.exactCenterY(),
            minOf(bounds.width(), bounds.height()) / 2f,
            Path.Direction.CW
        )
        canvas.clipPath(path)
    }
}
