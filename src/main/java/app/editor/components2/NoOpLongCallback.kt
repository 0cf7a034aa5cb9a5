/*
 * A (Long) -> Unit function that ignores its argument and does nothing.
 */
package app.editor.components2

internal object NoOpLongCallback : (Long) -> Unit {
    override fun invoke(value: Long) {}
}
