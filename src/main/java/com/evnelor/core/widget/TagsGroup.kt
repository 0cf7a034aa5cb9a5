/*
 * Lays out a row of tappable tag chips, optionally preceded by a promoted badge, or by icon and
 * community chips, and collapses the row behind an expand toggle when it does not fit. Each change
 * to the tag list, a display flag or the width triggers one full pass of LayoutPass. That pass
 * returns the previous tag views to the shared pool, removes every child and rebuilds the row from
 * scratch. Each child is measured as it is created, so the pass can subtract its width from the
 * width left before the child is attached. Taps go to the registered listener, and the toggle only
 * reports the current isExpanded value without changing it.
 */
package com.evnelor.core.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.evnelor.core.R
import com.evnelor.core.model.CategoryVO
import com.evnelor.core.model.TagVO
import com.google.android.material.chip.ChipGroup
import unnamed.Navigator
import unnamed.TagsHost
import unnamed.ViewPool
import unnamed.px
import unnamed.setDrawable
import unnamed.setDrawableRes
import unnamed.setLeftRightPadding
import unnamed.setPaddingRelativeWithLayoutDirection
import java.util.Stack
import kotlin.properties.Delegates

class TagsGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ChipGroup(context, attrs, defStyleAttr), TagsHost {

    /**
     * Used as both the horizontal and vertical chip spacing in init, so chipSpacingHorizontal in
     * the width arithmetic equals this value.
     */
    private val tagWidthSpacing = resources.getDimensionPixelSize(R.dimen.tag_width_spacing)
    /**
     * A tag that does not fit is only shrunk and shown when at least this much width is left for
     * it; otherwise it is dropped.
     */
    private val tagMinWidth = resources.getDimensionPixelSize(R.dimen.tag_min_width)
    /**
     * Height for inflated tag views, and the exact height used when a tag is re-measured after
     * shrinking.
     */
    private val tagHeight = resources.getDimensionPixelSize(R.dimen.tag_height)
    private val layoutPass = LayoutPass()
    /**
     * Holds every view made by createTagView in the current pass, including one that was created
     * but never attached, so that recycleViews can return all of them to the pool.
     */
    private val tagViews = mutableListOf<TextView>()
    private val tags = Stack<TagVO>()

    /**
     * Setting the same value again does not re-run layout; the observable flags below follow the
     * same rule.
     */
    override var isExpanded: Boolean = false
        set(value) {
            if (value != field) {
                field = value
                relayoutTags()
            }
        }

    var promoted: Boolean by Delegates.observable(false) { _, old, new ->
        if (old != new) {
            relayoutTags()
        }
    }

    var showCotd: Boolean by Delegates.observable(false) { _, old, new ->
        if (old != new) {
            relayoutTags()
        }
    }

    var showFeatured: Boolean by Delegates.observable(false) { _, old, new ->
        if (old != new) {
            relayoutTags()
        }
    }

    /**
     * Setting this does not trigger a pass on its own, so the community chip only appears or
     * changes at the next relayout.
     */
    var community: CategoryVO? = null

    private val moreDrawable = ContextCompat.getDrawable(context, R.drawable.more_tags)
    private val lessDrawable = ContextCompat.getDrawable(context, R.drawable.less_tags)
    private val featuredDrawable = ContextCompat.getDrawable(context, R.drawable.ic_community_featured_30dp)
    private val cotdDrawable = ContextCompat.getDrawable(context, R.drawable.ic_community_cotd_30dp)

    private var tapListener: TagsView.OnTagTapListener? = null

    init {
        setChipSpacingHorizontal(tagWidthSpacing)
        setChipSpacingVertical(tagWidthSpacing)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Layout depends on measuredWidth, so only a width change needs a new pass. The first pass
        // can run while the width is still 0: the first tag then never fits, and only the toggle
        // is added until this callback runs again.
        if (oldw != w) relayoutTags()
    }

    /**
     * A null or empty list leaves the group with no tags. The given list is copied into the stack,
     * which is iterated in insertion order.
     */
    override fun set(tags: List<TagVO>?) {
        this.tags.clear()
        tags?.let {
            if (it.isNotEmpty())
                this.tags.addAll(it)
        }
        relayoutTags()
    }

    override fun setOnTagTapListener(tapListener: TagsView.OnTagTapListener) {
        this.tapListener = tapListener
    }

    private fun relayoutTags() {
        layoutPass.layout()
    }

    /**
     * Runs before removeAllViews, and both run before any acquire in the new pass, so pooled views
     * are detached before they are reused.
     */
    private fun recycleViews() {
        for (tagView in tagViews) {
            viewPool.release(tagView)
        }
        tagViews.clear()
    }

    private fun inflateTagView(): TextView {
        val tagView = LayoutInflater.from(context).inflate(R.layout.view_tag, null) as TextView
        tagView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, tagHeight)
        return tagView
    }

    private fun createCommunityView(category: CategoryVO): TextView {
        // Reuses a pooled view when there is one; every field that other roles set (background,
        // text, listener, width) is overwritten here.
        val communityView = viewPool.acquire() ?: inflateTagView()
        communityView.apply {
            setBackgroundResource(R.drawable.tags_community_view_background)
            text = category.title
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            setOnClickListener {
                tapListener?.onCategoryTap(category)
            }
            setTextColor(Color.BLACK)
            typeface = Typeface.create("sans-serif", Typeface.BOLD)
            measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return communityView
    }

    @SuppressLint("SetTextI18n")
    private fun createTagView(tag: TagVO): TextView {
        val tagView = viewPool.acquire() ?: inflateTagView()
        tagView.apply {
            setBackgroundResource(R.drawable.tag_selector)
            text = "#" + tag.title
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            ellipsize = TextUtils.TruncateAt.END
            setOnClickListener {
                tapListener?.onTagTap(tag)
            }
            // Measured now so that LayoutPass can read measuredWidth before the view is attached.
            measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return tagView
    }

    private fun createExpandToggle(): TextView {
        val expandToggleView = viewPool.acquire() ?: inflateTagView()
        expandToggleView.setBackgroundResource(R.drawable.tag_selector)
        expandToggleView.text = ""
        // The icon is chosen from the state at build time, and a pass runs whenever isExpanded
        // changes, so the icon stays current.
        val drawable = if (isExpanded) lessDrawable else moreDrawable

        expandToggleView.layoutParams.width = context.px(34)
        expandToggleView.setDrawable(drawable)
        expandToggleView.setOnClickListener {
            // Reads isExpanded when the tap happens; the host is expected to flip the state, which
            // then relayouts.
            tapListener?.onExpandToggle(isExpanded)
        }

        val widthSpec = View.MeasureSpec.makeMeasureSpec(context.px(34), View.MeasureSpec.EXACTLY)
        expandToggleView.measure(widthSpec, ViewGroup.LayoutParams.WRAP_CONTENT)

        return expandToggleView
    }

    private fun createPromotedView(): TextView {
        // Built fresh instead of from the pool, with a fixed square size measured exactly.
        val promotedView = TextView(context)
        promotedView.setDrawableRes(R.drawable.ic_promoted_coub_24dp)
        promotedView.layoutParams = generateDefaultLayoutParams().apply {
            width = promotedView.context.px(34)
            height = promotedView.context.px(34)
        }
        promotedView.setPaddingRelativeWithLayoutDirection(promotedView.context.px(4))
        promotedView.setLeftRightPadding(promotedView.context.px(4))
        promotedView.measure(View.MeasureSpec.makeMeasureSpec(promotedView.context.px(34), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(promotedView.context.px(34), View.MeasureSpec.EXACTLY))
        return promotedView
    }

    private fun createIconView(drawable: Drawable?, onClick: ((View) -> Unit)?): TextView {
        val icon = TextView(context)
        icon.setDrawable(drawable)
        icon.layoutParams = generateDefaultLayoutParams().apply {
            width = icon.context.px(32)
            height = icon.context.px(32)
        }
        icon.measure(View.MeasureSpec.makeMeasureSpec(icon.context.px(32), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(icon.context.px(32), View.MeasureSpec.EXACTLY))
        // A null onClick clears any click listener.
        icon.setOnClickListener(onClick?.let { listener -> View.OnClickListener { listener(it) } })
        return icon
    }

    private inner class LayoutPass {

        /**
         * Width still free in the current row, reduced by each attached child plus one spacing.
         */
        var remainingWidth = 0

        fun layout() {
            recycleViews()
            removeAllViews()
            val expandToggleView = createExpandToggle()
            val containerWidth = this@TagsGroup.measuredWidth
            // Room reserved for the toggle that ends a collapsed row, including its spacing.
            val separatorWidth = expandToggleView.measuredWidth + chipSpacingHorizontal

            remainingWidth = containerWidth
            // The promoted badge replaces the icon and community chips; the two cases never appear
            // together.
            if (promoted) {
                val promotedView = createPromotedView()
                val promotedViewWidth = promotedView.measuredWidth + chipSpacingHorizontal
                remainingWidth -= promotedViewWidth
                addView(promotedView)
            } else {
                if (showCotd) {
                    val cotdView = createIconView(cotdDrawable) {
                        Navigator.getInstance().panTo(context, 80)
                    }
                    val cotdViewWidth = cotdView.measuredWidth + chipSpacingHorizontal
                    remainingWidth -= cotdViewWidth
                    addView(cotdView)
                }
                if (showFeatured) {
                    val featuredView = createIconView(featuredDrawable) {
                        Navigator.getInstance().panTo(context, 79)
                    }
                    val featuredViewWidth = featuredView.measuredWidth + chipSpacingHorizontal
                    remainingWidth -= featuredViewWidth
                    addView(featuredView)
                }
                community?.let { cat ->
                    val communityView = createCommunityView(cat)
                    val communityViewWidth = communityView.measuredWidth + chipSpacingHorizontal
                    remainingWidth -= communityViewWidth
                    addView(communityView)
                }
            }
            // Worked example, collapsed: containerWidth 300, spacing 8 and toggle 34 give
            // separatorWidth 42. A tag of width 100 needs 108, and 300-108-42=150>0, so it fits
            // and 192 is left. The next tag needs 170: 192-170-42 is -20, so availableSpace =
            // 192-42-8 = 142. If 142 ≥ tagMinWidth, that tag is shrunk to 142 and attached, then
            // the toggle follows.
            for ((index, tag) in tags.withIndex()) {
                val view = createTagView(tag)
                tagViews.add(view)
                // add horizontal spacing with view itself
                val viewWidth = view.measuredWidth + chipSpacingHorizontal
                if (!isExpanded) {
                    val enoughSpace =
                        if (index == tags.lastIndex)
                            remainingWidth - viewWidth > 0
                        else
                            remainingWidth - viewWidth - separatorWidth > 0
                    if (!enoughSpace) {
                        val availableSpace = remainingWidth - separatorWidth - chipSpacingHorizontal
                        if (availableSpace >= tagMinWidth) {
                            // shrink the tag to the space left before the toggle
                            view.layoutParams.width = availableSpace
                            view.measure(View.MeasureSpec.makeMeasureSpec(availableSpace, View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(tagHeight, View.MeasureSpec.EXACTLY))
                            addView(view)
                        }
                        addView(expandToggleView)
                        // Tags after this one are never created in this pass.
                        break
                    } else {
                        addView(view)
                        remainingWidth -= viewWidth
                    }
                } else {
                    // When expanded, every tag is attached and ChipGroup wraps them onto further
                    // rows.
                    addView(view)
                }
            }
            // Sums widths as if every child sat on one row, to detect wrapping. This mainly adds a
            // toggle when expanded, so the user can collapse the row again.
            var addedViewsWidth = 0
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                addedViewsWidth += child.measuredWidth + chipSpacingHorizontal
            }
            // add expand button if double lined view
            if (addedViewsWidth > containerWidth && expandToggleView.parent == null) {
                addView(expandToggleView)
            }
        }
    }

    companion object {
        /**
         * Shared by all TagsGroup instances, so views released by one group can be acquired by
         * another.
         */
        val viewPool: ViewPool<TextView> = ViewPool(R.layout.view_tag, "TagViewPool")
    }
}
