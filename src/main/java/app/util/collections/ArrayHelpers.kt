package app.util.collections

/**
 * Shared empty arrays and the hash search used by ArrayMap2.
 */
object ArrayHelpers {

    val emptyInts = IntArray(0)

    val emptyObjects = arrayOfNulls<Any>(0)

    /**
     * Binary search over the first size entries of a sorted array. Returns the index of value, or
     * the bitwise complement of the index where it would be inserted.
     */
    fun binarySearch(array: IntArray, size: Int, value: Int): Int {
        var lo = 0
        var hi = size - 1
        while (lo <= hi) {
            val mid = (lo + hi).ushr(1)
            val midVal = array[mid]
            when {
                midVal < value -> lo = mid + 1
                midVal > value -> hi = mid - 1
                else -> return mid
            }
        }
        return lo.inv()
    }
}
