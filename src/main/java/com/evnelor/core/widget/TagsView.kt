/*
 * Shows a list of tags as clickable text chips that wrap into rows, with an extra chip for
 * expanding or collapsing the list. set and setExpanded store the tags and state, then call
 * layoutTags, which rebuilds the child TextViews from a pool of softly referenced recycled views.
 * When collapsed, layoutTags keeps only the tags that fit in one row's width and then appends the
 * expand chip. onMeasure places each child left to right, wraps to a new row when the child would
 * pass the right padding, and stores its position in the child's LayoutParams for onLayout to use.
 * Taps go to the listener set through setOnTagTapListener.
 */
package com.evnelor.core.widget

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.evnelor.core.R
import com.evnelor.core.model.CategoryVO
import com.evnelor.core.model.TagVO
import java.lang.ref.SoftReference
import java.util.Stack
import unnamed.TagsHost

class TagsView : ViewGroup, TagsHost {

    /**
     * Receives tag taps and expand-chip taps; when it is null, taps are ignored.
     */
    private var onTagTapListener: OnTagTapListener? = null

    /**
     * Becomes true once loadDimensions has read the dimension resources; layoutTags does nothing
     * before that.
     */
    private var initialized = false
    private var tagVerticalSpacing: Int = 0
    private var tagHorizontalSpacing: Int = 0
    private var tagVerticalMargin: Int = 0
    private var tagMinWidth: Int = 0
    private var tagHeight: Int = 0
    private var tagsMargin: Int = 0

    private var expanded = false

    /**
     * Views created for tags during the latest rebuild, including any that were not attached;
     * recycleTagViews moves them into the pool. The expand chip is never listed here, so it never
     * returns to the pool.
     */
    private val tagViews = ArrayList<TextView>()
    /**
     * Pool used by createTagView; SoftReference lets the system reclaim pooled views, in which
     * case get() returns null and a new TextView is built.
     */
    private val recycledViews = Stack<SoftReference<TextView>>()

    private val tags = Stack<TagVO>()

    /**
     * JvmOverloads generates the one-, two- and three-argument constructors that layout inflation
     * and code may call.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        loadDimensions()
    }

    /**
     * Rebuilds the child views. When collapsed, tags are added while they fit into one row
     * and the expand tag is appended once they don't.
     */
    private fun layoutTags() {
        if (!initialized) {
            return
        }

        recycleTagViews()
        removeAllViews()

        // The expand chip is built first so its measured width can be reserved while tags are
        // fitted. It is attached only if a tag does not fit or the total width overflows.
        val expandTagView = createTagView(null)

        // Before the first measure pass measuredWidth is 0, so viewWidth is negative and the first
        // tag goes straight to the overflow branch. Only the expand chip is added in that case.
        var viewWidth = measuredWidth - tagsMargin * 2
        val expandTagWidth = expandTagView.measuredWidth + tagVerticalSpacing * 2

        val size = tags.size
        for (i in 0..size - 1) {
            val tagTextView = createTagView(tags[i])
            tagViews.add(tagTextView)

            val tagWidth = tagTextView.measuredWidth + tagHorizontalSpacing * 2

            if (!isExpanded()) {
                // Example: 368 px left, expand chip 60, next tag 150 gives 368-150-60 = -42, so
                // the tag would crowd out the chip. It is squeezed to 368-60 = 308 px if that is
                // at least tagMinWidth, otherwise it is dropped, and the loop stops.
                if (viewWidth - tagWidth - expandTagWidth <= 0) {
                    val difference = viewWidth - expandTagWidth

                    if (difference >= tagMinWidth) {
                        tagTextView.width = difference
                        addView(tagTextView)
                    }

                    addView(expandTagView)
                    break
                } else {
                    viewWidth -= tagWidth
                    addView(tagTextView)
                }
            } else {
                addView(tagTextView)
            }

        }

        // Sums the attached children's widths to check whether they exceed one row. This matters
        // when expanded, or when collapsed and every tag fitted, so the expand chip is appended as
        // the toggle only when the row overflows.
        var childrenWidth = 0
        (0..childCount - 1).forEach {
            val view = getChildAt(it)
            childrenWidth += view.measuredWidth + tagVerticalSpacing * 2
        }

        if (childrenWidth > measuredWidth - tagsMargin * 2) {
            if (expandTagView.parent == null) {
                addView(expandTagView)
            }
        }

        trimRecycledViews()
    }

    override fun checkLayoutParams(params: ViewGroup.LayoutParams): Boolean {
        return params is TagsView.LayoutParams
    }

    // Drops half of the recycled views after each rebuild.
    private fun trimRecycledViews() {
        // Example: with 5 pooled views, 2 are popped and 3 remain. Pop removes the most recently
        // pooled views first.
        if (recycledViews.size > 0) {
            (0 until recycledViews.size / 2).forEach {
                recycledViews.pop()
            }
        }
    }

    private fun loadDimensions() {
        tagVerticalSpacing = resources.getDimension(R.dimen.tag_height_spacing).toInt()
        tagHorizontalSpacing = resources.getDimension(R.dimen.tag_width_spacing).toInt()
        tagVerticalMargin = resources.getDimension(R.dimen.tag_height_margin).toInt()
        tagMinWidth = resources.getDimension(R.dimen.tag_min_width).toInt()
        tagHeight = resources.getDimension(R.dimen.tag_height).toInt()
        tagsMargin = resources.getDimension(R.dimen.tags_margin).toInt()

        initialized = true
        // The value read from the parent here is discarded, so this call leaves no state behind.
        measureParent()
    }

    override fun isExpanded() : Boolean = expanded

    private fun recycleTagViews() {
        // Views stay attached until the caller runs removeAllViews, so they must be pooled before
        // that step.
        tagViews.forEach {
            recycledViews.add(SoftReference(it))
        }

        tagViews.clear()
    }

    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams {
        return LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun generateLayoutParams(attrs: AttributeSet): ViewGroup.LayoutParams {
        return LayoutParams(context, attrs)
    }

    /**
     * The dimensions are read again because the dimension resources can differ under the new
     * configuration. The tags are not rebuilt here.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        initialized = false
        loadDimensions()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val count = childCount
        for (i in 0..count - 1) {
            val child = getChildAt(i)
            val lp = child.layoutParams as LayoutParams

            // Uses the positions computed in onMeasure and ignores the l, t, r, b bounds, so a
            // measure pass must run before layout.
            child.layout(lp.left, lp.top, lp.left + child.measuredWidth, lp.top + child.measuredHeight)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = View.MeasureSpec.getSize(widthMeasureSpec)

        // Children may take at most the inner width, which caps each tag chip at a single row.
        val childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth - paddingLeft - paddingRight, MeasureSpec.AT_MOST)

        var height = paddingTop
        var currentWidth = paddingLeft

        var currentHeight = 0

        val count = childCount
        for (i in 0..count - 1) {
            val child = getChildAt(i)
            val lp = child.layoutParams as LayoutParams

            measureChild(child, childWidthMeasureSpec, heightMeasureSpec)

            // Example: with maxWidth 300, no padding and spacing 10, chips of 120, 120 and 80 go
            // to x = 0 and x = 130. The third needs 260+80 = 340 > 300, so it starts a new row
            // lower by the row height plus tagVerticalMargin.
            if (child.measuredWidth + currentWidth > maxWidth - paddingRight) {
                height += currentHeight + tagVerticalMargin
                currentWidth = paddingLeft
                currentHeight = 0
            }
            lp.left = currentWidth
            lp.top = height
            currentWidth += child.measuredWidth + tagHorizontalSpacing
            currentHeight = Math.max(currentHeight, child.measuredHeight)
        }

        height += currentHeight
        height += paddingBottom
        setMeasuredDimension(View.resolveSize(maxWidth, widthMeasureSpec),
                View.resolveSize(height, heightMeasureSpec))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        measureParent()
    }

    private fun measureParent() {
        val parent = parent
        if (parent is View) {
            parent.measuredWidth
        }
    }

    companion object

    /**
     * Children are converted to this type in addView through checkLayoutParams and
     * generateLayoutParams(p). Only width and height are copied, so margins set on a chip are not
     * carried over.
     */
    class LayoutParams : ViewGroup.LayoutParams {

        /**
         * Written by onMeasure and read by onLayout.
         */
        var left: Int = 0
        var top: Int = 0

        constructor(c: Context, attrs: AttributeSet) : super(c, attrs)
        constructor(width: Int, height: Int) : super(width, height)
    }

    /**
     * Rebuilds at once, so the visible tags follow the new state without a new set call.
     */
    override fun setExpanded(isExpanded: Boolean) {
        expanded = isExpanded
        layoutTags()
    }

    override fun set(tags: List<TagVO>?) {
        this.tags.clear()
        // Null or empty only removes the views already attached.
        if (tags == null || tags.isEmpty()) {
            recycleTagViews()
            removeAllViews()
            return
        }
        this.tags.addAll(tags)
        layoutTags()
    }

    override fun setOnTagTapListener(tapListener: OnTagTapListener) {
        this.onTagTapListener = tapListener
    }

    private fun createTagView(tagTitle: TagVO?): TextView {
        var textView: TextView? = null

        if (recycledViews.size > 0) {
            textView = recycledViews.pop().get()
        }

        if (textView == null) {
            textView = TextView(context)
            textView.setLines(1)
            textView.setTextColor(Color.parseColor("#7B7B7B"))
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            textView.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
            textView.gravity = Gravity.CENTER
            textView.setPadding(tagHorizontalSpacing, tagVerticalSpacing, tagHorizontalSpacing, tagVerticalSpacing)

            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, tagHeight)
            params.setMargins(tagHorizontalSpacing, tagVerticalMargin, tagHorizontalSpacing, tagVerticalMargin)

            textView.layoutParams = params
        }

        // These are reset on every reuse because layoutTags may have fixed a pooled view's width
        // when squeezing it into the last slot.
        textView.minWidth = tagMinWidth
        textView.maxWidth = Int.MAX_VALUE
        textView.minHeight = tagHeight

        // A null tag builds the expand chip, which carries a marker tag and an empty text. Its tap
        // only reports the current expanded state; the state changes only through setExpanded.
        if (tagTitle == null) {
            textView.text = ""
            textView.setBackgroundResource(R.drawable.more_tags)
            textView.setTag("EXPAND_TAG_VIEW_TAG")

            textView.setOnClickListener {
                if (onTagTapListener != null) {
                    onTagTapListener!!.onExpandToggle(isExpanded())
                }
            }
        } else {
            textView.text = "#" + tagTitle.title
            // Clears the marker a pooled expand chip may still carry.
            textView.tag = null

            textView.ellipsize = TextUtils.TruncateAt.END
            textView.setBackgroundResource(R.drawable.tag_selector)

            textView.setOnClickListener {
                if (onTagTapListener != null) {
                    onTagTapListener!!.onTagTap(tagTitle)

                }
            }
        }

        // Measured here so layoutTags can read measuredWidth before the view is attached.
        textView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        return textView
    }

    override fun generateLayoutParams(p: ViewGroup.LayoutParams): ViewGroup.LayoutParams {
        return LayoutParams(p.width, p.height)
    }


    /**
     * onTagTap receives the TagVO of the tapped chip; onExpandToggle receives the expanded state
     * at the moment of the tap.
     */
    interface OnTagTapListener {
        fun onTagTap(tagTitle: TagVO)

        fun onCategoryTap(category: CategoryVO)

        fun onExpandToggle(expandTags: Boolean)
    }
}
