/*
 * Gets sorting tab events; reacting to sort order changes is optional.
 */
package app.ui.community

import app.sheets.SortOrder

interface SortingCallback {
    fun onReselected()

    fun onSortOrderChanged(sortOrder: SortOrder) {}
}
