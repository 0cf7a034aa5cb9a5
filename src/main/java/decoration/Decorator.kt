package decoration

import android.graphics.Canvas

/**
 * Something a DecoratorHost draws on its canvas before its children.
 */
interface Decorator {
    fun draw(canvas: Canvas)
}
