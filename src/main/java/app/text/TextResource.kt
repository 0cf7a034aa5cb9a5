/*
 * Describes displayable text without needing a Context, so it can be built away from the UI and
 * turned into a CharSequence later with resolve. The variants cover plain, formatted and quantity
 * string resources, raw text, concatenation, and spanned text. Nested variants resolve
 * recursively, from the leaves up. The spanned variants hand span creation to SpanResource.resolve
 * and return a SpannableStringBuilder.
 */
package app.text

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.annotation.StringRes
import app.text.SpanResource.Companion.resolve

sealed class TextResource {

    class StringResource(
        @get:StringRes val resId: Int
    ) : TextResource()

    /**
     * The given text values go straight to getString as format arguments.
     */
    class FormattedTextResource(
        @get:StringRes val resId: Int,
        vararg val text: CharSequence
    ) : TextResource()

    /**
     * Each argument is a TextResource of its own and is resolved before formatting, so an argument
     * can itself be a localized or formatted string.
     */
    class FormatArgsTextResource(
        @get:StringRes val resId: Int,
        vararg val argTextResource: TextResource
    ) : TextResource()

    class CharSequenceTextResource(
        val text: CharSequence
    ) : TextResource()

    class ConcatTextResource(
        vararg val texts: TextResource
    ) : TextResource()

    class SpannedTextResource(
        val textResource: TextResource,
        val spanResource: SpanResource
    ) : TextResource()

    class MultiSpanTextResource(
        val wholeTextResource: TextResource,
        vararg val items: SpanRange
    ) : TextResource() {
        /**
         * Pairs a piece of text to look for inside the whole text with the spans to set on it.
         */
        class SpanRange(
            val textResource: TextResource,
            vararg val spanResources: SpanResource
        )
    }

    class QuantityTextResource(
        @get:StringRes val resId: Int,
        val quantity: Int,
        val formattedQuantity: String
    ) : TextResource()

    companion object {

        /**
         * JvmStatic exposes resolve to Java as a static method that takes the TextResource as its
         * first parameter.
         */
        @JvmStatic
        fun TextResource.resolve(context: Context): CharSequence {
            return when (val textResource = this) {
                is StringResource -> context.getString(textResource.resId)
                is FormattedTextResource -> context.getString(textResource.resId, *textResource.text)
                is FormatArgsTextResource -> context.getString(
                    textResource.resId,
                    *textResource.argTextResource.map { it.resolve(context) }.toTypedArray()
                )
                is CharSequenceTextResource -> textResource.text
                is ConcatTextResource -> textResource.texts.joinToString(separator = "") { it.resolve(context) }
                is SpannedTextResource -> {
                    SpannableStringBuilder(textResource.textResource.resolve(context))
                        .apply {
                            // The length is read after the text is resolved, so the span covers
                            // the whole text. SPAN_INCLUSIVE_EXCLUSIVE means text inserted at the
                            // start later joins the span, while text appended at the end does not.
                            val length = length
                            setSpan(
                                textResource.spanResource.resolve(context),
                                0,
                                length,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                        }
                }
                is MultiSpanTextResource -> {
                    val text = textResource.wholeTextResource.resolve(context)
                    val builder = SpannableStringBuilder(text)
                    // each item's spans cover the first occurrence of its text in the whole text
                    textResource.items.forEach { spanRange ->
                        val range = spanRange.textResource.resolve(context)
                        // Example: for the whole text "Read terms and terms" and the item "terms",
                        // start is 5 and end is 10, so only the first "terms" gets the spans. If
                        // the item text is absent, indexOf returns -1 and the check below skips
                        // that item.
                        val start = builder.indexOf(range.toString())
                        val end = start + range.length
                        if (start >= 0) {
                            // Each span resource is resolved into its own object, so several spans
                            // can share the same range.
                            spanRange.spanResources.forEach { span ->
                                builder.setSpan(span.resolve(context), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            }
                        }
                    }
                    builder
                }
                is QuantityTextResource -> {
                    // getQuantityString picks the plural form from quantity, and format then fills
                    // that form with formattedQuantity. The displayed number can therefore be
                    // written differently from the count that chose the form, for example quantity
                    // 1500 shown as "1.5K".
                    context.resources.getQuantityString(textResource.resId, textResource.quantity)
                        .format(textResource.formattedQuantity)
                }
            }
        }
    }
}
