/*
 * Extension functions for Android views that cover screen hit testing, visibility and fade
 * animations, text filters, a progress overlay inside a ConstraintLayout, count badges, window
 * insets and keyboard focus. Several of them defer their work until the view is attached, laid out
 * or its window gains focus, using one-shot listeners that remove themselves on first use. Badge
 * state lives only in the view tag under ViewIds.badge_tag, and the progress overlay's state is
 * simply whether children with the given ids exist.
 */
package app.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.text.InputFilter
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import app.resources2.ColorIds
import app.resources2.ImageLoader
import app.resources2.ViewIds
import app.util.AppUtils

import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import io.reactivex.Observable
import io.reactivex.ObservableEmitter

import androidx.core.content.ContextCompat

import io.reactivex.functions.Consumer

/**
 * Compares against getLocationOnScreen, so x and y must be screen coordinates, and the bounds are
 * strict, so a point on an edge is outside. Example: a 50x40 view at (100,200) gives false for
 * x=100 and true for (120,210).
 */
fun View.isPointInsideView(x: Float, y: Float): Boolean {
    val location = IntArray(2).apply { getLocationOnScreen(this) }
    return x > location[0] &&
            x < location[0] + width &&
            y > location[1] &&
            y < location[1] + height
}

/**
 * Uses rawX/rawY because isPointInsideView works in screen coordinates, while event.x/y are
 * relative to the view that received the event.
 */
fun View.isRawTouchInside(event: MotionEvent): Boolean {
    return isPointInsideView(event.rawX, event.rawY)
}

/**
 * The result of findActivity is forced non-null, so this throws NullPointerException whenever
 * findActivity returns null for this view's context.
 */
fun View.getActivity(): Activity {
    return context.findActivity()!!
}

fun ImageView.loadImage(url: String) {
    ImageLoader.builder(context)
        .setUrl(url)
        .into(this)
}

/**
 * The coroutine runs on the main dispatcher in GlobalScope, so it is not cancelled when the view
 * is detached or its screen goes away.
 */
private fun launchClickHandler(block: suspend CoroutineScope.(View) -> Unit, view: View) {
    GlobalScope.launch(Dispatchers.Main) {
        block(view)
    }
}

/**
 * Each click starts its own coroutine, so rapid clicks can run several handlers at once,
 * interleaved at their suspension points on the main thread.
 */
fun View.setOnClickCoroutine(handler: suspend CoroutineScope.(View) -> Unit) {
    setOnClickListener { launchClickHandler(handler, it) }
}

/**
 * Each subscription registers its own page-change callback through subscribePageSelections, and
 * emits the position of every page selected after subscribing.
 */
fun ViewPager2.pageSelections(): Observable<Int> {
    return Observable.create<Int> {
        this.subscribePageSelections(
            it
        )
    }
}

private fun ViewPager2.subscribePageSelections(emitter: ObservableEmitter<Int>) {
    registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // The isDisposed check stops positions being pushed to a subscriber that has already
            // disposed.
            if (!emitter.isDisposed()) emitter.onNext(position)
        }
    })
}

/**
 * Insets are only dispatched to attached views, so a detached view defers its request until it is
 * attached.
 */
fun View.requestApplyInsetsWhenAttached() {
    if (isAttachedToWindow) {
        requestApplyInsets()
    } else {
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) {
                // The listener removes itself first so that later detach and re-attach cycles do
                // not trigger another request.
                view.removeOnAttachStateChangeListener(this)
                view.requestApplyInsets()
            }

            override fun onViewDetachedFromWindow(view: View) {
            }
        })
    }
}

/**
 * setGone, setInvisible and makeVisible accept null and do nothing in that case.
 */
fun setGone(view: View?){
    view?.visibility = View.GONE
}

fun setInvisible(view: View?){
    view?.visibility = View.INVISIBLE
}


fun makeVisible(view: View?) {
    view?.visibility = View.VISIBLE
}

/**
 * Return all ancestors of the view
 */
fun View.getAncestors(): List<ViewParent> {
    // Walks the parent chain from the immediate parent outward until parent is null, so the view
    // itself is excluded and an unparented view yields an empty list.
    var parent = this.parent
    return mutableListOf<ViewParent>().apply {
        while (parent != null) {
            add(parent)
            parent = parent.parent
        }
    }
}

/**
 * The arguments are drawable resource ids, and 0 leaves that side without a drawable.
 */
fun TextView.setDrawables(start: Int = 0, top: Int = 0, end: Int = 0, bottom: Int = 0) {
    setCompoundDrawablesWithIntrinsicBounds(start, top, end, bottom)
}

/**
 * Any existing LengthFilter is replaced rather than stacked, and other filters keep their order,
 * with the new limit appended last. Example: [AllCaps, LengthFilter(10)] with setMaxLength(20)
 * becomes [AllCaps, LengthFilter(20)].
 */
fun TextView.setMaxLength(maxLength: Int) {
    val newFilters = if (filters.isEmpty()) {
        arrayOf(InputFilter.LengthFilter(maxLength))
    } else {
        filters.filterNot { it is InputFilter.LengthFilter }
            .plus(InputFilter.LengthFilter(maxLength))
            .toTypedArray()
    }
    filters = newFilters
}

/**
 * The defaults of 0 for topView and bottomView equal ConstraintSet.PARENT_ID, so by default the
 * overlay spans the whole layout. Calling with show=false removes whichever of the two views
 * exist.
 */
fun ConstraintLayout.setProgressOverlay(
    show: Boolean,
    topView: Int = 0,
    topSide: Int = ConstraintSet.TOP,
    bottomView: Int = 0,
    bottomSide: Int = ConstraintSet.BOTTOM,
    alpha: Float = 0.4f,
    overlayViewId: Int = ViewIds.progress_overlay_view,
    progressViewId: Int = ViewIds.progress_view,
    colorBackground: Int = context.getThemeColor(android.R.attr.colorBackground)
) {
    if (show) {
        // If either view is already present, the call returns, so repeated show calls never add a
        // second overlay.
        if (findViewById<View>(overlayViewId) != null
            || findViewById<View>(progressViewId) != null
        ) {
            return
        }

        val progressOverlay = View(context).apply {
            id = overlayViewId
            setBackgroundColor(colorBackground)
            setAlpha(alpha)
            // Being focusable and clickable lets the overlay absorb touches and focus, so views
            // beneath it cannot be used while it is shown.
            setFocusableInTouchMode(true)
            setFocusable(true)
            setClickable(true)
            // In ConstraintLayout a size of 0 means match constraints, so the overlay's size comes
            // entirely from the four connections made below.
            layoutParams = ConstraintLayout.LayoutParams(0, 0)
        }

        val progress = ProgressBar(context).apply {
            id = progressViewId
            layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        // Both views must be added before applyTo, because a ConstraintSet only affects children
        // that exist when it is applied.
        addView(progressOverlay)
        addView(progress)

        // Cloning first copies the constraints of every existing child, so applyTo keeps them
        // instead of resetting them.
        with(ConstraintSet()) {
            clone(this@setProgressOverlay)
            connect(progressOverlay.id, ConstraintSet.TOP, topView, topSide, 0)
            connect(progressOverlay.id, ConstraintSet.BOTTOM, bottomView, bottomSide, 0)
            connect(progressOverlay.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
            connect(progressOverlay.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
            // Pinning all four sides of the spinner to the overlay centres it within the overlay.
            connect(progress.id, ConstraintSet.TOP, progressOverlay.id, ConstraintSet.TOP, 0)
            connect(progress.id, ConstraintSet.BOTTOM, progressOverlay.id, ConstraintSet.BOTTOM, 0)
            connect(progress.id, ConstraintSet.START, progressOverlay.id, ConstraintSet.START, 0)
            connect(progress.id, ConstraintSet.END, progressOverlay.id, ConstraintSet.END, 0)
            applyTo(this@setProgressOverlay)
        }
    } else {
        // Each id is looked up and removed on its own, so a layout holding only one of the two
        // views is still cleared.
        findViewById<View>(overlayViewId)?.let { removeView(it) }
        findViewById<View>(progressViewId)?.let { removeView(it) }
    }
}

/**
 * Alpha follows enable alone, while isEnabled can be forced on. Example: enable=false with
 * forcedEnabled=true gives a view dimmed to 0.5 that still responds.
 */
fun View.setEnabledWithAlpha(enable: Boolean, forcedEnabled: Boolean) {
    isEnabled = forcedEnabled || enable
    alpha = if (enable) 1f else .5f
}

/**
 * SRC_IN replaces each drawable's colour with tintColor while keeping its shape and transparency,
 * and empty slots are skipped.
 */
fun TextView.tintCompoundDrawables(@ColorInt tintColor: Int) {
    compoundDrawables.forEach { drawable ->
        drawable?.colorFilter = PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
    }
}

/**
 * Simply pass the number of badges, and badge will automatically attach and remove when required.
 */
@Suppress("deprecation")
fun View.setBadgeCount(count: Int) {
    // The badge bounds come from the drawing rect, which needs a real size, so an unlaid or
    // pending view defers the work to its next layout change, and the listener removes itself
    // after that one change.
    if(!ViewCompat.isLaidOut(this) || this.isLayoutRequested){
        this.addOnLayoutChangeListener(object: View.OnLayoutChangeListener{
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int,
            ) {
                view.removeOnLayoutChangeListener(this)
                // The tag is the only record of an attached badge. An existing badge is removed or
                // updated, and a new one is created only for a positive count. No badge and a
                // count of 0 or less does nothing.
                val badge = (this@setBadgeCount.getTag(ViewIds.badge_tag) as? BadgeDrawable)
                if (badge != null && count <= 0) {
                    BadgeUtils.detachBadgeDrawable(badge, this@setBadgeCount)
                    this@setBadgeCount.setTag(ViewIds.badge_tag, null)
                } else if (badge != null && count > 0) {
                    badge.number = count
                } else if (badge == null && count > 0) {
                    // getDrawingRect gives the view's own visible area in local coordinates, which
                    // becomes the badge bounds.
                    val rect = Rect()
                    getDrawingRect(rect)
                    val mBadgeDrawable = BadgeDrawable.create(context)
                    mBadgeDrawable.number = count
                    mBadgeDrawable.verticalOffset = 20
                    mBadgeDrawable.horizontalOffset = 20
                    // With a limit of three characters, Material shows larger counts in a capped
                    // form such as 99+ rather than the full number.
                    mBadgeDrawable.maxCharacterCount = 3 // limit to show 3 characters
                    mBadgeDrawable.bounds = rect
                    mBadgeDrawable.backgroundColor = ContextCompat.getColor(
                        context,
                        ColorIds.surface_accent
                    )
                    mBadgeDrawable.badgeTextColor = ContextCompat.getColor(
                        context,
                        ColorIds.on_surface_accent
                    )
                    this@setBadgeCount.setTag(ViewIds.badge_tag, mBadgeDrawable)
                    BadgeUtils.attachBadgeDrawable(mBadgeDrawable, this@setBadgeCount)
                }
            }
        })
    }else {
        (this.getTag(ViewIds.badge_tag) as? BadgeDrawable)?.apply {
            // An existing badge takes the new count, or is detached and its tag cleared when the
            // count is 0 or less.
            if (count > 0) {
                number = count
            } else {
                BadgeUtils.detachBadgeDrawable(this, this@setBadgeCount)
                this@setBadgeCount.setTag(ViewIds.badge_tag, null)
            }
        } ?: run {
            // No badge is created for a count of 0 or less, so clearing an unbadged view is a
            // no-op.
            if (count > 0) {
                val rect = Rect()
                getDrawingRect(rect)

                val mBadgeDrawable = BadgeDrawable.create(context)
                mBadgeDrawable.number = count
                mBadgeDrawable.verticalOffset = 20
                mBadgeDrawable.horizontalOffset = 20
                mBadgeDrawable.maxCharacterCount = 3 // limit to show 3 characters
                mBadgeDrawable.bounds = rect
                mBadgeDrawable.backgroundColor = ContextCompat.getColor(
                    context,
                    ColorIds.surface_accent
                )
                mBadgeDrawable.badgeTextColor = ContextCompat.getColor(
                    context,
                    ColorIds.on_surface_accent
                )

                setTag(ViewIds.badge_tag, mBadgeDrawable)
                BadgeUtils.attachBadgeDrawable(mBadgeDrawable, this)
            }
        }
    }
}

/**
 * Applies the window insets to this view as top/bottom padding or margin, reports
 * keyboard visibility through the callbacks and consumes the insets.
 */

fun View.applyWindowInsetsPadding(
    applyTopPadding: Boolean = false, applyBottomPadding: Boolean = false,
    applyTopMargin: Boolean = false, applyBottomMargin: Boolean = false,
    keyboardOpen: (() -> Unit)? = null, keyboardClose: (() -> Unit)? = null,
    onApplyCallback: ((windowInsets: WindowInsetsCompat) -> Unit)? = null
) {
    // The request only schedules a new dispatch, so the listener installed on the next line is in
    // place when it arrives.
    requestApplyInsetsWhenAttached()
    ViewCompat.setOnApplyWindowInsetsListener(
        this,
        object : OnApplyWindowInsetsListener {
            override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
                // When toWindowInsets() yields null, the listener returns CONSUMED at once, and no callback,
                // padding or margin change runs for that pass.
                val resultInset = WindowInsetsCompat.toWindowInsetsCompat(insets.toWindowInsets() ?: return WindowInsetsCompat.CONSUMED)
                // The callback sees the insets before any padding or margin is changed.
                onApplyCallback?.invoke(resultInset)

                // Top and bottom insets
                val safeTop = resultInset.getInsets(WindowInsetsCompat.Type.systemBars()).top
                // The top value includes all system bars, but the bottom value only the navigation
                // bar.
                val safeBottom = resultInset.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom

                // Padding is replaced by the inset, not added to it, so repeated passes do not
                // accumulate.
                if (applyTopPadding) {
                    v.setPadding(v.paddingLeft, safeTop, v.paddingRight, v.paddingBottom)
                }

                if (applyBottomPadding) {
                    v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, safeBottom)
                }

                if (applyTopMargin || applyBottomMargin) {
                    // The cast throws ClassCastException when the view's layout params do not
                    // support margins. Reassigning layoutParams afterwards makes the new margins
                    // take effect.
                    val marginParams = v.layoutParams as ViewGroup.MarginLayoutParams
                    if (applyTopMargin) {
                        marginParams.topMargin = safeTop
                    }
                    if (applyBottomMargin) {
                        marginParams.bottomMargin = safeBottom
                    }
                    v.layoutParams = marginParams
                }


                // While the keyboard is visible, its bottom inset overwrites the navigation-bar
                // padding set above. Example: navigation bar 48 and keyboard 800 leaves a bottom
                // padding of 800. The keyboard callbacks run on every inset pass, not only when
                // visibility changes.
                if (resultInset.isVisible(WindowInsetsCompat.Type.ime())) {
                    // Keyboard Shown - {partial layout shrink}
                    if (applyBottomPadding)
                        v.setPadding(
                            v.paddingLeft, v.paddingTop, v.paddingRight,
                            resultInset.getInsets(WindowInsetsCompat.Type.ime()).bottom
                        )
                    keyboardOpen?.invoke()
                } else {
                    // hidden keyboard
                    if (applyBottomPadding)
                        v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, safeBottom)
                    keyboardClose?.invoke()
                }

                // Returning CONSUMED keeps these insets from reaching the view's children.
                return WindowInsetsCompat.CONSUMED
            }
        })
}


/**
 * The search starts at rootView, so it clears focus anywhere in the window, not only inside this
 * view, and does nothing when no view has focus.
 */
fun View.clearFocusAndHideKeyboard() {
    rootView.findFocus()?.let {
        it.clearFocus()
        AppUtils.hideKeyboard(context, it)
    }
}

fun EditText.moveCursorToEnd() {
    // The caret goes after the last character, which is index 0 for empty text.
    setSelection(text.length)
}

/**
 * The first child is expected to be the pager's internal RecyclerView, and the as? cast turns any
 * other child into a no-op.
 */
@SuppressLint("Wrong Constant")
fun ViewPager2.disableOverScroll() {
    (getChildAt(0) as? RecyclerView)?.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
}

/**
 * Builds an Rx Consumer for use as, for example, observable.subscribe(view.enabled()).
 */
fun View.enabled() = Consumer<Boolean> { applyEnabled(it) }

fun View.applyEnabled(enabled: Boolean) {
    isEnabled = enabled
}

/**
 * Requests focus on the view once it is laid out and opens the Android keyboard
 */
fun View.requestFocusWhenReady() {
    // Uses the same layout deferral as setBadgeCount, with a one-shot layout listener.
    if (!ViewCompat.isLaidOut(this) || this.isLayoutRequested()) {
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int,
            ) {
                view.removeOnLayoutChangeListener(this)
                requestFocusAndShowKeyboard()
            }
        })
    }else{
        requestFocusAndShowKeyboard()
    }
}

/**
 * The keyboard is shown only when focus was actually gained. Posting the call lets it run after
 * the current message, once the focus change has been processed.
 */
private fun View.requestFocusAndShowKeyboard() {
    /**
     * This is to open keyboard when the view is focused
     */
    fun onFocus() {
        if (isFocused) {
            post {
                val imm =
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }

    requestFocus()

    // showSoftInput needs a focused window, so this otherwise waits. The listener removes itself
    // only on gaining focus, so focus-loss events leave it registered.
    if (hasWindowFocus()) {
        //  Window already has focus: show the keyboard now
        onFocus()
    } else {
        //  Wait until the window gains focus
        viewTreeObserver.addOnWindowFocusChangeListener(
            object : ViewTreeObserver.OnWindowFocusChangeListener {
                override fun onWindowFocusChanged(focused: Boolean) {
                    if (focused) {
                        onFocus()
                        viewTreeObserver.removeOnWindowFocusChangeListener(this)
                    }
                }
            })
    }
}

/**
 * Visits depth-first in pre-order: the view itself, then each child in index order. For an empty
 * ViewGroup, childCount-1 is -1, which takeIf rejects, so no child is visited.
 */
fun View.forEachDescendant(block: View.() -> Unit) {
    block(this)
    if (this is ViewGroup) {
        (childCount - 1).takeIf { it >= 0 }?.also { range ->
            (0..range).forEach { index -> getChildAt(index)?.forEachDescendant(block) }
        }
    }
}

/**
 * Alpha is set to 0 before the view is made visible, so it never appears at full opacity before
 * fading in.
 */
fun View.animateVisible(duration: Long = 300){
    clearAnimation()
    alpha = 0f
    makeVisible(this)
    animate()
        .alpha(1f)
        .setDuration(duration)
        .start()
}

/**
 * The end action restores alpha to 1 after hiding, so a later plain makeVisible shows the view
 * fully opaque. A ViewPropertyAnimator skips its end action when cancelled, so a cancelled fade
 * leaves the view visible at partial alpha.
 */
fun View.animateInvisible(duration: Long = 300){
    clearAnimation()
    animate()
        .alpha(0f)
        .setDuration(duration)
        .withEndAction { setInvisible(this@animateInvisible)
            alpha = 1f
        }
        .start()
}

/**
 * Works like animateInvisible, but ends with GONE, which also releases the view's layout space.
 */
fun View.animateGone(duration: Long = 300){
    clearAnimation()
    animate()
        .alpha(0f)
        .setDuration(duration)
        .withEndAction { setGone(this@animateGone)
            alpha = 1f }
        .start()
}
