/*
 * Returns the receiver unchanged if it is already mutable; otherwise wraps it in
 * MutableBitMatrixImpl.
 */
package qr.style

fun BitMatrix.asMutable(): MutableBitMatrix {
    return if (this is MutableBitMatrix) return this else MutableBitMatrixImpl(this)
}
