/*
 * Shows a draft as a horizontal row of segment views, with a more-options button pinned to the
 * right edge of the frame above the row. Setting a draft empties the row and adds one SegmentView
 * per draft segment, in list order. Each segment's width comes from SegmentUtils.calculateWidth,
 * using the segment's position, its duration and the width left over after paddings and the
 * button. The segmentIndex field is shared state: rebuildSegments resets it and advances it after
 * each addSegmentView call, so a direct call to addSegmentView uses whatever index is current.
 */
package com.evnelor.android.drafts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evnelor.android.editor.widget.SegmentView;
import com.evnelor.core.entities.Draft;
import com.evnelor.core.entities.DraftSegment;

import unnamed.ScreenUtils;
import unnamed.SegmentUtils;

public final class DraftView extends FrameLayout {

    public final LinearLayout segmentsContainer;
    public final ImageView moreOptionsButton;
    /**
     * Computed once in the constructor from the screen width, not from the view's measured width,
     * so it does not follow later size changes.
     */
    public final int availableWidth;
    /**
     * Position handed to the width calculation; only rebuildSegments resets and advances it.
     */
    public int segmentIndex;
    public Draft draft;

    public DraftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The children get the same attrs and defStyleAttr as the frame, so XML attributes and
        // style given to DraftView apply to them too.
        segmentsContainer = new LinearLayout(context, attrs, defStyleAttr);
        moreOptionsButton = new ImageView(context, attrs, defStyleAttr);

        int containerPadding = getResources().getDimensionPixelSize(2131165378);
        int moreOptionsButtonSize = getResources().getDimensionPixelSize(2131165422);
        // For example, a 1080 px screen, 16 px padding and a 96 px button leave 1080 - 80 - 96 =
        // 904 px for segments.
        int screenWidth = ScreenUtils.getScreenWidth(context);

        // Width left for the segments once the paddings and the more-options button are taken off
        availableWidth = screenWidth - containerPadding * 5 - moreOptionsButtonSize;

        segmentsContainer.setOrientation(LinearLayout.HORIZONTAL);
        segmentsContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The container is added before the button, and FrameLayout draws children in order, so
        // the button is drawn over the row's right end.
        addView(segmentsContainer);

        moreOptionsButton.setImageResource(2131231055);

        // The button is as wide as the dimension and vertically centered at the right; because the
        // container matches the parent's width, this overlap is why availableWidth subtracts the
        // button size.
        ViewGroup.LayoutParams moreButtonLayoutParams = new LayoutParams(moreOptionsButtonSize, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        moreOptionsButton.setLayoutParams(moreButtonLayoutParams);

        addView(moreOptionsButton);

        setBackgroundResource(2131231204);
        // The padding goes on the inner row, not on the frame, so the button stays flush against
        // the frame's right edge.
        segmentsContainer.setPadding(containerPadding, containerPadding, containerPadding, containerPadding);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Appends one segment at the end of the row; its height is fixed, and its width depends on the
     * current segmentIndex, so callers must set the index first.
     */
    public final void addSegmentView(DraftSegment segment) {
        int segmentHeight = getResources().getDimensionPixelSize(2131165324);
        // Halved so that the start and end margins of two neighbouring segments add up to the full
        // dimension between them.
        int horizontalMargin = getContext().getResources().getDimensionPixelSize(2131165607) / 2;
        int width = SegmentUtils.calculateWidth(getContext(), segmentIndex, segment.getDuration(), availableWidth);

        LinearLayout.LayoutParams segmentParams = new LinearLayout.LayoutParams(width, segmentHeight);
        segmentParams.setMarginStart(horizontalMargin);
        segmentParams.setMarginEnd(horizontalMargin);

        SegmentView segmentView = new SegmentView(getContext());
        segmentView.setLayoutParams(segmentParams);
        segmentView.setPreviewUrl(segment.getPreviewUrl());
        // Each new segment starts with no playback progress.
        segmentView.setPlaybackProgress(0);
        segmentView.setDuration(segment.getDuration());
        segmentView.setRoundCorners(2131231221);

        segmentsContainer.addView(segmentView);
        invalidate();
    }

    /**
     * A null draft leaves the row empty with the index at 0. The index is raised only after each
     * add, so the first segment is sized with 0, the second with 1, and so on.
     */
    public final void rebuildSegments() {
        segmentsContainer.removeAllViews();
        segmentIndex = 0;

        if (draft == null) return;

        for (DraftSegment segment : draft.getSegments()) {
            addSegmentView(segment);
            segmentIndex += 1;
        }
    }

    public final Draft getDraft() {
        return this.draft;
    }

    public final ImageView getMoreOptionsButton() {
        return this.moreOptionsButton;
    }

    /**
     * Rebuilds right away, so passing null clears the row.
     */
    public final void setDraft(Draft draft) {
        this.draft = draft;
        rebuildSegments();
    }
}
