package app.feed3

/**
 * How a feed shows its coubs: as cards in a list, one coub per screen, or as a single coub's page.
 */
enum class FeedMode {
    CARDS,
    FULLSCREEN,
    COUB_PAGE
}
