package app.lists.model2

import androidx.annotation.StringRes

/**
 * A subheader row of a delegate list: one string resource (DelegateFactory's text delegate).
 */
data class TextItem(@StringRes val text: Int) : ListItem {
    override val id: String
        get() = "text$text"
}
