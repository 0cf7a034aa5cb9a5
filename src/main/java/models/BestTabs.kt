package models

/**
 * The best-of pages by year: each year maps to its tabs, in the order the years were put.
 */
class BestTabs : LinkedHashMap<Int, List<BestTabs.Tab>>() {

    enum class Kind { BEST_COUBS, GEMS, MEMES }

    enum class ContentType { COUBS, STORIES }

    /**
     * source is the feed URL the tab's page loads; imageUrl may be absent.
     */
    data class Tab(
        val kind: Kind,
        val contentType: ContentType,
        val source: String,
        val shareUrl: String,
        val imageUrl: String?
    )
}
