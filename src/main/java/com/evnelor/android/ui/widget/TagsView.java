/*
 * Lays out tags as wrapping lines of TextViews inside a RelativeLayout, chaining them with
 * RIGHT_OF, ALIGN_TOP and BELOW rules on ids that follow each tag's 1-based position. Layout uses
 * the width saved in onSizeChanged, so drawing waits for the first global layout, and set or a
 * configuration change triggers a redraw. When a line would overflow, a "show all" view is placed
 * after the last tag that fits, and the remaining tags are added hidden until it is tapped.
 */
package com.evnelor.android.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnelor.android.R;
import com.evnelor.core.model.TagVO;

import java.util.ArrayList;
import java.util.List;

public class TagsView extends RelativeLayout {

    public static interface OnTagTapListener {
        public void onTagSelected(TagVO tag);
    }

    private OnTagTapListener tapListener;

    private List<TagVO> tags = new ArrayList<TagVO>();

    private int mWidth;

    private int mHeight;

    private boolean initialized = false;

    private boolean addedShowAll = false;

    private static final int WRAP_CONTENT = LayoutParams.WRAP_CONTENT;

    /**
     * Margins are assigned straight to layout params, so both values are raw pixels.
     */
    private static final int TAG_LAYOUT_TOP_MARGIN = 10;

    private static final int TAG_LAYOUT_LEFT_MARGIN = 10;

    public TagsView(Context ctx) {
        super(ctx);
        initialize();
    }

    public TagsView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        initialize();
    }

    public TagsView(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        initialize();
    }

    /**
     * Tags are copied into this view's own list; nothing appears until the first global layout has
     * set initialized.
     */
    public void set(List<TagVO> tags) {

        this.tags.clear();

        for (TagVO tag : tags) {
            this.tags.add(tag);
        }

        drawTags();
    }

    public void setOnTagTapListener(OnTagTapListener tapListener) {
        this.tapListener = tapListener;
    }

    /**
     * Clearing initialized and adding another global-layout listener makes the next layout pass
     * redraw with the new width.
     */
    protected void onConfigurationChanged(Configuration newConfig) {
        initialized = false;
        initialize();
    }

    private void initialize() {

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Only the first layout after initialize draws; later layouts leave the views
                // alone.
                if (!initialized) {
                    initialized = true;
                    drawTags();
                }
            }
        });
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.mWidth = w;
        this.mHeight = h;
    }

    /**
     * row is the next tag's id (its 1-based position), col is the id of the first tag on the
     * current line, and fullWidth is the width used on that line. Example with width 300, tags 100
     * wide and a show-all 40 wide: tag 1 needs 160 and fits; tag 2 needs 260 and fits; tag 3 would
     * not fit, so show-all goes after tag 2 and tag 3 is hidden.
     */
    private void drawTags() {
        if (initialized) {

            removeAllViews();

            addedShowAll = false;

            // positioning cursor
            int row = 1;
            int col = row;
            int fullWidth = 0;

            // The show-all view gets no id, and its width is reserved in every fit check until it
            // has been placed.
            TextView showAllTagView = generate(true, 0, 0);
            int showAllTagViewWidth = showAllTagView.getMeasuredWidth();

            TextView currentTagView = null;
            TextView nextTagView = null;
            int currentTagViewWidth = 0;
            int nextTagViewWidth = 0;

            for (int i = 0; i < tags.size(); i++) {

                currentTagView = (nextTagView == null) ? generate(false, row, i) : nextTagView;

                currentTagViewWidth = (nextTagView == null) ? currentTagView.getMeasuredWidth()
                        : nextTagViewWidth;

                // The following tag is created one step ahead so its width can decide whether
                // show-all must go in now.
                if ((i + 1) < tags.size()) {
                    nextTagView = generate(false, row + 1, i + 1);
                    nextTagViewWidth = nextTagView.getMeasuredWidth();
                }

                int totalWidth = fullWidth + TAG_LAYOUT_LEFT_MARGIN
                        + currentTagViewWidth
                        + ((addedShowAll) ? 0 : showAllTagViewWidth + TAG_LAYOUT_LEFT_MARGIN);

                LayoutParams item = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);

                // The tag starts a new line under that line's first tag, and becomes the new line
                // start.
                if (mWidth <= totalWidth) {

                    item.addRule(BELOW, col);
                    item.topMargin = TAG_LAYOUT_TOP_MARGIN;

                    fullWidth = 0;

                    col = row;

                } else {

                    item.addRule(ALIGN_TOP, col);
                    item.addRule(RIGHT_OF, row - 1);

                    if (row > 1) {
                        item.leftMargin = TAG_LAYOUT_LEFT_MARGIN;
                        fullWidth = fullWidth + TAG_LAYOUT_LEFT_MARGIN;
                    }
                }

                fullWidth = fullWidth + currentTagViewWidth;

                addView(currentTagView, item);

                row++;

                // If the next tag will not fit after this one, show-all takes its place and that
                // tag is hidden. If the next tag is the last one, it is placed directly and
                // drawing stops.
                if (!addedShowAll && mWidth >= totalWidth) {

                    boolean hasNextTagView = (i + 1) == tags.size() - 1;

                    if (mWidth < totalWidth + nextTagViewWidth + TAG_LAYOUT_LEFT_MARGIN) {

                        item = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);

                        item.addRule(ALIGN_TOP, col);
                        item.addRule(RIGHT_OF, row - 1);
                        item.leftMargin = TAG_LAYOUT_LEFT_MARGIN;

                        addView(showAllTagView, item);

                        addedShowAll = true;

                        if (nextTagView != null) {
                            nextTagView.setVisibility(GONE);
                        }
                    } else if (hasNextTagView) {

                        item = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);

                        item.addRule(ALIGN_TOP, col);
                        item.addRule(RIGHT_OF, row - 1);
                        if (row > 1) {
                            item.leftMargin = TAG_LAYOUT_LEFT_MARGIN;
                        }

                        addView(nextTagView, item);

                        return;
                    }
                }
            }
        }
    }

    /**
     * row becomes the view id for tags; once show-all has been placed, new views start hidden. The
     * view is measured here so drawTags can read its width before adding it.
     */
    private TextView generate(final boolean showAllTag, int row, final int index) {

        LayoutInflater inflater = LayoutInflater.from(getContext());

        @SuppressLint("InflateParams") final TextView textView = (TextView) inflater.inflate(R.layout.view_tags, null);

        if (!showAllTag) {
            textView.setId(row);
        }

        if (showAllTag) {
            textView.setBackgroundResource(R.drawable.more_tags);
        } else {
            textView.setText("#" + tags.get(index).title);
        }

        // tags generated after the show-all tag stay hidden until it is tapped
        textView.setVisibility((addedShowAll) ? GONE : VISIBLE);

        textView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Tapping show-all reveals every child and then hides itself.
                if (showAllTag) {

                    for (int index = 0; index < getChildCount(); index++) {
                        View nextChild = getChildAt(index);
                        nextChild.setVisibility(View.VISIBLE);
                    }
                    textView.setVisibility(GONE);

                } else if (tapListener != null) {
                    tapListener.onTagSelected(tags.get(index));
                }
            }
        });

        textView.measure(WRAP_CONTENT, WRAP_CONTENT);

        return textView;
    }

}
