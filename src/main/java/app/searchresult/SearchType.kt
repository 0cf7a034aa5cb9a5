package app.searchresult

/**
 * What a SearchResultFragment lists; it is kept in the fragment's arguments by ordinal.
 */
enum class SearchType {
    TRACKS,
    ARTISTS,
    CELEBRITIES,
    TAGS
}
