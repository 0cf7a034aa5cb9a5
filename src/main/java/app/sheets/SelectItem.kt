/*
 * Selectable row whose id and content both join title and flag, e.g. "Newtrue".
 */
package app.sheets

import app.lists.model2.ListItem

data class SelectItem(
    val title: String,
    val isSelected: Boolean,
) : ListItem {

    override val id: String
        get() = "$title$isSelected"

    override val content: String
        get() = "$title$isSelected"
}
