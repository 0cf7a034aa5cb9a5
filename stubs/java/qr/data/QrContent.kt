// Stand-in for the styled QR code generator library (not served by any registry): the content of
// a code. Only the members the app calls.
package qr.data

sealed class QrContent {

    abstract fun encode(): String

    /** Plain text, encoded as it is. */
    class Text(private val value: String) : QrContent() {
        override fun encode(): String = value
    }
}

/** The error correction level a code is encoded with. */
enum class ErrorCorrection {
    Low, Medium, Quartile, High
}
