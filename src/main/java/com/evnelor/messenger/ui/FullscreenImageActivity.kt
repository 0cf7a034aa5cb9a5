/*
 * Shows one or more images from a required URL list full screen, with drag-to-dismiss and a share
 * button. onCreate reads the URLs, a rounded flag and a transition name from intent extras, holds
 * the enter transition for 50 ms and sets the picture view's scale type and aspect ratio. In
 * rounded mode the picture starts with a decorator attached. After the shared-element enter
 * transition, a circular reveal grows the picture and removes the decorator; on back, the reverse
 * reveal shrinks it and reattaches the decorator while the activity finishes. The nested listeners
 * read the activity's transitionCallback and initialViewY.
 */
package com.evnelor.messenger.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.transition.AutoTransition
import android.transition.ChangeImageTransform
import android.transition.Transition
import android.transition.TransitionSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewAnimationUtils
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import androidx.core.view.drawToBitmap
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.messenger.R
import com.evnelor.messenger.databinding.ActivityFullscreenImageBinding
import com.evnelor.android.R as CommonR
import app.resources2.getViewCenterY
import app.ui.closeQuietly
import app.ui.setOnClickCoroutine
import app.util.AppUtils.getScreenHeight
import app.util.AppUtils.getScreenWidth
import decoration.ImageDecorator
import java.io.File
import java.io.FileOutputStream
import kotlin.math.abs
import kotlin.math.hypot
import kotlinx.coroutines.async

class FullscreenImageActivity : AppCompatActivity(), View.OnTouchListener {
    private val viewBinding by viewBinding(ActivityFullscreenImageBinding::bind)
    private val screenHeight by lazy { getScreenHeight(this) }
    /**
     * The reveal listeners add and remove this one ImageDecorator instance, so removeDecorator
     * receives the object that addDecorator got.
     */
    private val transitionCallback = ImageDecorator()
    private var rounded = false
    /**
     * Set once a drag passes the dismiss threshold, after which move events no longer shift the
     * picture while it closes.
     */
    private var dismissRequested = false
    /**
     * Raw screen Y of the previous touch event; zero means no event has been recorded yet, which
     * touchConsumed tests.
     */
    private var lastTouchY = 0
    /**
     * Picture Y when the gesture began, used as the reference for the dismiss threshold, as the
     * snap-back target and by ResetPositionListener.
     */
    private var initialViewY = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_fullscreen_image)

        val urls = intent.getStringArrayExtra(EXTRA_URLS).orEmpty()
        // A missing or empty URL array makes the activity crash on start instead of showing an
        // empty viewer.
        if (urls.isEmpty()) throw AssertionError("Image urls must be provided")

        window.enterTransition = TransitionSet().apply {
            addTransition(AutoTransition())
            addTransition(ChangeImageTransform())
            ordering = TransitionSet.ORDERING_TOGETHER
        }
        // The enter transition waits until the callback posted on the picture view runs, 50 ms
        // later.
        supportPostponeEnterTransition()
        val binding = viewBinding
        binding.pictureView.postDelayed({ supportStartPostponedEnterTransition() }, 50)

        rounded = intent.getBooleanExtra(EXTRA_ROUNDED, false)
        // The shared-element transition pairs views by this name, so it must match the name on the
        // launching view; a missing extra gives an empty name.
        ViewCompat.setTransitionName(binding.pictureView, intent.getStringExtra(EXTRA_TRANSITION_NAME).orEmpty())

        if (rounded) {
            // Rounded mode crops the image into a square 1:1 box.
            binding.pictureView.scaleType = ImageView.ScaleType.CENTER_CROP
            (binding.pictureView.layoutParams as? ConstraintLayout.LayoutParams)
                ?.dimensionRatio = "${1}:${1}"
            setupSharedElementTransitions()
        } else {
            binding.pictureView.scaleType = ImageView.ScaleType.FIT_CENTER

            // The box takes the screen's proportions, for example "1080:2340" on a 1080x2340
            // screen, and FIT_CENTER fits the whole image inside it.
            val screenWidth = getScreenWidth(this)
            val screenHeight = getScreenHeight(this)
            (binding.pictureView.layoutParams as? ConstraintLayout.LayoutParams)
                ?.dimensionRatio = "$screenWidth:$screenHeight"
        }

        binding.pictureView.setUrls(*urls)
        // onTouch below handles every touch on the picture.
        binding.pictureView.setOnTouchListener(this)

        binding.shareButton.setOnClickCoroutine {
            // Render the picture into a cached PNG that can be shared through the FileProvider
            val pictureFile = async {
                // Captures what the view currently shows, at its on-screen size, rather than the
                // source image.
                val bitmap = binding.pictureView.drawToBitmap()
                // Every share writes to the same cache path, overwriting the previous picture.
                val file = File("$cacheDir/Pictures/tmp.png")
                file.parentFile?.mkdirs()
                file.createNewFile()
                val stream = FileOutputStream(file)
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                stream.closeQuietly()
                return@async file
            }.await()

            val shareIntent = Intent(Intent.ACTION_SEND)
            // The authority must match a FileProvider declared as the package name plus
            // ".fileprovider" that exposes this cache path, or getUriForFile throws
            // IllegalArgumentException.
            val uri = FileProvider.getUriForFile(this@FullscreenImageActivity, "$packageName.fileprovider", pictureFile)
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            shareIntent.type = "image/png"
            startActivity(Intent.createChooser(shareIntent, getString(CommonR.string.share_image)))
        }
    }

    /**
     * Called only in rounded mode. The decorator is attached before the transition runs, so the
     * picture travels decorated. All three shared-element transitions last 250 ms, and only the
     * enter transition gets a listener, which starts the reveal.
     */
    private fun setupSharedElementTransitions() {
        val binding = viewBinding
        binding.pictureView.addDecorator(transitionCallback)

        val enterTransition = AutoTransition().apply {
            duration = 250
        }
        window.sharedElementEnterTransition = enterTransition

        window.sharedElementExitTransition = AutoTransition().apply {
            duration = 250
        }

        window.sharedElementReturnTransition = AutoTransition().apply {
            duration = 250
        }

        enterTransition.addListener(RevealTransitionListener(binding, this))
    }

    /**
     * onTouch also calls this on dismiss. Rounded mode finishes through the closing reveal; other
     * modes use the default back handling.
     */
    override fun onBackPressed() {
        if (rounded) {
            runCloseAnimation()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The radius shrinks from half the diagonal to half the width around the centre. For a 400x400
     * view it goes from about 282.8 to 200, so the corners are clipped away. Finishing is
     * requested when the reveal starts, so the return transition runs alongside it.
     */
    private fun runCloseAnimation() {
        val binding = viewBinding
        // Shrink the picture back to a circle before finishing
        ViewAnimationUtils.createCircularReveal(
            binding.pictureView,
            binding.pictureView.width / 2,
            binding.pictureView.height / 2,
            hypot(binding.pictureView.width / 2.0, binding.pictureView.height / 2.0).toFloat(),
            binding.pictureView.width / 2.0f
        ).apply {
            duration = 150

            addListener(RestoreClipListener(binding, this@FullscreenImageActivity))

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    supportFinishAfterTransition()
                }

                override fun onAnimationEnd(animator: Animator) = Unit
                override fun onAnimationCancel(animator: Animator) = Unit
                override fun onAnimationRepeat(animator: Animator) = Unit
            })
        }.start()
    }

    /**
     * Always returns true, so the picture consumes the whole gesture.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val binding = viewBinding
        val rawY = event.rawY.toInt()
        // Read before this event moves the view, so on ACTION_UP it holds the position left by the
        // last move.
        val viewY: Int = binding.pictureView.y.toInt()

        val touchConsumed = lastTouchY > 0

        // Masking drops the pointer-index bits, so multi-pointer events map to their base actions.
        val motionValue = event.action and MotionEvent.ACTION_MASK

        when (motionValue) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchY = rawY
                initialViewY = binding.pictureView.y.toInt()
            }

            MotionEvent.ACTION_MOVE -> {
                if (dismissRequested) return true

                // Background fades out as the picture is dragged away from the screen center
                val centerY = screenHeight / 2f
                // With screenHeight 2000, centerY is 1000. If getViewCenterY returns 1300, this
                // gives 1000 - 300 = 700, and alpha is 700 / 1000 = 0.7. The root fades linearly
                // as the picture moves away from the middle, toward either edge.
                val viewCenterY = centerY - abs(centerY - binding.pictureView.getViewCenterY())
                val alpha = 1 / (centerY / viewCenterY)

                if (touchConsumed) {
                    // Moves the picture by the finger's raw delta since the last event, so it
                    // follows the drag without jumping to the touch point.
                    binding.pictureView.y = binding.pictureView.y + (rawY - lastTouchY)
                    binding.rootView.alpha = alpha
                } else {
                    binding.pictureView.y = binding.pictureView.y + (rawY - lastTouchY)
                    binding.rootView.alpha = alpha
                }

                lastTouchY = rawY
            }

            MotionEvent.ACTION_UP -> {
                // Dismiss when dragged further than a quarter of the picture height, otherwise snap back
                if (abs(initialViewY - viewY) > binding.pictureView.height / 4) {
                    dismissRequested = true
                    onBackPressed()
                } else {
                    // Snap-back animates y from its current value to initialViewY and alpha back
                    // to 1 together, with the AnimatorSet's default duration.
                    val positionAnimator = ObjectAnimator.ofFloat(
                        binding.pictureView,
                        "y",
                        binding.pictureView.y,
                        initialViewY.toFloat()
                    )

                    val alphaAnimator = ObjectAnimator.ofFloat(
                        binding.rootView,
                        "alpha",
                        binding.rootView.alpha,
                        1f
                    )


                    AnimatorSet().apply {
                        playTogether(positionAnimator, alphaAnimator)
                        // When the set ends, the listener pins the final position and alpha.
                        addListener(ResetPositionListener(binding, this@FullscreenImageActivity))
                        start()
                    }
                }
            }
        }

        return true
    }

    /**
     * Reattaches the shared decorator when the closing reveal ends.
     */
    private class RestoreClipListener(private val binding: ActivityFullscreenImageBinding,
                                      private val activity: FullscreenImageActivity) : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {}

        override fun onAnimationEnd(animator: Animator) {
            binding.pictureView.addDecorator(activity.transitionCallback)
        }

        override fun onAnimationCancel(animator: Animator) {}
        override fun onAnimationRepeat(animator: Animator) {}
    }

    /**
     * When the shared enter transition ends, grows a circle from half the width to half the
     * diagonal, the reverse of runCloseAnimation.
     */
    private class RevealTransitionListener(private val binding: ActivityFullscreenImageBinding,
                                           private val activity: FullscreenImageActivity) : Transition.TransitionListener {
        override fun onTransitionStart(transition: Transition) {}

        override fun onTransitionEnd(transition: Transition) {
            ViewAnimationUtils.createCircularReveal(
                binding.pictureView,
                binding.pictureView.width / 2,
                binding.pictureView.height / 2,
                binding.pictureView.width / 2.0f,
                hypot(binding.pictureView.width / 2.0, binding.pictureView.height / 2.0).toFloat()
            ).apply {
                duration = 150

                addListener(RevealStartListener(binding, activity))
            }.start()
        }

        override fun onTransitionCancel(transition: Transition) {}
        override fun onTransitionPause(transition: Transition) {}
        override fun onTransitionResume(transition: Transition) {}
    }

    /**
     * Sets the picture back to initialViewY and the root to full opacity when the snap-back set
     * ends.
     */
    private class ResetPositionListener(private val binding: ActivityFullscreenImageBinding,
                                        private val activity: FullscreenImageActivity) : Animator.AnimatorListener {
        override fun onAnimationEnd(animator: Animator) {
            binding.pictureView.y = activity.initialViewY.toFloat()
            binding.rootView.alpha = 1f
        }

        override fun onAnimationStart(animator: Animator) {}
        override fun onAnimationCancel(animator: Animator) {}
        override fun onAnimationRepeat(animator: Animator) {}
    }

    /**
     * Removes the decorator as soon as the opening reveal starts, so the circular clip alone
     * shapes the picture during it.
     */
    private class RevealStartListener(private val binding: ActivityFullscreenImageBinding,
                                      private val activity: FullscreenImageActivity) : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {
            binding.pictureView.removeDecorator(activity.transitionCallback)
        }

        override fun onAnimationEnd(animator: Animator) = Unit
        override fun onAnimationCancel(animator: Animator) = Unit
        override fun onAnimationRepeat(animator: Animator) = Unit
    }

    /**
     * Private keys for the intent extras, so only code inside this class can use them to build the
     * launching intent.
     */
    companion object {
        private const val EXTRA_URLS = "extra_image_urls"
        private const val EXTRA_ROUNDED = "extra_rounded"
        private const val EXTRA_TRANSITION_NAME = "extra_transition_name"
    }

    /**
     * Holds an array, so equals and hashCode are written by hand to compare URL contents rather
     * than array identity.
     */
    data class Options(
        val urls: Array<String>,
        val rounded: Boolean,
        val transitionName: String,
        val view: View
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Options

            // contentEquals compares element by element, so separate arrays with the same URLs in
            // the same order count as equal.
            if (!urls.contentEquals(other.urls)) return false
            if (rounded != other.rounded) return false
            if (transitionName != other.transitionName) return false
            if (view != other.view) return false

            return true
        }

        /**
         * Hashes the same four fields equals compares, combined with the multiplier 31, so equal
         * instances get equal hashes.
         */
        override fun hashCode(): Int {
            var result = urls.contentHashCode()
            result = 31 * result + rounded.hashCode()
            result = 31 * result + transitionName.hashCode()
            result = 31 * result + view.hashCode()
            return result
        }
    }
}
