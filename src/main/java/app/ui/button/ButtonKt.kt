package app.ui.button

import android.graphics.drawable.Animatable
import androidx.annotation.ColorInt
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.CircularProgressIndicatorSpec
import com.google.android.material.progressindicator.IndeterminateDrawable

/**
 * Shows a spinning progress icon in the button while loading, in progressBarColor when given, and
 * removes it afterwards.
 */
fun MaterialButton.setLoading(loading: Boolean, @ColorInt progressBarColor: Int? = null) {
    if (loading) {
        val spec = CircularProgressIndicatorSpec(context, null)
        progressBarColor?.let { spec.indicatorColors = intArrayOf(it) }
        val drawable = IndeterminateDrawable.createCircularDrawable(context, spec)
        icon = drawable
        iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
        (drawable as Animatable).start()
    } else {
        icon = null
    }
}
