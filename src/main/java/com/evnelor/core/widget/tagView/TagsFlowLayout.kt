/*
 * Lays out prefixed tag chips in wrapping rows followed by a text editor, turns typed text into
 * tags and reports each change to a listener. Tags are TagTextView children kept in insertion
 * order, and the TagEditor is always the last child, so every tag loop stops at childCount - 1.
 * onMeasure computes each child's position into the custom LayoutParams, and onLayout only applies
 * those positions. The editor's TextWatcher caches text in editorText, then turns a trailing comma
 * or newline into addTag, while the wrapped InputConnection turns backspace on an empty editor
 * into removing a tag. Additions and removals update the hint, notify TagContainerListener and log
 * an analytics event named after the screen.
 */
package com.evnelor.core.widget.tagView

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import app.analytics.Analytics
import app.resources2.LayoutIds
import app.resources2.StringResources
import app.resources2.StyleResources
import app.resources2.StyleableResources
import app.ui.clearFocusAndHideKeyboard
import app.ui.dpToPxInt
import app.ui.requestFocusWhenReady
import app.ui.setMaxLength
import app.ui.showMessageToast
import app.ui.showToast
import app.util.AppUtils
import com.evnelor.core.model.TagVO
import logging.Logger

/**
 * Positions are recomputed on each measure pass and stored in each child's LayoutParams;
 * selectedTag is the one checked chip and is cleared on uncheck, removal or typing.
 */
class TagsFlowLayout(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {
    private var horSpacing = 0
    private var verSpacing = 0
    /**
     * Smallest width the editor may have on a row before it wraps; set by resetEditor.
     */
    private var minEditorWidth = 0
    private var selectedTag: TagTextView? = null
    var editor: TagEditor? = null
        private set
    private var defTextSize = 0
    private var defTextPadding = 0
    /**
     * Per-tag character limit from the tagMaxLength attribute; stays Int.MAX_VALUE when the
     * attribute is absent.
     */
    private var maxTagLength = Int.MAX_VALUE
    /**
     * Mirror of the editor's current text, written in onTextChanged so afterTextChanged and the
     * delete handling can read it.
     */
    private var editorText: String = ""

    /**
     * Receives add, remove and change notifications; tagFlow() replaces this value and later sets
     * it back to null.
     */
    var tagContainerListener: TagContainerListener? = null
    /**
     * Turns a raw tag into its display text. The reading code strips only the first character of
     * the display text, which matches the one-character prefix of this default.
     */
    var textDecorator: ((String) -> String) = { "#$it" }
    /**
     * Checked in addTag against childCount, which includes the editor: with 20, once 20 tags plus
     * the editor make childCount 21, a 21st tag is refused.
     */
    var maxTags = 20
    private var screen: String = ""

    init {
        readAttributes(context, attrs)
        isFocusable = true
        isFocusableInTouchMode = true
        // Focus on the container is forwarded to the editor, and losing it hides the keyboard.
        setOnFocusChangeListener { _, hasFocus ->
            Logger.log("setOnFocusChangeListener, hasFocus: $hasFocus")
            if (hasFocus) {
                focusEditor()
            } else {
                AppUtils.hideKeyboard(context, this)
            }
        }
    }

    // Declared after init: the editor created there starts without a hint
    var editorHint: CharSequence? = ""

    fun focusEditor() {
        editor?.let { it.requestFocusWhenReady() }
    }

    /**
     * Drops every tag along with the old editor and creates a fresh, empty editor styled from the
     * attributes; no listener is notified.
     */
    fun resetEditor() {
        removeAllViews()
        editor = TagEditor(context).also { editor ->
            if (defTextSize > 0) {
                editor.setTextSize(TypedValue.COMPLEX_UNIT_PX, defTextSize.toFloat())
            }

            if (defTextPadding > 0) {
                editor.setPadding(defTextPadding, defTextPadding, defTextPadding, defTextPadding)
            }

            // Width of a two-character sample in the editor's paint, used by onMeasure as the
            // minimum space the editor needs before wrapping.
            minEditorWidth = editor.paint.measureText("#W").toInt()
            addView(editor)
        }
    }

    /**
     * Builds the undecorated tag list by stripping the first character from each tag's text,
     * skipping the editor at the last index.
     */
    fun getTagList(): List<String> {
        val tagList = mutableListOf<String>()
        if (hasTags()) {
            for (i in 0 until childCount - 1) {
                val tagTextView = getChildAt(i) as TextView
                val text = tagTextView.getText()
                tagList.add(text.subSequence(1, text.length).toString())
            }
        }
        return tagList
    }

    /**
     * Uses the same traversal as getTagList and joins with commas. Tags a and b plus the editor
     * give childCount 3, so no comma follows i = 1 and the result is "a,b"; with no tags the
     * result is empty.
     */
    fun getTagsAsString(): String {
        var result = ""
        if (hasTags()) {
            val sb = StringBuilder()
            for (i in 0 until childCount - 1) {
                val tagTextView = getChildAt(i) as TextView
                val tag = tagTextView.text

                sb.append(tag.subSequence(1, tag.length))
                if (i != childCount - 2) {
                    sb.append(",")
                }
            }
            result = sb.toString()
        }
        return result
    }

    /**
     * Commits tagName as a new chip inserted just before the editor, or puts the text back into
     * the editor when the limit is reached or the tag already exists.
     */
    fun addTag(tagName: String) {
        // Editor is not initialized yet
        val editor: TagEditor = this.editor ?: return

        // On refusal the text stays in the editor with the cursor at its end, so the typed text is
        // kept.
        if (childCount > maxTags) {
            editor.setText(tagName)
            editor.setSelection(tagName.length)
            context.showMessageToast(context.getString(StringResources.max_tags_entered, maxTags.toString()))
            return
        }

        if (isUniqueTag(tagName)) {
            // Clearing the editor fires the TextWatcher again with empty text, which adds nothing;
            // a blank name stops here after the clear.
            editor.setText("")
            if (tagName.isBlank()) {
                return
            }

            (LayoutInflater.from(context).inflate(LayoutIds.layout_tag_flow, this, false) as TagTextView).apply {
                setMaxLength(maxTagLength)
                text = decorateTag(tagName)
                // Clicking toggles the chip. Checking it unchecks every other TagTextView and
                // focuses the editor, so a following backspace on an empty editor deletes this
                // chip through TagInputConnection.
                setOnClickListener {
                    if (isChecked) {
                        isChecked = false
                        selectedTag = null
                    } else {
                        for (j in 0 until childCount) {
                            (getChildAt(j) as? TagTextView)?.isChecked = false
                        }
                        isChecked = true
                        selectedTag = this
                        editor.requestFocusWhenReady()
                    }
                }

                // Inserting at childCount - 1 keeps the editor as the last child.
                addView(this, childCount - 1)
            }
            updateHint()

            // onTagAdded fires before onTagsChanged, and the new tag is already a child when both
            // run.
            tagContainerListener?.onTagAdded()
            tagContainerListener?.onTagsChanged()

            Analytics.logEvent("${screen}_tag_added")
        } else {
            editor.setText(tagName)
            editor.setSelection(tagName.length)
            // The duplicate toast shows only while the editor is focused, so committing on focus
            // loss stays silent.
            if (editor.hasFocus()) {
                context.showToast(StringResources.same_tag)
            }
        }
    }

    /**
     * The hint shows only while there are no tags.
     */
    fun updateHint() {
        editor?.hint = if (hasTags()) "" else editorHint
    }

    /**
     * Compares the undecorated text exactly and case-sensitively; returns true when there are no
     * tags.
     */
    fun isUniqueTag(tagName: String): Boolean {
        var result = true
        if (hasTags()) {
            for (i in 0 until childCount - 1) {
                val tagTextView = getChildAt(i) as TextView
                val text = tagTextView.text
                if (text.subSequence(1, text.length).toString() == tagName)
                    result = false
            }
        }

        return result
    }

    /**
     * The editor always counts as one child, so tags exist only when childCount is above one.
     */
    fun hasTags(): Boolean = childCount > 1

    /**
     * Applies the positions stored by onMeasure. The cast holds because checkLayoutParams forces
     * every child onto this LayoutParams type.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            var child = getChildAt(i)
            val params = child.getLayoutParams() as LayoutParams
            child.layout(
                params.left,
                params.top,
                params.left + child.measuredWidth,
                params.top + child.measuredHeight
            )
        }
    }

    /**
     * Places children left to right and wraps to a new row when the next one would cross the right
     * padding. Each row is as tall as its tallest child, rows are separated by verSpacing and
     * chips by horSpacing.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val childMaxWidth = width - paddingLeft - paddingRight
        var startHeight = paddingTop
        var height = 0
        var startWidth = paddingLeft

        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val params = child.getLayoutParams() as LayoutParams
            // Tags are measured up to the full content width, and a tag wider than what remains on
            // the row starts a new row.
            if (i < childCount - 1) {
                measureChild(child, MeasureSpec.makeMeasureSpec(childMaxWidth, MeasureSpec.AT_MOST), heightMeasureSpec)
                if (child.measuredWidth + startWidth > width - paddingRight) {
                    startHeight += (height + verSpacing).toInt()
                    height = 0
                    startWidth = paddingLeft
                }
            } else {
                // The editor, always last, gets whatever is left on the current row.
                var editorMaxWidth = width - paddingRight - startWidth
                val editorWidth: Int = editor!!.paint.measureText(decorateTag(editorText)).toInt() + 2 * defTextPadding
                child.measure(MeasureSpec.makeMeasureSpec(childMaxWidth, MeasureSpec.UNSPECIFIED), heightMeasureSpec)
                // The editor wraps when the leftover is below minEditorWidth plus padding or too
                // narrow for its content or decorated text, unless it already starts a row.
                // Example: width 300, no padding, startWidth 260, minEditorWidth 30 and
                // defTextPadding 10 give 40 < 50, so the editor moves down and gets 300.
                if ((editorMaxWidth < minEditorWidth + 2 * defTextPadding ||
                                child.measuredWidth > editorMaxWidth ||
                                editorWidth > editorMaxWidth) && startWidth > paddingLeft) {
                    Logger.log("New Line")
                    startHeight += (height + verSpacing).toInt()
                    height = 0
                    startWidth = paddingLeft
                    editorMaxWidth = width - paddingRight - startWidth
                }

                // Measured EXACTLY so the editor fills the rest of its row.
                child.measure(MeasureSpec.makeMeasureSpec(editorMaxWidth, MeasureSpec.EXACTLY), heightMeasureSpec)
            }
            params.left = startWidth
            params.top = startHeight
            startWidth += (child.measuredWidth + horSpacing).toInt()
            height = Math.max(height, child.measuredHeight)
        }

        // Total height is the row tops so far plus the last row's height and the bottom padding.
        startHeight += height
        startHeight += paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(startHeight, heightMeasureSpec))
    }

    /**
     * Rejecting other types makes ViewGroup convert them through generateLayoutParams, so the
     * casts in onMeasure and onLayout hold.
     */
    override fun checkLayoutParams(p: ViewGroup.LayoutParams): Boolean {
        return p is LayoutParams
    }

    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams {
        return LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun generateLayoutParams(attrs: AttributeSet): ViewGroup.LayoutParams {
        return LayoutParams(getContext(), attrs)
    }

    override fun generateLayoutParams(p: ViewGroup.LayoutParams): ViewGroup.LayoutParams {
        return LayoutParams(p.width, p.height)
    }

    /**
     * Reads spacing, text size, padding and tag length from the TagsFlowView styleable, with
     * defaults of 0 and an unlimited length. The array is recycled even if reading throws.
     */
    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val styledAttributes = context.theme.obtainStyledAttributes(attrs, StyleableResources.TagsFlowView, 0, 0)
        try {
            horSpacing = styledAttributes.getDimensionPixelSize(StyleableResources.TagsFlowView_horSpacing, 0)
            verSpacing = styledAttributes.getDimensionPixelSize(StyleableResources.TagsFlowView_verSpacing, 0)
            defTextSize = styledAttributes.getDimensionPixelSize(StyleableResources.TagsFlowView_defTextSize, 0)
            defTextPadding = styledAttributes.getDimensionPixelSize(StyleableResources.TagsFlowView_defTextPadding, 0)
            maxTagLength = styledAttributes.getInteger(StyleableResources.TagsFlowView_tagMaxLength, maxTagLength)
        } finally {
            styledAttributes.recycle()
        }

        // Based on attributes
        resetEditor()
    }

    fun decorateTag(tagName: String): String {
        return textDecorator(tagName)
    }

    /**
     * Removes the checked chip, then calls onTagsChanged before onTagRemoved with the index the
     * chip held. It does nothing when no chip is selected.
     */
    private fun removeSelectedTag() {
        selectedTag?.let { tag ->
            val indexOfChild = indexOfChild(tag)
            removeView(tag)
            updateHint()

            tagContainerListener?.onTagsChanged()
            tagContainerListener?.onTagRemoved(indexOfChild)
            selectedTag = null

            Analytics.logEvent("${screen}_tag_deleted")
        }
    }

    /**
     * Skips the rebuild when the current tags already equal items. That holds only for a List with
     * the same strings in the same order; otherwise every tag is rebuilt through addTag, so
     * limits, duplicate checks and listeners apply to each item.
     */
    fun setItems(items: Collection<String>) {
        if (getTagList() == items) {
            return
        }
        resetEditor()
        items.forEach { addTag(it) }
    }

    fun setTags(list: List<TagVO>) {
        setItems(list.map { it.title })
    }

    fun setScreen(screen: String) {
        this.screen = screen
    }

    /**
     * Runs after each edit, when editorText already holds the new content.
     */
    private fun afterTextChanged(view: TagsFlowLayout, editor: TagEditor, editable: Editable) {
        val tag = selectedTag
        // Typing cancels a chip selection.
        if (!TextUtils.isEmpty(editable) && tag != null) {
            tag.isChecked = false
            selectedTag = null
        }
        var newText: String
        // A trailing comma commits the text before it: typing "cat," calls addTag("cat").
        if (editorText.endsWith(",")) {
            newText = editorText.substring(0, editorText.length - 1)
            view.addTag(newText)
        }

        // This local holds the Editable's text, while view.editorText is the cached field; both
        // carry the same content here.
        val editorText: String = editable.toString()
        if (editorText.endsWith("\n")) {
            // Enter on an empty editor resets the cached text and drops focus and keyboard instead
            // of adding a tag. If focus then leaves the editor, its focus listener commits the
            // empty cached text, which only clears the editor.
            if (view.editorText == "\n") {
                view.editorText = ""
                editor.clearFocusAndHideKeyboard()
                return
            }

            Logger.log("NEW LINE")
            // Otherwise the text before the newline becomes a tag.
            newText = view.editorText.substring(0, view.editorText.length - 1)
            view.addTag(newText)
        } else if (editorText.endsWith("\r\n")) {
            Logger.log("NEW LINE RETURN")
            newText = view.editorText.substring(0, view.editorText.length - 2)
            view.addTag(newText)
        }
    }

    /**
     * Carries the top-left position that onMeasure computes for each child.
     */
    class LayoutParams : ViewGroup.LayoutParams {
        var left: Int = 0
            get() = field

            set(left) {
                field = left
            }

        var top: Int = 0
            get() = field

            set(top) {
                field = top
            }

        constructor(width: Int, height: Int) : super(width, height)

        constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    }

    /**
     * Callbacks from addTag and removeSelectedTag; onTagRemoved receives the index the chip had
     * before removal.
     */
    interface TagContainerListener {
        fun onTagAdded()
        fun onTagRemoved(position: Int)
        fun onTagsChanged()
    }

    /**
     * Declared inner so it can read the layout's editorHint and cached editorText and call addTag.
     */
    inner class TagEditor(context: Context) : AppCompatEditText(context) {
        init {
            configure()
        }

        private fun configure() {
            setBackgroundResource(0)
            this.hint = this@TagsFlowLayout.editorHint
            this.setTextAppearance(StyleResources.TextAppearance_App_17_Medium)

            this.imeOptions = EditorInfo.IME_ACTION_DONE
            this.minHeight = context.dpToPxInt(35)

            // Losing focus commits whatever text is cached as a tag; blank text only clears the
            // editor.
            onFocusChangeListener = OnFocusChangeListener { _, _ ->
                if (!hasFocus()) {
                    this@TagsFlowLayout.addTag(this@TagsFlowLayout.editorText)
                    AppUtils.hideKeyboard(context, this)
                }
            }

            addTextChangedListener(editorTextWatcher())
        }

        /**
         * Wraps the connection so deletes from soft keyboards reach the tag-removal logic in
         * sendKeyEvent.
         */
        override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
            return TagInputConnection(super.onCreateInputConnection(outAttrs)!!, true)
        }

        inner class TagInputConnection(target: InputConnection, mutable: Boolean) : InputConnectionWrapper(target, mutable) {
            override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean { // replace delete key by sending a DEL press
                // Only a single-character backspace is converted. The UP event is sent only if the
                // DOWN event succeeded, and the result is true only when both succeed.
                return if (beforeLength == 1 && afterLength == 0) {
                    sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) &&
                            sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
                } else super.deleteSurroundingText(beforeLength, afterLength)
            }

            override fun sendKeyEvent(event: KeyEvent): Boolean {
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL) {
                    Logger.log("Action DELETE")
                    // With an empty editor, DEL removes the checked tag, or else the last tag. The
                    // loop walks backwards and skips the editor, which is not a TagTextView.
                    if (editorText.isEmpty()) {
                        for (i in childCount - 1 downTo 0) {
                            // A selected chip is used only while it is still a child, so a
                            // selection left over from resetEditor is ignored. Example: tags a and
                            // b, nothing selected, empty editor: i = 2 is the editor and is
                            // skipped, so i = 1 removes b.
                            val tagTextView = selectedTag?.takeIf { indexOfChild(it) >= 0 }
                                ?: getChildAt(i) as? TagTextView ?: continue
                            tagTextView.isChecked = true
                            selectedTag = tagTextView
                            removeSelectedTag()
                            break
                        }
                    }
                }
                // The event is always passed on to the editor as well.
                return super.sendKeyEvent(event)
            }
        }
    }

    /**
     * Connects the editor's edits to the layout's afterTextChanged.
     */
    private fun TagEditor.editorTextWatcher() = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            this@TagsFlowLayout.afterTextChanged(this@TagsFlowLayout, this@editorTextWatcher, s)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        // Caches the text before afterTextChanged runs, which reads it back through editorText.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            editorText = s.toString()
        }
    }

    companion object {
        private const val TAG = "TagsFlowLayout"
    }
}
