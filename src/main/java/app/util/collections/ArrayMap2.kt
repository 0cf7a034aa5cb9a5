package app.util.collections

import java.util.ConcurrentModificationException

/**
 * Keeps entries sorted by key hash in hashes, with the key for entry i at values[2i] and its value
 * at values[2i+1]. Lookups binary-search the hashes, and inserts shift every later entry.
 */
class ArrayMap2(capacity: Int = 0) {
    var hashes: IntArray

    var values: Array<Any?>

    var size: Int

    fun containsKey(key: Any?) = indexOfKey(key) >= 0

    operator fun get(key: Any?): Any? {
        val i = indexOfKey(key)
        return if (i >= 0) values[(i shl 1) + 1] else null
    }

    fun indexOfKey(key: Any?): Int {
        return if (key == null) indexOfNull() else indexOf(key, key.hashCode())
    }

    fun indexOf(key: Any, hash: Int): Int {
        val n = size

        // Important fast case: if nothing is in here, nothing to look for.
        if (n == 0) return -1
        // A negative result already encodes the insertion point and is returned unchanged.
        var index = ArrayHelpers.binarySearch(hashes, n, hash)

        // If the hash code wasn't found, then we have no entry for this key.
        if (index < 0) {
            return index
        }

        // If the key at the returned index matches, that's what we want.
        if (key == values[index shl 1]) {
            return index
        }

        // Search for a matching key after the index.
        var end = index + 1
        // Equal hashes sit next to each other because the array is sorted, so scanning stops at
        // the first different hash.
        while (end < n && hashes[end] == hash) {
            if (key == values[end shl 1]) {
                return end
            }
            end++
        }

        // Search for a matching key before the index.
        var i = index - 1
        while (i >= 0 && hashes[i] == hash) {
            if (key == values[i shl 1]) {
                return i
            }
            i--
        }

        // Key not found -- return negative value indicating where a
        // new entry for this key should go.  We use the end of the
        // hash chain to reduce the number of array entries that will
        // need to be copied when inserting.
        return end.inv()
    }

    /**
     * A null key is stored under hash 0, so this searches only the zero-hash run and compares keys
     * against null.
     */
    @Suppress("CascadeIf")
    fun indexOfNull(): Int {
        val n = size

        // Important fast case: if nothing is in here, nothing to look for.
        if (n == 0) return -1
        var index = ArrayHelpers.binarySearch(hashes, n, 0)

        // If the hash code wasn't found, then we have no entry for this key.
        if (index < 0) {
            return index
        }

        // If the key at the returned index matches, that's what we want.
        if (null == values[index shl 1]) {
            return index
        }

        // Search for a matching key after the index.
        var end = index + 1
        while (end < n && hashes[end] == 0) {
            if (null == values[end shl 1]) {
                return end
            }
            end++
        }

        // Search for a matching key before the index.
        var i = index - 1
        while (i >= 0 && hashes[i] == 0) {
            if (null == values[i shl 1]) {
                return i
            }
            i--
        }

        // Key not found -- return negative value indicating where a
        // new entry for this key should go.  We use the end of the
        // hash chain to reduce the number of array entries that will
        // need to be copied when inserting.
        return end.inv()
    }

    val isEmpty: Boolean
        get() = size <= 0

    /**
     * Return the key at the given index in the array.
     * @param index The desired index, must be between 0 and [.size]-1.
     * @return Returns the key stored at the given index.
     */
    fun keyAt(index: Int): Any? {
        return values[index shl 1]
    }

    /**
     * Return the value at the given index in the array.
     * @param index The desired index, must be between 0 and [.size]-1.
     * @return Returns the value stored at the given index.
     */
    fun valueAt(index: Int): Any? {
        return values[(index shl 1) + 1]
    }

    @Suppress("SuspiciousEqualsCombination")
    fun put(key: Any?, value: Any?): Any? {
        val osize = size
        val hash: Int
        val index: Int
        if (key == null) {
            index = indexOfNull()
            hash = 0
        } else {
            hash = key.hashCode()
            index = indexOf(key, hash)
        }
        if (index >= 0) {
            val finalIndex = (index shl 1) + 1
            val old = values[finalIndex]
            values[finalIndex] = value
            return old
        }
        // Undoes the inv() from the lookup, so index -3 gives an insertion slot of 2.
        val iindex = index.inv()
        if (osize >= hashes.size) {
            // Growth goes from 0 to 4 to 8, then by half, so 8 becomes 12 and 12 becomes 18.
            val n = when {
                osize >= 8 -> osize + (osize shr 1)
                osize >= 4 -> 8
                else       -> 4
            }
            // copyOf pads the new tail with zeros and nulls.
            hashes = hashes.copyOf(n)
            // Each slot holds a key and its value
            values = values.copyOf(n shl 1)
            // A size change during the copy means another writer touched the map.
            if (osize != size) throw ConcurrentModificationException()
        }
        if (iindex < osize) {
            // Opens slot iindex by moving later hashes right by one and later key/value pairs
            // right by two.
            hashes.copyInto(hashes, iindex + 1, iindex, osize)
            values.copyInto(values, iindex + 1 shl 1, iindex shl 1, size shl 1)
        }
        // Re-checks after shifting, so a concurrent change never writes past the array or over
        // moved entries.
        if (osize != size || iindex >= hashes.size) {
            throw ConcurrentModificationException()
        }
        hashes[iindex] = hash
        values[iindex shl 1] = key
        values[(iindex shl 1) + 1] = value
        size = osize + 1
        return null
    }

    /**
     * Accepts another ArrayMap2 or any Map with the same entries. An NPE or ClassCastException
     * from the other map's lookup counts as unequal.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) true else try {
            if (other is ArrayMap2) {
                if (size != other.size) {
                    return false
                }
                for (i in 0 until size) {
                    val key = keyAt(i)
                    val mine = this.valueAt(i)
                    val theirs = other[key]
                    // A null value needs containsKey, because get also returns null for a missing
                    // key.
                    if (mine == null) {
                        if (theirs != null || !other.containsKey(key)) {
                            return false
                        }
                    } else if (mine != theirs) {
                        return false
                    }
                }
                true
            } else if (other is Map<*, *>) {
                val map = other as Map<*, *>
                if (size != map.size) {
                    return false
                }
                for (i in 0 until size) {
                    val key = keyAt(i)
                    val mine = valueAt(i)
                    val theirs = map[key]
                    if (mine == null) {
                        if (theirs != null || !map.containsKey(key)) {
                            return false
                        }
                    } else if (mine != theirs) {
                        return false
                    }
                }
                true
            } else {
                false
            }
        } catch (ignored: NullPointerException) {
            false
        } catch (ignored: ClassCastException) {
            false
        }
    }

    /**
     * Sums key hash xor value hash over all entries, as Map.hashCode does. A null key's stored
     * hash is 0, so the result matches an equal java.util.Map.
     */
    override fun hashCode(): Int {
        val hashes = hashes
        val values = values
        var result = 0
        var v = 1
        val s = size
        for (i in 0 until s) {
            val value = values[v]
            result += hashes[i] xor (value?.hashCode() ?: 0)
            v += 2
        }
        return result
    }

    /**
     * Capacity 0 shares the empty arrays, and the first put allocates 4 slots.
     */
    init {
        if (capacity == 0) {
            hashes = ArrayHelpers.emptyInts
            values = ArrayHelpers.emptyObjects
        } else {
            hashes = IntArray(capacity)
            values = arrayOfNulls(capacity shl 1)
        }
        size = 0
    }

    override fun toString(): String {
        if (isEmpty) {
            return "{}"
        }
        // Sizes the builder at 28 chars per entry, and it grows if needed.
        val buffer = StringBuilder(size * 28)
        buffer.append('{')
        for (i in 0 until size) {
            if (i > 0) {
                buffer.append(", ")
            }
            val key = keyAt(i)
            // Printing the map itself would recurse without end.
            if (key !== this) {
                buffer.append(key)
            } else {
                buffer.append("(this Map)")
            }
            buffer.append('=')
            val value = valueAt(i)
            if (value !== this) {
                buffer.append(value)
            } else {
                buffer.append("(this Map)")
            }
        }
        buffer.append('}')
        return buffer.toString()
    }
}
