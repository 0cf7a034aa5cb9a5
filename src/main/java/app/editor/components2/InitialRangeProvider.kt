/*
 * Supplies the fixed range 0..1 as EditPrecisePopUp's default outer bounds.
 */
package app.editor.components2

internal object InitialRangeProvider : () -> LongRange {
    override fun invoke(): LongRange = LongRange(0L, 1L)
}
