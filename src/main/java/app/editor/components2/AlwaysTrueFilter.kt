package app.editor.components2

import androidx.compose.material.ModalBottomSheetValue

/**
 * Used with the default Hidden sheet state. It accepts every ModalBottomSheetValue.
 */
internal object AlwaysTrueFilter : (ModalBottomSheetValue) -> Boolean {
    override fun invoke(value: ModalBottomSheetValue): Boolean = true
}
