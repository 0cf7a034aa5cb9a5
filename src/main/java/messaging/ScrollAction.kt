package messaging

/**
 * What the chat screen does once newer messages have loaded: nothing, scroll down to them, or
 * offer the scroll-down button.
 */
enum class ScrollAction {
    NONE,
    SCROLL_DOWN,
    SHOW_SCROLL_BUTTON
}
