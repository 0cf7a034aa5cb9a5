/*
 * Builds a code entry field with one character per box: a configurable number of EditText boxes,
 * optionally split into groups and laid out by ConstraintLayout Flow helpers inside the inflated
 * layout. Each box gets two text watchers and a key listener. Together they move focus forward on
 * entry, spread a pasted string across the boxes and step back on delete from an empty box. Every
 * touch is intercepted and restarts entry from the first box, and code concatenates the boxes in
 * order.
 */
package com.evnelor.core.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources2.LayoutIds
import app.resources2.StyleResources
import app.resources2.StyleableResources
import app.ui.requestFocusWhenReady
import kotlin.math.max
import kotlin.math.min
import ui.binding.ErrorFlowBinding

class CodeInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: ErrorFlowBinding
    /**
     * Ordered list of boxes; its index order is the character order of code and the target order
     * for focus moves and paste splitting.
     */
    private val inputViews: List<EditText>

    init {
        binding = ErrorFlowBinding.bind(inflate(context, LayoutIds.view_code_input, this))
        val attributes = context.theme.obtainStyledAttributes(attrs, StyleableResources.CodeInputView, 0, 0)
        val inputType =
            attributes.getInt(StyleableResources.CodeInputView_android_inputType, InputType.TYPE_CLASS_NUMBER)
        // Input count defaults to 6 and group count to 1, both raised to at least 1; sizes and
        // margins default to 0 pixels.
        inputViews = buildInputs(
            max(attributes.getInt(StyleableResources.CodeInputView_civ_input_count, 6), 1),
            max(attributes.getInt(StyleableResources.CodeInputView_civ_group_count, 1), 1),
            attributes.getDimensionPixelSize(StyleableResources.CodeInputView_civ_input_width, 0),
            attributes.getDimensionPixelSize(StyleableResources.CodeInputView_civ_input_height, 0),
            attributes.getDimensionPixelSize(StyleableResources.CodeInputView_civ_input_margin, 0),
            attributes.getDimensionPixelSize(StyleableResources.CodeInputView_civ_group_margin, 0)
        )
        inputViews.forEachIndexed { index, editText ->
            setupInput(editText, inputType, index)
        }
        // Index 0 always exists, since the input count is at least 1 and the grouped branch fails
        // when groups outnumber inputs.
        inputViews[0].requestFocusWhenReady()
    }

    private fun buildInputs(
        inputCount: Int,
        groupCount: Int,
        inputWidth: Int,
        inputHeight: Int,
        inputMargin: Int,
        groupMargin: Int
    ): List<EditText> {
        return mutableListOf<EditText>().also { result ->
            if (groupCount <= 1) {
                binding.flowLayout.setHorizontalGap(inputMargin)
                repeat(inputCount) {
                    createInputView(inputWidth, inputHeight).apply {
                        // Each box must be a child of this layout and also referenced by a flow,
                        // which positions views by id; createInputView assigns a generated id for
                        // this.
                        addView(this)
                        binding.flowLayout.addView(this)
                        layoutParams = (layoutParams as LayoutParams).apply {
                            width = LayoutParams.WRAP_CONTENT
                            height = LayoutParams.WRAP_CONTENT
                        }
                        result.add(this)
                    }
                }
            } else {
                // Grouped mode throws IllegalStateException when there are more groups than boxes,
                // since a group could otherwise be left empty.
                check(groupCount <= inputCount) {
                    "groupCount ($groupCount) should be less than itemCount ($inputCount)"
                }
                binding.flowLayout.setHorizontalGap(groupMargin)
                val itemsInGroup = inputCount / groupCount
                // Remainder boxes go to the first groups: 7 boxes in 3 groups gives itemsInGroup 2
                // and extraItems 1, so the group sizes are 3, 2 and 2.
                val extraItems = inputCount % groupCount
                repeat(groupCount) { groupIndex ->
                    val group = Flow(context).apply { id = View.generateViewId() }
                    group.setHorizontalGap(inputMargin)
                    var itemsInGroupAttached = 0
                    val groupSize = itemsInGroup + if (groupIndex < extraItems) 1 else 0
                    while (result.size < inputCount && itemsInGroupAttached < groupSize) {
                        createInputView(inputWidth, inputHeight).apply {
                            addView(this)
                            group.addView(this)
                            layoutParams = (layoutParams as LayoutParams).apply {
                                width = LayoutParams.WRAP_CONTENT
                                height = LayoutParams.WRAP_CONTENT
                            }
                            result.add(this)
                        }
                        itemsInGroupAttached++
                    }
                    addView(group)
                    binding.flowLayout.addView(group)
                    group.layoutParams = (group.layoutParams as LayoutParams).apply {
                        width = LayoutParams.WRAP_CONTENT
                        height = LayoutParams.WRAP_CONTENT
                    }
                }
            }
        }
    }

    private fun createInputView(inputWidth: Int, inputHeight: Int): EditText {
        return EditText(context, null, 0, StyleResources.Widget_App_EditText_Code).apply {
            id = generateViewId()
            width = inputWidth
            height = inputHeight
        }
    }

    private fun setupInput(editText: EditText, inputType: Int, index: Int) {
        editText.apply {
            isClickable = false
            setInputType(inputType)
            // PasteSplitWatcher cuts multi-character text down during onTextChanged; the watcher
            // below acts only once a box holds at most one character.
            addTextChangedListener(PasteSplitWatcher(index, this@CodeInputView, editText))
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (s != null && s.length <= 1) {
                        // Filling the final box while every box is filled drops focus; otherwise a
                        // non-blank character moves focus to the next box, and min keeps the last
                        // box as its own target.
                        val allFilled = inputViews.all { !it.text.isNullOrBlank() }
                        val isLastIndex = index == inputViews.lastIndex
                        if (allFilled && isLastIndex) {
                            editText.clearFocus()
                        } else {
                            if (!s.isNullOrBlank()) {
                                val nextItemIndex = min(index + 1, inputViews.lastIndex)
                                inputViews[nextItemIndex].apply {
                                    requestFocus()
                                    setSelection(text.length)
                                }
                            }
                        }
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            setOnKeyListener { v, keyCode, event ->
                val isEmpty = editText.length() == 0
                if (event.action == KeyEvent.ACTION_DOWN) {
                    // Delete on an already empty box clears and focuses the previous box; on box
                    // 0, max keeps the target at 0.
                    if (keyCode == KeyEvent.KEYCODE_DEL && isEmpty) {
                        val prevViewIndex = max(index - 1, 0)
                        inputViews[prevViewIndex].apply {
                            requestFocus()
                            setText("")
                        }
                    }
                }
                // Returning false lets the box's normal key handling still run.
                return@setOnKeyListener false
            }
        }
    }

    // Any touch clears the entered code and moves focus to the first input.
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val firstInput = inputViews[0]
        inputViews
            .forEach { v ->
                if (v.text.length > 0) {
                    v.setText("")
                }
            }
        if (!firstInput.hasFocus()) {
            firstInput.requestFocus()
        }
        // Returning true claims every touch for this layout, so boxes never receive touches
        // directly; onTouchEvent passes them to the first box.
        return true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean = inputViews[0].onTouchEvent(event)

    override fun setEnabled(enabled: Boolean) {
        inputViews.forEach {
            it.isEnabled = enabled
            // Disabling also removes focusability in touch mode so the boxes cannot take focus.
            it.isFocusableInTouchMode = enabled
        }
        super.setEnabled(enabled)
    }

    fun setupInputFilters(vararg filters: InputFilter) {
        inputViews.forEach { it.filters = filters }
    }

    val code: String
        get() = inputViews.joinToString(separator = "") { it.text }

    val length: Int
        get() = inputViews.size

    var textChangListener: TextChangeListener?
        get() = null
        set(value) {}

    private class PasteSplitWatcher(
        private val index: Int,
        private val inputLayout: CodeInputView,
        private val editText: EditText
    ) : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (s != null) {
                // Only text longer than one character needs splitting, which happens on paste or
                // when typing into a box that already holds a character.
                if (s.length > 1) {
                    if (index == 0) {
                        // In the first box, the leading characters are written one per box, up to
                        // the box count: pasting 123456789 into 6 boxes fills them with 1 to 6.
                        s.take(inputLayout.inputViews.size).forEachIndexed { i, c ->
                            inputLayout.inputViews[i].setText(c.toString())
                        }
                    } else {
                        // In any other box only the last character is kept; with the cursor at the
                        // end, that is the one just typed.
                        editText.setText(s.last().toString())
                    }
                }
            }
        }
        override fun afterTextChanged(s: Editable?) { }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
    }

    interface TextChangeListener

    companion object
}
