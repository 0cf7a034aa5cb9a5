/*
 * Describes one tab: its title, an optional count and a function that gives its sorting callback.
 * The second constructor wraps a fixed callback in such a function.
 */
package app.ui.community

data class TabInfo(
    val title: CharSequence,
    val count: Int? = null,
    val sortingTabClickListener: (() -> SortingCallback?)? = null,
) {
    constructor(
        title: CharSequence,
        count: Int? = null,
        sortingTabClickListener: SortingCallback?
    ) : this(title, count, { sortingTabClickListener })
}
