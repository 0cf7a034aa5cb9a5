/*
 * Shows a draft as a row of segment preview tiles on a rounded light gray card, with a
 * more-options image button laid over the right edge. The constructor builds both children once
 * and computes maxWidth from the screen width. setDraft stores the draft and rebuilds the row with
 * one SegmentPreviewView per segment, each sized by SegmentSizeUtils from the segment's position,
 * its duration and maxWidth.
 */
package com.evnelor.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evnelor.editor.model.Draft;
import com.evnelor.editor.model.DraftSegment;

import java.util.Iterator;

import unnamed.DisplayUtils;
import com.evnelor.android.R;
import unnamed.SegmentPreviewView;
import unnamed.SegmentSizeUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DraftView extends FrameLayout {
   private final LinearLayout segmentContainer;
   private final ImageView moreOptionsButton;
   private Draft draft;
   private final int maxWidth;
   /**
    * Counts segments while rebuildSegments runs; addSegmentView reads it before the loop
    * increments it, so the first segment is sized with index 0.
    */
   private int segmentIndex;

   // Default-argument constructor: bit 2 of the mask drops attrs, bit 4 drops defStyleAttr.
   public DraftView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
      this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
   }

   public final ImageView getMoreOptionsButton() {
      return this.moreOptionsButton;
   }

   public final Draft getDraft() {
      return this.draft;
   }

   public final void setDraft(Draft draft) {
      this.draft = draft;
      this.rebuildSegments();
   }

   private final void rebuildSegments() {
      // Clearing the old tiles and resetting the index first stops a repeat call from appending to
      // the previous row; a null draft leaves the row empty.
      this.segmentContainer.removeAllViews();
      this.segmentIndex = 0;
      Draft it = this.draft;
      if (it != null) {
         Iterator segments = it.getSegments().iterator();

         while(segments.hasNext()) {
            DraftSegment segment = (DraftSegment)segments.next();
            this.addSegmentView(segment);
            ++this.segmentIndex;
         }
      }

   }

   public final int getMaxWidth() {
      return this.maxWidth;
   }

   private final void addSegmentView(DraftSegment segment) {
      int timelineHeight = (int)this.getResources().getDimension(R.dimen.cutter_height);
      Context context = this.getContext();
      // Half of the spacing goes on each side of every tile, so two neighbours end up one full
      // spacing apart; the float is truncated before the integer halving, so 9.5px gives 4 per
      // side.
      int segmentSpacing = (int)context.getResources().getDimension(R.dimen.segment_spacing) / 2;
      context = this.getContext();
      int width;
      width = SegmentSizeUtils.getSegmentWidth(context, this.segmentIndex, segment.getDuration(), this.maxWidth);
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, timelineHeight);
      layoutParams.setMarginStart(segmentSpacing);
      layoutParams.setMarginEnd(segmentSpacing);
      context = this.getContext();
      SegmentPreviewView cutterView = new SegmentPreviewView(context);
      cutterView.setLayoutParams(layoutParams);
      cutterView.setPreviewUrl(segment.getCutterPreviewUrl());
      cutterView.setPlaybackProgress(0);
      cutterView.setDuration(segment.getDuration());
      cutterView.setRoundCorners(R.drawable.timeline_round_corners);
      this.segmentContainer.addView(cutterView);
      this.invalidate();
   }

   public DraftView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.segmentContainer = new LinearLayout(context, attrs, defStyleAttr);
      this.moreOptionsButton = new ImageView(context, attrs, defStyleAttr);
      int padding = (int)this.getResources().getDimension(R.dimen.drafts_padding);
      int moreOptionsWidth = (int)this.getResources().getDimension(R.dimen.more_options_button_width);
      // Room left for the tiles: for example a 1080px screen, 16px padding and a 48px button give
      // 1080 - 80 - 48 = 952.
      this.maxWidth = DisplayUtils.getScreenWidth(context) - padding * 5 - moreOptionsWidth;
      this.segmentContainer.setOrientation(0);
      this.segmentContainer.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
      this.addView(this.segmentContainer);
      this.moreOptionsButton.setImageResource(R.drawable.ic_more_options);
      // Gravity 21 is right plus center-vertical, and because the button is added after the
      // container, the FrameLayout draws it above the tiles.
      this.moreOptionsButton.setLayoutParams(new FrameLayout.LayoutParams(moreOptionsWidth, -2, 21));
      this.addView(this.moreOptionsButton);
      this.setBackgroundResource(R.drawable.rounded_light_gray_bg);
      this.segmentContainer.setPadding(padding, padding, padding, padding);
      this.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
   }
}
