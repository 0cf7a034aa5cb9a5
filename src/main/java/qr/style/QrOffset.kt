/*
 * Holds an x and y offset as floats and serializes them under a fixed name.
 */
package qr.style

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.github.qrdev.customqrgenerator.style.QrOffset")
public data class QrOffset(public val x: Float, public val y: Float) {
    /**
     * ZERO is a shared instance with both offsets at zero.
     */
    companion object { val ZERO = QrOffset(0f, 0f) }
}
