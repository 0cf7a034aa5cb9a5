/*
 * Hosts a WheelPickerRecyclerView that fills the frame and converts between a logical item index
 * and the adapter position the wheel actually scrolls to. When the WheelAdapter is circular it
 * reports Int.MAX_VALUE rows and binds each position modulo the item count, so selectedIndex
 * reduces the current position back into range and scrollToIndex moves by a relative offset.
 * Toggling isCircular reads the logical index first, switches the adapter, then jumps to the
 * matching position. Touch interception keeps the parent from stealing drags that start below the
 * top band.
 */
package com.evnelor.core.widget.wheelpicker

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

abstract class BaseWheelPickerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr), WheelPickerRecyclerView.ItemSelectionListener {

    interface WheelListener

    abstract class WheelViewHolder<Element>(itemView: View): RecyclerView.ViewHolder(itemView) {
        abstract fun bind(item: Element)
    }

    interface CircularAdapter {
        val isCircular: Boolean
        fun setCircular2(value: Boolean)
        val valueCount: Int
    }


    /**
     * The view is added to this frame inside the lazy block, so the init below forces creation
     * during construction and subclasses can rely on it already being a child.
     */
    val recyclerView: WheelPickerRecyclerView by lazy {
        WheelPickerRecyclerView(context).apply {
            this@BaseWheelPickerView.addView(this)
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            setWheelListener(this@BaseWheelPickerView)
            addOnScrollListener(object: RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                }
            })
        }
    }

    init {
        recyclerView
    }



    var isCircular: Boolean
        get() = (recyclerView.adapter as? CircularAdapter)?.isCircular == true
        set(value) {
            // Read before the adapter switches mode, because the getter reduces the position only
            // while the adapter is circular; read afterwards, the raw or the reduced value would
            // be misread.
            val index = selectedIndex
            (recyclerView.adapter as? CircularAdapter)?.setCircular2(value)
            val callback: () -> Unit = { recyclerView.updateCurrentPosition() }
            if (value) {
                val valueCount = (recyclerView.adapter as? CircularAdapter)?.valueCount ?: 0
                // With 12 values: Int.MAX_VALUE / 2 = 1073741823, / 12 = 89478485, × 12 =
                // 1073741820, which is divisible by 12, so adding index 5 lands on a position
                // whose modulo is still 5.
                if (valueCount > 0) {
                    // Start near the middle of the virtual range so the wheel can scroll both ways
                    recyclerView.scrollToPositionWithHaptic(Int.MAX_VALUE / 2 / valueCount * valueCount + index, isHapticEnabled = true, callback)
                } else {
                    recyclerView.scrollToPositionWithHaptic(index, isHapticEnabled = true, callback)
                }
            } else {
                recyclerView.scrollToPositionWithHaptic(index, isHapticEnabled = true, callback)
            }
        }

    var selectedIndex: Int
        get() {
            var index = recyclerView.currentPosition
            if (isCircular) {
                val valueCount = (recyclerView.adapter as? CircularAdapter)?.valueCount ?: 0
                // A position of 1073741825 with 12 values gives 5; NO_POSITION stays -1 because
                // Kotlin's % keeps the sign of the dividend.
                index = if (valueCount > 0) index % valueCount else RecyclerView.NO_POSITION
            }
            return index
        }
        set(index) {
            scrollToIndex(index, smooth = false)
        }

    override fun onItemSelected(position: Int) = Unit

    fun scrollToIndex(index: Int, smooth: Boolean, callback: (() -> Unit)? = null) {
        // Circular mode moves relative to the current cycle: at position 1073741825 (index 5),
        // asking for index 2 targets 1073741822 instead of restarting near zero.
        val target = if (isCircular) (index - selectedIndex + recyclerView.currentPosition) else index
        if (smooth) recyclerView.smoothScrollToPositionWithHaptic(target, isHapticEnabled = true, callback)
        else recyclerView.scrollToPositionWithHaptic(target, isHapticEnabled = true, callback)
    }

    fun <Element, ViewHolder : WheelViewHolder<Element>> setAdapter(adapter: WheelAdapter<Element, ViewHolder>) {
        recyclerView.adapter = adapter
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // The wheel itself never intercepts; a down below height / 3.3 (for example below 100 px
        // in a 330 px view) tells the parent to stop intercepting, so that gesture scrolls the
        // wheel.
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            // Touches in the upper part are left to the parent
            if (ev.y < (height / 3.3F)) {
                return false
            }
            parent?.requestDisallowInterceptTouchEvent(true)
        }
        return false
    }


    override fun setHapticFeedbackEnabled(enabled: Boolean) {
        super.setHapticFeedbackEnabled(enabled)
        recyclerView.setHapticFeedbackEnabled(enabled)
    }

    fun setWheelListener(listener: WheelListener) {
    }




    abstract class WheelAdapter<Element, ViewHolder : WheelViewHolder<Element>>: RecyclerView.Adapter<ViewHolder>(), CircularAdapter {
        override var isCircular = false
            protected set

        open var items: List<Element> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        /**
         * Notifies only on a real change, since every notify rebuilds all rows and makes the
         * recycler view recompute its centered position.
         */
        override fun setCircular2(value: Boolean) {
            if (isCircular != value) {
                isCircular = value
                notifyDataSetChanged()
            }
        }


        open fun bindItem(holder: ViewHolder, position: Int) {
            // getOrNull leaves the holder unbound if a position falls outside the list.
            items.getOrNull(if (isCircular) (position % items.size) else position)
                ?.let { holder.bind(it) }
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            bindItem(holder, position)
        }

        /**
         * With an empty list the count stays 0 even in circular mode, so no position is ever
         * reduced modulo zero.
         */
        override fun getItemCount() = if (isCircular && items.isNotEmpty()) Int.MAX_VALUE else items.size
        override val valueCount: Int
            get() = items.size
    }
}
