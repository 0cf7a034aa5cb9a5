package resources

/**
 * The element just before the first occurrence of item, or null when item is first or absent.
 */
fun <T> List<T>.findPrevious(item: T): T? {
    val index = indexOf(item)
    return if (index > 0) get(index - 1) else null
}
