/*
 * Copies the receiver, leaving out elements whose index lies in the inclusive range start..end;
 * for example, [a, b, c, d] with start 1 and end 2 gives [a, d].
 */
package app.ui

inline fun <T> Iterable<T>.excludeIndexRange(start: Int, end: Int): Iterable<T> {
    val list = ArrayList<T>()
    forEachIndexed { index, element ->
        if (index < start || index > end) list.add(element)
    }
    return list
}
