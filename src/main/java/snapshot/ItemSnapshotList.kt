/*
 * Presents a window of loaded items as one read-only list, padded by headCount leading and
 * tailCount trailing placeholder slots, with get mapping each outer index onto items.
 */
package snapshot

class ItemSnapshotList(
    private val headCount: Int,
    private val tailCount: Int,
    val items: List<*>,
) : AbstractList<Any?>() {
    override val size: Int
        get() = headCount + items.size + tailCount

    // Positions before and after the loaded items are placeholders and read as null.
    override operator fun get(index: Int): Any? {
        if (index >= 0 && index < headCount) {
            return null
        }
        // Example: headCount 2, three items and tailCount 1 give size 6, so index 3 reads
        // items[1], indexes 0, 1 and 5 read null, and -1 or 6 reach the throw.
        val itemsIndex = index - headCount
        if (itemsIndex >= 0 && itemsIndex < items.size) {
            return items[itemsIndex]
        }
        if (index >= headCount + items.size && index < size) {
            return null
        }
        throw IndexOutOfBoundsException(
            "Illegal attempt to access index $index in ItemSnapshotList of size $size",
        )
    }
}
