/*
 * Default onRangeChange for EditPrecisePopUp, which returns without using the range.
 */
package app.editor.components2

internal object RangeIgnoringCallback : (LongRange) -> Unit {
    override fun invoke(range: LongRange) {
        return
    }
}
