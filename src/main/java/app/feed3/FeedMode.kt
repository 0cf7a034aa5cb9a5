package app.feed3

/**
 * How a feed shows its coubs: as cards in a list, one coub per screen, or as a single coub's page.
 * analyticsName prefixes the feed's analytics events (e.g. "feed_coubCard_card_touched").
 */
enum class FeedMode(val analyticsName: String) {
    CARDS("feed"),
    FULLSCREEN("vertical_fullscreen"),
    COUB_PAGE("coubPage")
}
