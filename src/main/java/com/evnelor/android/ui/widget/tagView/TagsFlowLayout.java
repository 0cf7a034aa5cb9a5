/*
 * Lays out hashtag chips in wrapping rows, with an editable input field kept as the last child
 * after every chip. Typing a comma or newline in the input turns the text before it into a chip. A
 * tap toggles a chip's selection. Backspace on an empty input first selects the last chip and then
 * removes it. onMeasure works out each child's position and stores it in the child's LayoutParams,
 * and onLayout only applies those stored positions. Adding or removing a chip calls the optional
 * listener and logs an analytics event built from the screen name.
 */
package com.evnelor.android.ui.widget.tagView;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.evnelor.android.App;
import com.evnelor.android.R;
import com.evnelor.core.model.TagVO;

import java.util.List;

import unnamed.TagView;
import unnamed.Analytics;
import unnamed.KeyboardUtils;
import unnamed.CommonIds;

public class TagsFlowLayout extends ViewGroup {

    /**
     * Gap added after every child in a row, including the last, so the wrap test in onMeasure
     * already allows for it.
     */
    private int horizontalSpacing;
    /**
     * Vertical gap added between rows whenever a row wraps.
     */
    private int verticalSpacing;
    /**
     * Text size in pixels for chips and the input; zero leaves the views' own default size.
     */
    private int tagTextSize;
    private int tagPadding;
    private EditText inputField;
    /**
     * Width of "#W" in the input's paint, used in onMeasure as the least room the input may get on
     * a row before it moves to a new line.
     */
    private int hashWidth;

    private TagContainerListener listener;
    /**
     * Mirror of the input's text, kept current by the TextWatcher and read by onMeasure,
     * afterTextChanged and the backspace handling.
     */
    private String currentText = "";
    private String screenName = "";
    /**
     * The one checked chip, or null; every path that checks a chip first unchecks the others or
     * replaces this reference.
     */
    private TagView selectedTag;
    /**
     * Counts chips only; addTag compares it with the child count, which includes the input field.
     */
    private int maxTags = 20;

    public TagsFlowLayout(Context context) {
        this(context, null);
    }

    public TagsFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Values are read by their position in the styleable array and default to zero when not
        // set.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, CommonIds.styleable.TagsFlowView, 0, 0);
        try {
            horizontalSpacing = attributes.getDimensionPixelSize(2, 0);
            verticalSpacing = attributes.getDimensionPixelSize(3, 0);
            tagTextSize = attributes.getDimensionPixelSize(1, 0);
            tagPadding = attributes.getDimensionPixelSize(0, 0);
        } finally {
            attributes.recycle();
        }

        setupInputField();
    }

    private void setupInputField() {
        // Clears every child, so any existing chips are dropped too; setTags relies on this to
        // start over.
        removeAllViews();

        inputField = new TagEditText(getContext());
        // Only positive values override the view's own text size and padding; zero keeps the
        // defaults.
        if (tagTextSize > 0) {
            inputField.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSize);
        }
        if (tagPadding > 0) {
            inputField.setPadding(tagPadding, tagPadding, tagPadding, tagPadding);
        }
        // Measured after the text size is set, so the width matches the configured size.
        hashWidth = (int) inputField.getPaint().measureText("#W");

        // The input is added first and chips are always inserted before it, so it stays the last
        // child.
        addView(inputField);
    }

    public void setScreen(String screen) {
        screenName = screen;
    }

    public void addTag(String tagText) {
        // The child count includes the input field, so with maxTags 20 a call with 20 chips (21
        // children) is rejected while 19 chips (20 children) still allows a 20th. Rejected text is
        // put back in the input with the caret at its end.
        if (getChildCount() > maxTags) {
            inputField.setText(tagText);
            inputField.setSelection(tagText.length());
            App.showToast(String.format(getContext().getString(R.string.max_tags_entered), maxTags), Gravity.CENTER);

            return;
        } else if (!isUniqueTag(tagText)) {
            inputField.setText(tagText);
            inputField.setSelection(tagText.length());
            App.showToast(getContext().getString(R.string.same_tag), Gravity.CENTER);

            return;
        }

        // The input is cleared before the empty check, so an empty call still clears the field but
        // adds no chip.
        inputField.setText("");

        if ("".equals(tagText)) {
            return;
        }

        TagView tv = new TagView(getContext());
        tv.setText(prefixHash(tagText));
        tv.setBackgroundResource(R.drawable.grey_background_rectangle);

        // Tapping a checked chip unchecks it. Tapping an unchecked one unchecks every chip, checks
        // this one and hides the keyboard, so at most one chip is selected.
        tv.setOnClickListener(v -> {
            TagView tag = (TagView) v;
            if (tag.isTagChecked()) {
                tag.setChecked(false);
                selectedTag = null;
            } else {
                for (int i = 0; i < getChildCount(); i++) {
                    if (getChildAt(i) instanceof TagView) {
                        ((TagView) getChildAt(i)).setChecked(false);
                    }
                }
                tag.setChecked(true);
                selectedTag = tag;

                KeyboardUtils.hideKeyboard(inputField);
            }
        });


        if (tagTextSize > 0) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSize);
        }
        if (tagPadding > 0) {
            tv.setPadding(tagPadding, tagPadding, tagPadding, tagPadding);
        }

        // Inserting at the input's index puts the chip just before the input field.
        addView(tv, getChildCount() - 1);
        updateHint();

        if (listener != null) {
            listener.onTagsChanged();
        }

        Analytics.trackEvent(screenName + "_tag_added");
    }

    private boolean isUniqueTag(String tag) {
        if (hasTags()) {
            boolean isUnique = true;

            // Skips the last child, the input field. Each chip's text has its leading '#' removed
            // before an exact, case-sensitive comparison, so "#cat" blocks "cat".
            for (int i = 0; i < getChildCount() - 1; i++) {
                CharSequence text = ((TextView) getChildAt(i)).getText();
                String textWithoutHash = text.subSequence(1, text.length()).toString();
                if (textWithoutHash.equals(tag)) {
                    isUnique = false;
                }
            }

            return isUnique;
        }

        return true;
    }

    private void removeSelectedTag() {
        if (selectedTag != null) {
            removeView(selectedTag);
            updateHint();

            if (listener != null) {
                listener.onTagsChanged();
            }

            selectedTag = null;

            Analytics.trackEvent(screenName + "_tag_deleted");
        }
    }

    private void updateHint() {
        // The hint shows only when the input is the sole child, that is, when there are no chips.
        if (getChildCount() > 1) {
            inputField.setHint("");
        } else {
            inputField.setHint(getContext().getString(R.string.add_tags));
        }
    }

    private String prefixHash(String text) {
        return "#" + text;
    }

    public void setMaxTags(int maxTags) {
        this.maxTags = maxTags;
    }

    public boolean hasTags() {
        return getChildCount() > 1;
    }

    public String getTagsAsString() {
        String result;
        if (hasTags()) {
            StringBuilder sb = new StringBuilder();
            // Joins the chips without their '#'. Index childCount-2 is the last chip and gets no
            // trailing comma, so chips "#a" and "#b" give "a,b".
            for (int i = 0; i < getChildCount() - 1; i++) {
                CharSequence text = ((TextView) getChildAt(i)).getText();
                sb.append(text.subSequence(1, text.length()));
                if (i != getChildCount() - 2) {
                    sb.append(",");
                }
            }
            result = sb.toString();
        } else {
            result = "";
        }

        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        final int width = widthSize - getPaddingLeft() - getPaddingRight();

        int maxHeight = 0;
        int left = getPaddingLeft();
        final int maxLeft = widthSize - getPaddingRight();
        int top = getPaddingTop();
        int right;

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();

            // Each chip is measured with the inner width as its limit. It wraps to a new row when
            // its right edge would pass maxLeft. Example: inner width 300, chips 120 wide and
            // spacing 10 place chips at 0 and 130; the third would end at 380, so it starts a new
            // row.
            if (i < count - 1) {
                measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), heightMeasureSpec);
                if (left + child.getMeasuredWidth() > maxLeft) {
                    top += maxHeight + verticalSpacing;
                    left = getPaddingLeft();
                    maxHeight = 0;
                }
            } else {
                // Room left on the current row for the input field.
                int inputFieldLeft = maxLeft - left;

                // Width the typed text would need with its '#' and padding on both sides.
                int hintWidth = (int) inputField.getPaint().measureText(prefixHash(currentText)) + (tagPadding * 2);

                // Move the input field to a new line when the space left in this row is too small for it
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
                if (inputFieldLeft < hashWidth + (tagPadding * 2)
                        || child.getMeasuredWidth() > inputFieldLeft
                        || hintWidth > inputFieldLeft) {
                    // Only wraps when the row already holds something, which avoids leaving an
                    // empty row.
                    if (left > getPaddingLeft()) {
                        Log.d("TagsFlowLayout", "New Line");
                        top += maxHeight + verticalSpacing;
                        left = getPaddingLeft();
                        maxHeight = 0;
                        inputFieldLeft = maxLeft - left;
                    }
                }
                // The input is then forced to exactly the remaining row width, so it stretches to
                // the right edge.
                child.measure(MeasureSpec.makeMeasureSpec(inputFieldLeft, MeasureSpec.EXACTLY), heightMeasureSpec);
            }

            // These stored positions are what onLayout uses, so layout depends on a measure pass
            // having run first.
            lp.left = left;
            lp.top = top;
            right = left + child.getMeasuredWidth() + horizontalSpacing;
            left = right;
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }

        // Height ends at the bottom of the last row plus bottom padding, and resolveSize then fits
        // it to the parent's spec.
        int totalHeight = top + maxHeight + getPaddingBottom();

        setMeasuredDimension(resolveSize(widthSize, widthMeasureSpec),
                resolveSize(totalHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();

            child.layout(lp.left, lp.top, lp.left + child.getMeasuredWidth(), lp.top + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Lets the framework replace any other params type through generateLayoutParams, so the
        // casts in onMeasure and onLayout hold.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Keeps only the width and height; positions are filled in on the next measure.
        return new LayoutParams(p.width, p.height);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {

        private int left;
        private int top;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }
    }

    public void setTagContainerListener(TagContainerListener listener) {
        this.listener = listener;
    }

    public void setTags(List<TagVO> list) {
        setupInputField();
        for (TagVO tag : list) {
            // Each title goes through addTag, so the limit, duplicate check, listener call and
            // analytics event all apply to every title.
            addTag(tag.title);
        }
    }

    public interface TagContainerListener {
        void onTagsChanged();
    }

    public class TagEditText extends AutoCompleteTextView {

        public TagEditText(Context context) {
            super(context);
            initView(context);
        }

        private void initView(Context context) {
            setBackgroundResource(0);
            setHint(context.getString(R.string.add_tags));
            setImeOptions(EditorInfo.IME_ACTION_DONE);
            // Autocomplete suggestions start after one typed character.
            setThreshold(1);

            addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Recorded before afterTextChanged runs, which reads this value rather than
                    // the Editable.
                    currentText = s.toString();
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Typing any text drops the current chip selection, so a later backspace
                    // deletes text instead of the chip.
                    if (!TextUtils.isEmpty(s) && selectedTag != null) {
                        selectedTag.setChecked(false);
                        selectedTag = null;
                    }

                    if (currentText.contains(",")) {
                        // Takes the comma to be the last character typed, so "cat," adds "cat".
                        // The input is cleared inside addTag, or refilled with "cat" if the tag is
                        // rejected.
                        addTag(currentText.substring(0, currentText.length() - 1));
                    }

                    String input = s.toString();

                    // Drops the trailing newline the same way, so "dog\n" adds "dog".
                    if (input.contains("\n")) {
                        Log.d("TagsFlowLayout", "NEW LINE");
                        addTag(currentText.substring(0, currentText.length() - "\n".length()));
                    } else if (input.contains("\r\n")) {
                        Log.d("TagsFlowLayout", "NEW LINE RETURN");
                        addTag(currentText.substring(0, currentText.length() - "\r\n".length()));
                    }
                }
            });
        }


        @Override
        public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
            InputConnection defaultInputConnection = super.onCreateInputConnection(editorInfo);
            // Wrapping the connection routes key events and deletions from the keyboard through
            // the chip selection logic below.
            return new TagInputConnection(defaultInputConnection, true);
        }

        public class TagInputConnection extends InputConnectionWrapper {

            /**
             * Initializes a wrapper.
             * <p/>
             * <p><b>Caveat:</b> Although the system can accept {@code (InputConnection) null} in some
             * places, you cannot emulate such a behavior by non-null {@link InputConnectionWrapper} that
             * has {@code null} in {@code target}.</p>
             *
             * @param target  the {@link InputConnection} to be proxied.
             * @param mutable set {@code true} to protect this object from being reconfigured to target
             *                another {@link InputConnection}.  Note that this is ignored while the target is
             *                {@code null}.
             */
            public TagInputConnection(InputConnection target, boolean mutable) {
                super(target, mutable);
            }

            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                // Only acts when the input is empty. The first DEL checks the last chip, found by
                // scanning back from the end past the input field, and the next DEL removes that
                // chip.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                    Log.d("TagsFlowLayout", "Action DELETE");

                    if ("".equals(currentText)) {
                        if (selectedTag == null) {
                            for (int i = TagsFlowLayout.this.getChildCount() - 1; i >= 0; i--) {
                                if (TagsFlowLayout.this.getChildAt(i) instanceof TagView) {
                                    selectedTag = (TagView) TagsFlowLayout.this.getChildAt(i);
                                    selectedTag.setChecked(true);
                                    break;
                                }
                            }
                        } else {
                            removeSelectedTag();
                        }
                    }
                }
                // The event is always passed on to the wrapped connection, whatever happened to
                // the chips.
                return super.sendKeyEvent(event);
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // A single-character backspace is turned into DEL key events
                if (beforeLength == 1 && afterLength == 0) {
                    // Keyboards that send deletion this way would otherwise skip the chip logic in
                    // sendKeyEvent. The UP event is sent only if the DOWN event succeeded.
                    return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                            && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                }

                return super.deleteSurroundingText(beforeLength, afterLength);
            }
        }
    }
}
