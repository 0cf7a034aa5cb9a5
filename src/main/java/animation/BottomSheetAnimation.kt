package animation

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import androidx.core.animation.doOnEnd
import app.ui.dpToPxInt

/**
 * Animates a bottom sheet's height: expanded, the sheet is held at height dp (a bar while its
 * content loads); otherwise it grows or shrinks to fit its content and then follows it.
 */
fun View.animateBottomSheet(isExpanded: Boolean, height: Int = 0) {
    val target = if (isExpanded) {
        context.dpToPxInt(height)
    } else {
        measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        measuredHeight
    }
    ValueAnimator.ofInt(this.height, target).apply {
        addUpdateListener { animator ->
            layoutParams = layoutParams.apply { this.height = animator.animatedValue as Int }
        }
        doOnEnd {
            layoutParams = layoutParams.apply {
                this.height = if (isExpanded) target else ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
        start()
    }
}
