/*
 * Supplies the fixed range 0..1 as EditPrecisePopUp's default selected range.
 */
package app.editor.components2

internal object DefaultRangeProvider : () -> LongRange {
    override fun invoke(): LongRange = LongRange(0L, 1L)
}
