/*
 * Gives a bitmap's mean colour and loads avatars into ImageViews with Glide. Avatar loading needs
 * the view's measured size to pick a URL from the avatar versions. It loads at once when a size is
 * known or layout is settled, and otherwise waits for the first layout pass. Every path ends in
 * loadImageUrl.
 */
@file:JvmName("ImageViewKt")

package app.ui

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import app.resources2.Drawables
import androidx.core.view.ViewCompat
import com.bumptech.glide.Glide
import com.evnelor.core.model.AvatarVersions
import com.evnelor.core.model.ChannelBaseVO
import com.evnelor.core.model.SessionVO

fun Bitmap.averageColor(): Int {
    val hasAlpha = hasAlpha()
    // Sums each channel over all pixels, then divides by the pixel count; e.g. two pixels with red
    // 100 and 200 give red 150.
    val n = width * height
    val pixels = IntArray(n)
    getPixels(pixels, 0, width, 0, 0, width, height)
    var r = 0
    var g = 0
    var b = 0
    var a = 0
    for (h in 0 until height) {
        for (w in 0 until width) {
            val color = pixels[w + h * width] // x + y * width
            r += Color.red(color)
            g += Color.green(color)
            b += Color.blue(color)
            // Alpha is the top eight bits, and the unsigned shift keeps it in 0..255; bitmaps
            // without alpha come out fully opaque.
            if (hasAlpha) a += color.ushr(24)
        }
    }
    return Color.argb(
        if (hasAlpha) a / n else 255,
        r / n,
        g / n,
        b / n
    )
}

fun ImageView.loadAvatar(avatarVersions: AvatarVersions?) {
    if (measuredWidth > 0 && measuredHeight > 0) {
        loadImageUrl(avatarVersions?.getUrl(measuredWidth, measuredHeight))
    } else if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
        loadImageUrl(avatarVersions?.getUrl(measuredWidth, measuredHeight))
    } else {
        // Wait for the first layout so the avatar url can match the view size
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Removing the listener first makes it fire only once, so later layout changes do
                // not reload the image.
                v.removeOnLayoutChangeListener(this)
                // Reads the ImageView's own measured size, which is set by the time layout has
                // happened.
                loadImageUrl(avatarVersions?.getUrl(measuredWidth, measuredHeight))
            }
        })
    }
}

fun ImageView.loadChannelAvatar(vo: SessionVO?) {
    val channel: ChannelBaseVO? = vo?.currentChannel
    // A null session or a session without a current channel passes null versions, so the URL given
    // to Glide is null.
    loadAvatar(if (vo != null && channel != null) channel.avatarVersions else null)
}

fun ImageView.loadImageUrl(url: String?) {
    // Shows the placeholder while loading and the default user picture if the load fails.
    Glide.with(context)
        .load(url)
        .placeholder(Drawables.default_placeholder)
        .error(Drawables.default_user_picture)
        .into(this)
}
