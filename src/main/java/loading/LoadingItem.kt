package loading

import app.lists.model2.ListItem

data class LoadingItem(val isFullHeight: Boolean = false) : ListItem {
    /**
     * The id includes isFullHeight, so the two variants are different rows.
     */
    override val id: String
        get() = "Loading $isFullHeight"

    override fun toString(): String {
        return "ItemLoading(isFullHeight=$isFullHeight)"
    }
}
