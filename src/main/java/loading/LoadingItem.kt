package loading

import app.lists.model2.ListItem

data class LoadingItem(val isFullHeight: Boolean = false) : ListItem {
    /**
     * The label includes isFullHeight, so the two variants label differently.
     */
    override fun label(): String {
        return "Loading $isFullHeight"
    }

    override fun toString(): String {
        return "ItemLoading(isFullHeight=$isFullHeight)"
    }
}
