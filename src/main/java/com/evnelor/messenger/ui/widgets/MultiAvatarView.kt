/*
 * Shows up to four images in one view, each in its own AppCompatImageView child that ImageLoader
 * fills from a URL. setUrls rebuilds the children from scratch. onLayout splits the measured area
 * by child count: one child fills it, two split it into left and right halves, three put one on
 * the left and two stacked on the right, and four form a two-by-two grid. Registered decorators
 * are drawn underneath the children.
 */
package com.evnelor.messenger.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import decoration.Decorator
import app.ui.community.DecoratorHost
import app.resources2.ImageLoader
import kotlin.math.min

class MultiAvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ViewGroup(context, attrs, defStyleAttr), DecoratorHost {
    private val avatarViews = ArrayList<AppCompatImageView>()
    /**
     * Holds the URLs with nulls dropped, so it can be shorter than avatarViews when nulls are
     * passed to setUrls.
     */
    private var urls: Array<String>? = null

    /**
     * This is read only when a child is created, so changing it affects existing avatars only
     * after the next setUrls call.
     */
    var scaleType = ImageView.ScaleType.CENTER_CROP

    fun setUrls(urls: List<String>) {
        setUrls(*urls.toTypedArray())
    }

    fun setUrls(vararg urls: String?) {
        this.urls = urls.filterNotNull().toTypedArray()
        avatarViews.clear()
        removeAllViews()
        for (i in min(urls.size, 4) until childCount) {
            removeViewAt(i)
            avatarViews.removeAt(i)
        }
        // The child count follows the raw argument count, nulls included, capped at four, so a
        // null entry still gets a view that is given a null URL.
        for (i in 0 until min(urls.size, 4)) {
            val avatarView = createAvatarView(urls[i])
            addView(avatarView)
            avatarViews.add(avatarView)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        when (avatarViews.size) {
            1 -> avatarViews[0].layout(0, 0, measuredWidth, measuredHeight)
            2 -> layoutTwoAvatars(0, 0, measuredWidth, measuredHeight)
            3 -> layoutThreeAvatars(0, 0, measuredWidth, measuredHeight)
            4 -> layoutFourAvatars(0, 0, measuredWidth, measuredHeight)
        }
    }

    fun getUrls(): Array<String>? {
        return urls
    }

    fun createAvatarView(url: String?): AppCompatImageView {
        return AppCompatImageView(context).apply {
            this.scaleType = this@MultiAvatarView.scaleType
            ImageLoader.builder(this@MultiAvatarView.context)
                    .setUrl(url)
                    .into(this)
        }
    }

    override val decorators = HashSet<Decorator>()

    /**
     * Decorators draw before super.dispatchDraw, so the avatars paint over them.
     */
    override fun dispatchDraw(canvas: Canvas) {
        for (v in decorators) {
            v.draw(canvas)
        }
        super.dispatchDraw(canvas)
    }

    /**
     * Integer division gives the odd pixel to the right half: a width of 101 puts the split at 50,
     * so the halves span 0..50 and 50..101.
     */
    fun layoutTwoAvatars(l: Int, t: Int, r: Int, b: Int) {
        val w = r - l
        val centerX = l + w / 2
        avatarViews[0].layout(l, t, centerX, b)
        avatarViews[1].layout(centerX, t, r, b)
    }

    fun layoutThreeAvatars(l: Int, t: Int, r: Int, b: Int) {
        val w = r - l
        val h = b - t
        val centerX = l + w / 2
        val centerY = t + h / 2
        avatarViews[0].layout(l, t, centerX, b)
        avatarViews[1].layout(centerX, t, r, centerY)
        avatarViews[2].layout(centerX, centerY, r, b)
    }

    fun layoutFourAvatars(l: Int, t: Int, r: Int, b: Int) {
        val w = r - l
        val h = b - t
        val centerX = l + w / 2
        val centerY = t + h / 2
        avatarViews[0].layout(l, t, centerX, centerY)
        avatarViews[1].layout(centerX, t, r, centerY)
        avatarViews[2].layout(l, centerY, centerX, b)
        avatarViews[3].layout(centerX, centerY, r, b)
    }
}
