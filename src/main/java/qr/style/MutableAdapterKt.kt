/*
 * Wraps any BitMatrix in ReadOnlyBitMatrixImpl to expose it as a ReadOnlyBitMatrix.
 */
package qr.style

fun BitMatrix.asReadOnly(): ReadOnlyBitMatrix {
    return ReadOnlyBitMatrixImpl(this)
}
