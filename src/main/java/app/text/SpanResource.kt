/*
 * Describes a text span that is built later against a Context: a ready span object, a foreground
 * color taken from a ColorResource, or a click handler with an optional underline. resolve returns
 * the given object unchanged for the first case. For the color and click cases it creates a new
 * span on every call.
 */
package app.text

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import app.text.ColorResource.Companion.resolve

sealed class SpanResource {

    class ObjectSpanResource(
        val span: Any
    ) : SpanResource()

    class ColorSpanResource(
        val colorResource: ColorResource
    ) : SpanResource()

    class UnderlinedClickableResource(
        val underlined: Boolean = false,
        val onClick: () -> Unit
    ) : SpanResource()

    companion object {

        fun SpanResource.resolve(context: Context): Any {
            return when (val spanResource = this) {
                is ObjectSpanResource -> spanResource.span
                is ColorSpanResource -> ForegroundColorSpan(
                    spanResource.colorResource.resolve(context)
                )
                is UnderlinedClickableResource -> object : ClickableSpan() {

                    override fun onClick(widget: View) {
                        spanResource.onClick()
                    }

                    // Without a super call, the paint keeps its current color instead of the link
                    // color, and only the underline flag follows the underlined setting.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = spanResource.underlined
                    }
                }
            }
        }
    }
}
