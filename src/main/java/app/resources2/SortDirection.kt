package app.resources2

/**
 * Sort order of a MediaStore query; the name is the SQL keyword.
 */
enum class SortDirection {
    ASC,
    DESC
}
