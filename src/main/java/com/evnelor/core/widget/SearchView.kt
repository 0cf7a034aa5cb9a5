/*
 * A search box wrapping an inflated AppCompat SearchView, whose inner EditText handles input,
 * submission and the keyboard. When searchEnabled is false the whole view acts as a button: touch
 * releases are intercepted and turned into a click that reports onClearClicked to the listener.
 * When it is true, touches reach the field and the IME search action submits the query.
 */
package com.evnelor.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import com.jakewharton.rxbinding3.widget.textChanges
import app.resources2.LayoutIds
import app.resources2.StyleableResources
import app.resources2.ViewIds
import app.resources2.hideKeyboard
import app.resources2.showKeyboardFor
import io.reactivex.Observable
import app.ui.moveCursorToEnd

class SearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Both methods have empty default bodies, so a listener overrides only the callbacks it needs.
     */
    interface SearchViewListener {
        fun onQuerySubmit(query: String) {}
        fun onClearClicked() {}
    }

    private var listener: SearchViewListener? = null

    private val searchEditText: EditText
    var searchEnabled = false

    init {
        inflate(context, LayoutIds.view_search, this)

        setOnClickListener {
            listener?.onClearClicked()
        }

        val searchView = findViewById<androidx.appcompat.widget.SearchView>(ViewIds.searchViewInner)
        searchEditText = searchView.findViewById(ViewIds.search_src_text)

        // Returns true to consume the search action after submitting the query, dropping focus and
        // hiding the keyboard; any other action returns false and falls through to default
        // handling.
        searchEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                listener?.onQuerySubmit(searchEditText.text.toString())
                searchEditText.clearFocus()
                searchEditText.hideKeyboard()
                true
            } else {
                false
            }
        }

        val typedArray = context.theme.obtainStyledAttributes(attrs, StyleableResources.SearchView, 0, 0)
        typedArray.run {
            // Defaults to false, so without this attribute the view starts in button mode.
            searchEnabled = getBoolean(StyleableResources.SearchView_searchEnabled, false)
            if (hasValue(StyleableResources.SearchView_queryHint)) {
                searchView.queryHint = getString(StyleableResources.SearchView_queryHint)
            }
        }
        typedArray.recycle()
    }

    /**
     * Only ACTION_UP is intercepted, and only in button mode, so down and move events still reach
     * the children. searchEnabled is read on each release, so a change takes effect on the next
     * tap.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return when (ev.action) {
            MotionEvent.ACTION_UP -> {
                if (!searchEnabled) {
                    performClick()
                    true
                } else {
                    false
                }
            }

            else -> {
                super.onInterceptTouchEvent(ev)
            }
        }
    }

    fun getText(): CharSequence {
        return searchEditText.text
    }

    fun setText(query: String) {
        searchEditText.setText(query)
        searchEditText.moveCursorToEnd()
    }

    /**
     * RxBinding's textChanges emits the current text on subscription and then emits again after
     * each edit.
     */
    fun textChanges(): Observable<CharSequence> {
        return searchEditText.textChanges()
    }

    fun hideKeyboard() {
        searchEditText.hideKeyboard()
    }

    fun showKeyboard() {
        searchEditText.showKeyboardFor()
    }

    fun setSearchViewListener(listener: SearchViewListener?) {
        this.listener = listener
    }
}
