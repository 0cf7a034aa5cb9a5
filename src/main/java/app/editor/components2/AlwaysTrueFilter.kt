package app.editor.components2

import g1.n0_2

/**
 * Used with the default Hidden sheet state. It accepts every n0_2 value.
 */
internal object AlwaysTrueFilter : (n0_2) -> Boolean {
    override fun invoke(value: n0_2): Boolean = true
}
