// Stand-in for the styled QR code generator library (not served by any registry): where a logo's
// image comes from. Only the members the app calls.
package qr.style

import androidx.annotation.DrawableRes

sealed class QrStyle {
    class Resource(@DrawableRes val id: Int) : QrStyle()
}
