/*
 * Supplies the default confirmValueChange predicate that CmpPopUpAge gives its remembered sheet
 * state.
 */
package app.popup

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue

// Rejects every requested sheet value change.
@OptIn(ExperimentalMaterialApi::class)
object NeverHiddenStatePredicate : (ModalBottomSheetValue) -> Boolean {

    override fun invoke(state: ModalBottomSheetValue): Boolean = false
}
