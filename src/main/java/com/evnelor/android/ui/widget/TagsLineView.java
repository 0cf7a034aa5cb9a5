/*
 * Shows a horizontal scrolling line of tags built on the HListView library, with each TagVO shown
 * through an ArrayAdapter as a TextView reading "#title". Blank header and footer views pad both
 * ends of the list. Touch events from both the intercept and touch paths report gesture begin and
 * end to an optional listener, and ask the parent not to intercept. Tag clicks are routed through
 * the adapter to an optional OnTagClickListener.
 */
package com.evnelor.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evnelor.android.R;
import com.evnelor.android.model.TagVO;

import it.sephiroth.android.library.widget.AbsHListView;
import it.sephiroth.android.library.widget.HListView;

import java.util.List;

public class TagsLineView extends HListView {


    private final float sidePadding;
    private final int textViewRes;
    private final ArrayAdapter<TagVO> adapter;


    private OnTagClickListener tagClickListener;
    private OnScrollSpecialListener scrollSpecialListener;

    public TagsLineView(Context context) {
        this(context, null);
    }

    public TagsLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attribute 0 is the item layout (-1 when absent, which makes the adapter fall back to a
     * default) and attribute 1 is the end padding.
     */
    public TagsLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TagsLineView);
        textViewRes = ta.getResourceId(0, -1);
        sidePadding = ta.getDimension(1, 0);
        ta.recycle();
        adapter = new MyAdapter(context);
        setSelector(R.drawable.transparent);
        addHeaderView(createPaddingDummy());
        addFooterView(createPaddingDummy());
        setAdapter(adapter);
    }

    /**
     * Gives a spacer as wide as sidePadding, truncated to whole pixels, and one pixel high, so the
     * first and last tags are inset from the edges.
     */
    private View createPaddingDummy() {
        View v = new View(getContext());
        v.setLayoutParams(new AbsHListView.LayoutParams((int) sidePadding, 1));
        return v;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Replaces all tags; the ArrayAdapter notifies the list of the change by default.
     */
    public void setTags(List<TagVO> tags) {
        adapter.clear();
        adapter.addAll(tags);
    }

    public void setOnTagClickListener(OnTagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    public void setOnScrollSpecialListener(OnScrollSpecialListener scrollSpecialListener) {
        this.scrollSpecialListener = scrollSpecialListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        handleMotionEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleMotionEvent(ev);
        return super.onTouchEvent(ev);
    }

    /**
     * Masking the action makes pointer-down and pointer-up events of extra fingers fall through
     * unreported. DOWN stops ancestors from stealing the horizontal gesture.
     */
    private void handleMotionEvent(MotionEvent ev) {

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                if (scrollSpecialListener != null) {
                    scrollSpecialListener.onTagsScrollBegin();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollSpecialListener != null) {
                    scrollSpecialListener.onTagsScrollEnd();
                }
        }
    }

    private class MyAdapter extends ArrayAdapter<TagVO> implements OnClickListener {

        public MyAdapter(Context context) {
            super(context, 0);
        }

        /**
         * Reuses convertView when given. The TagVO is stored as the view's tag so onClick can
         * recover which item was tapped.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) convertView;
            if (view == null) {
                int layoutRes = textViewRes != -1 ? textViewRes : R.layout.tag_gray;
                view = (TextView) LayoutInflater.from(getContext()).inflate(layoutRes, null);
            }
            TagVO item = getItem(position);
            view.setTag(item);
            view.setText("#" + item.title);
            view.setOnClickListener(this);
            return view;
        }

        @Override
        public void onClick(View v) {
            // Views without a stored tag are ignored.
            if (tagClickListener != null && v.getTag() != null) {
                tagClickListener.onTagClicked((TagVO) v.getTag());
            }
        }

    }

    public static interface OnScrollSpecialListener {
        void onTagsScrollBegin();

        void onTagsScrollEnd();
    }

    public static interface OnTagClickListener {
        void onTagClicked(TagVO tag);
    }

}
