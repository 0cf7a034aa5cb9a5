/*
 * A trimming control that lays a selection window over a timeline child and reports the selected
 * time range through CutterCallbacks. The timeline is an audio waveform or a video strip, chosen
 * by a styled attribute. The window is kept in pixels as windowStart and windowEnd around a
 * center. scrollOffset and trailingOffset hold the pixels of timeline before and after the window,
 * and getPixelScale converts all of them to milliseconds. Panning and flinging change the offsets
 * through scrollBy. Handle drags from TrimmerView go through onDrag, clamping and applyResize, and
 * onLayout places every child from the resulting values.
 */
package com.evnelor.android.editor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Scroller;

import androidx.transition.ChangeBounds;
import androidx.transition.Transition;

import com.evnelor.android.R;
import com.evnelor.android.editor.soundfile.SoundFile;

import unnamed.CutterCallbacks;
import unnamed.TransitionEndListener;
import unnamed.TransitionHelper;

public class CutterView extends AbstractTimeline implements TrimmerView.ResizeListener {

    /**
     * Read from resources only after the superclass constructor has already run setupViews, so
     * setupViews must not use them.
     */
    public final int handleWidth;
    public final int handleMargin;
    public View frame;
    public View leftHandle;
    public View rightHandle;
    public View downloadingOverlay;
    public ImageView playhead;

    public boolean playheadVisible = false;
    /**
     * Playhead x in this view's pixels; -1 until setProgress is first called.
     */
    public int playheadX = -1;
    /**
     * Finger or scroller x from the previous fling step; each step scrolls by the difference from
     * it.
     */
    public int lastScrollX;
    public float zoom = 1.0f;
    public float centerX;
    /**
     * Segment width limits in pixels, derived from 500 ms and the maximal segment length by
     * updateSegmentLimits.
     */
    public float minWidth;
    public float maxWidth;
    /**
     * Window edges in unzoomed pixels; getWindowLeft and getWindowRight turn them into on-screen
     * handle positions.
     */
    public float windowStart;
    public float windowEnd;
    /**
     * Pixels of timeline content hidden to the left of the window; divided by the pixel scale this
     * gives the chunk start in ms.
     */
    public float scrollOffset;
    /**
     * Pixels of timeline content to the right of the window; onLayout adds it, scaled by zoom, to
     * the right handle to place the timeline's right edge.
     */
    public float trailingOffset;

    /**
     * Percent of the media already downloaded; 100 hides the overlay.
     */
    public int downloadProgress = 100;

    public final Rect playheadRect = new Rect();
    public final Rect windowRect = new Rect();
    public final Rect touchRect = new Rect();

    public boolean expanded;
    /**
     * Chunk bounds in ms, used by updateWindow to build the window; the default end of 10000
     * matches the 10 s the video scale fits on one screen.
     */
    public float chunkStartTime = 0;
    public float chunkEndTime = 10000;

    public TrimmerView trimmer;
    public AbstractTimeline timeline;
    public CutterCallbacks callbacks;

    public TouchHandler gestureTouchListener;
    public View.OnTouchListener childTouchListener;
    public View touchArea;

    public class TouchHandler implements View.OnTouchListener {

        public final GestureDetector.OnGestureListener gestureListener = new GestureListener();
        public final CutterGestureDetector gestureDetector;

        public TouchHandler() {
            this.gestureDetector = new CutterGestureDetector(getContext(), gestureListener);
        }

        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            // Returns true for every event so that this view keeps receiving the whole gesture,
            // not only the down event.
            gestureDetector.onTouchEvent(event);
            return true;
        }
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
            // GestureDetector gives distanceX as previous x minus current x, so negating it makes
            // a rightward drag a positive diff.
            scrollBy(-(int) distanceX);
            return true;
        }

        @Override
        public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
            lastScrollX = (int) e2.getX();
            // Flings horizontally from the finger's x, with no upper bound on x and y held at 0;
            // FlingRunnable then moves the timeline step by step.
            scroller.fling(lastScrollX, 0, (int) velocityX, 0, 0, Integer.MAX_VALUE, 0, 0);
            post(new FlingRunnable());
            return true;
        }
    }

    public class CutterGestureDetector extends GestureDetector {
        public CutterGestureDetector(final Context context, final OnGestureListener listener) {
            super(context, listener);
        }
    }

    public final Scroller scroller = new Scroller(getContext());

    public class FlingRunnable implements Runnable {


        @Override
        public void run() {
            if (!scroller.isFinished()) {
                final boolean more = scroller.computeScrollOffset();
                final int x = scroller.getCurrX();
                // Each frame scrolls only by the distance moved since the previous frame, not by
                // the absolute scroller position.
                final int diff = x - lastScrollX;
                lastScrollX = x;

                final boolean handled = scrollBy(diff);

                // The fling stops early when scrollBy refuses a step at an edge. Either way
                // onTouchReleased reports the final chunk once.
                if (more && handled)
                    post(this); // keep going
                else
                    onTouchReleased();
            } else {
                onTouchReleased();
            }
        }
    }

    public CutterView(Context context) {
        this(context, null);
    }

    public CutterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutterView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The superclass constructor has already called setupViews by this point, so all child
        // views exist before the dimensions are read.
        super(context, attrs, defStyleAttr);

        handleWidth = (int) context.getResources().getDimension(R.dimen.seekbar_handle_width);
        handleMargin = (int) context.getResources().getDimension(R.dimen.handle_margin);
    }

    @Override
    public void setSoundFileInternal(final SoundFile soundFile) {
        // Passes this view's duration along, because the waveform needs it to scale its content.
        timeline.setSoundFile(soundFile, duration);
        resetWindowAndNotify();
    }

    @Override
    public void setupViews(Context context, AttributeSet attrs, int defStyleAttr) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CutterView, defStyleAttr, 0);
        // Reads index 0 of the CutterView styleable; a missing or empty value falls back to
        // "video".
        String timelineType = a.getString(0);
        if (TextUtils.isEmpty(timelineType)) {
            timelineType = "video";
        }
        a.recycle();

        timeline = createTimeline(context, attrs, defStyleAttr, timelineType);
        if (timeline instanceof AudioWaveformView) {
            timeline.setBackgroundResource(2131099826);
        }

        timeline.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        trimmer = new TrimmerView(getContext());
        touchArea = new View(getContext());
        childTouchListener = (View v, MotionEvent event) -> trimmer.handleTouch(event);

        gestureTouchListener = new TouchHandler();

        frame = new View(context);
        frame.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        );
        frame.setBackgroundResource(R.drawable.trimmer_frame);
        leftHandle = new View(context);
        rightHandle = new View(context);
        downloadingOverlay = new View(context);
        leftHandle.setBackgroundResource(R.drawable.left_handle);
        rightHandle.setBackgroundResource(R.drawable.right_handle);
        downloadingOverlay.setBackgroundResource(R.color.trimmer_downloading_overlay);
        playhead = new ImageView(context);
        playhead.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        playhead.setBackgroundResource(R.drawable.timeline_playhead);
        // Order of addView is drawing order: the timeline is drawn lowest and the invisible
        // touchArea on top, so it receives handle touches first.
        addView(timeline);
        addView(playhead);
        addView(frame);
        addView(leftHandle);
        addView(rightHandle);
        addView(downloadingOverlay);
        addView(trimmer);
        addView(touchArea);

        // centerX just below is half of screenWidth in integer division, for example 1081 gives
        // 540.
        trimmer.setResizeListener(this);

        // selection always starts with the center of screen
        centerX = screenWidth / 2;

        // Must come last, because setEnabled uses trimmer, touchArea and both touch listeners.
        setEnabled(true);
    }

    @Override
    public void loadFile(String file) {
        timeline.loadSource(file);
        resetWindowAndNotify();
    }

    @Override
    public void zoomToMax() {
        // The transition starts before zoom changes so that ChangeBounds animates the layout pass
        // that requestLayout triggers.
        TransitionHelper.beginTransition(this, new ChangeBounds());

        zoom = getMaximalZoom();
        timeline.zoomToMax();

        requestLayout();
    }

    @Override
    public void resetZoom() {
        Transition transition = new ChangeBounds();
        transition.addListener(new TransitionEndListener() {
            @Override
            public void onTransitionEnd(Transition transition) {
                timeline.resetZoom();
            }
        });

        TransitionHelper.beginTransition(this, transition);

        zoom = 1.0f;
        expanded = false;

        requestLayout();
    }

    @Override
    public void setDurationInternal(long duration) {
        timeline.setDuration(duration);
        // Caps the chunk end at the media length; with duration 6000 and chunkEndTime 10000 it
        // becomes 6000.
        this.chunkEndTime = this.duration < chunkEndTime ? this.duration : chunkEndTime;

        maxWidth = maxSegmentWidth();
        updateWindow();
        requestLayout();
        onTouchReleased();
    }

    @Override
    public void setFirstFrameInternal(final Bitmap bitmap) {
        timeline.setFirstFrame(bitmap);
    }

    @Override
    public void setMaximalSegmentLength(long maxSegmentLength) {
        timeline.setMaximalSegmentLength(maxSegmentLength);
        updateSegmentLimits();
    }

    @Override
    public long getMaximalSegmentLength() {
        return timeline.getMaximalSegmentLength();
    }

    @Override
    public float getMaximalZoom() {
        return timeline.getMaximalZoom();
    }

    /**
     * Updates segment width limits, in pixels.
     * <p>
     * The max width is at most the media file length.
     */
    public final void updateSegmentLimits() {
        minWidth = minSegmentWidth();
        maxWidth = maxSegmentWidth();
    }

    public final int maxSegmentWidth() {
        float pixelScale = getPixelScale();
        // Takes the shorter of duration and maximal segment length. Example for audio:
        // contentWidth 1080 over 60000 ms gives 0.018 px/ms, and a 15000 ms limit gives ceil(270)
        // = 270 px.
        int maxWidth = (int) Math.ceil(Math.min(duration, getMaximalSegmentLength()) * pixelScale);
        return maxWidth;
    }

    /**
     * 500 ms in pixels, rounded down; on video with screenWidth 1080 the scale is 0.108 px/ms,
     * giving 54 px.
     */
    public final int minSegmentWidth() {
        // minimum segment is 500 ms long
        int minSegmentWidthInPx = (int) Math.floor(500.0F * getPixelScale());
        return minSegmentWidthInPx;
    }


    public void restoreState(SavedState savedState) {
        onRestoreInstanceState(savedState);
    }

    public SavedState getSavedState() {
        return (SavedState) onSaveInstanceState();
    }

    /**
     * Returns the selected chunk duration, from the window width and the pixel scale.
     */
    public float getChunkDuration() {
        // Example: a 540 px window at 0.108 px/ms is 5000 ms.
        return (windowEnd - windowStart) / getPixelScale();
    }

    public float getChunkEnd() {
        float chunkEnd = getChunkStart() + getChunkDuration();
        // Clamped so the reported end never passes the media duration.
        return chunkEnd > duration ? duration : chunkEnd;
    }

    public float getChunkStart() {
        float chunkStart = scrollOffset / getPixelScale();
        return chunkStart < 0 ? 0 : chunkStart;
    }


    /**
     * Find computed pixel scale used by cutter, which is based on content width and media duration for audio,
     * or on screen width for video.
     *
     * @return pixels per ms
     */
    public final float getPixelScale() {
        // Audio scales the whole file to the waveform's contentWidth; video always fits 10000 ms
        // onto one screen width. Audio with duration 0 divides by zero.
        return timeline instanceof AudioWaveformView ?
                timeline.contentWidth / (float) duration :
                screenWidth / 10000.0F;
    }

    public void setCutterCallbacks(CutterCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Sets window start/end positions in pixels
     * based on window chunk start/end times
     * <p/>
     * offset = cut moment * pixelScale
     */
    public final void updateWindow() {
        // Example on video at 0.108 px/ms with chunk 2000..7000 and centerX 540: width 540 px,
        // window 270..810, scrollOffset 216.
        float chunkDuration = chunkEndTime - chunkStartTime;
        float delta = chunkDuration * getPixelScale() / 2;

        windowStart = centerX - delta;
        windowEnd = centerX + delta;

        scrollOffset = chunkStartTime * getPixelScale();
        trailingOffset = (duration - chunkEndTime) * getPixelScale();
    }

    public final void resetWindow() {
        updateSegmentLimits();
        // Centers a window of the largest allowed width and puts all remaining content after it.
        windowStart = centerX - maxWidth / 2;
        windowEnd = centerX + maxWidth / 2;

        scrollOffset = 0;
        trailingOffset = timeline.contentWidth - windowEnd;
    }

    public final void resetWindowAndNotify() {
        resetWindow();
        requestLayout();
        onTouchReleased();
    }

    public final boolean isLeftwardDelta(int diff) {
        return diff < 0;
    }

    public final boolean isRightwardDelta(int diff) {
        return diff > 0;
    }

    public final boolean isRightEdgeReached() {
        return timeline.getRight() >= windowEnd;
    }

    public final boolean isLeftEdgeReached() {
        return timeline.getLeft() <= windowStart;
    }

    /**
     * Moving right is allowed only while the timeline's left edge is at or before the window
     * start, and moving left only while its right edge is at or past the window end. Otherwise it
     * returns false, which also ends a fling.
     */
    public final boolean scrollBy(int diff) {
        if (isRightwardDelta(diff) && isLeftEdgeReached() ||
                isLeftwardDelta(diff) && isRightEdgeReached()) {
            // Content moving right reveals earlier time: trailing grows and the leading offset
            // shrinks, each clamped at 0.
            trailingOffset += diff;
            trailingOffset = trailingOffset < 0 ? 0 : trailingOffset;
            scrollOffset -= diff;
            scrollOffset = scrollOffset < 0 ? 0 : scrollOffset;
        } else {
            return false;
        }

        if (null != callbacks) {
            callbacks.onChunkChanged(getChunkStart(), getChunkEnd(), Math.round(getChunkDuration()));
        }
        requestLayout();
        return true;
    }

    /**
     * Clamps left handle x to the timeline's left edge and to the min/max segment widths.
     */
    public final float clampLeftX(final int x) {
        // Checks run in order: timeline edge first, then max width, then min width, then a snap to
        // 0 within 5 px of the screen edge. Example: windowEnd 800, maxWidth 500 and x 250 give
        // 300.
        if (x <= timeline.getLeft()) {
            return timeline.getLeft();
        } else if (windowEnd - x >= maxWidth) {
            return windowEnd - maxWidth;
        } else if (windowEnd - x <= minWidth) {
            return windowEnd - minWidth;
        } else if (x < 5) {
            return 0;
        } else {
            return x;
        }
    }

    public final float clampRightX(final int x) {
        // Same order as clampLeftX, mirrored; x within 5 px of the screen's right edge snaps to
        // screenWidth.
        if (x >= timeline.getRight()) {
            return timeline.getRight();
        } else if (x - windowStart > maxWidth) {
            return windowStart + maxWidth;
        } else if (x - windowStart < minWidth) {
            return windowStart + minWidth;
        } else {
            return screenWidth - 5 < x ? screenWidth : x;
        }
    }

    public final void adjustScrollOffset(double newLeft) {
        // Dividing by zoom converts on-screen handle motion to unzoomed content pixels. Example:
        // windowStart 300, newLeft 260, zoom 2 lower scrollOffset by 20.
        scrollOffset -= (windowStart - newLeft) / zoom;
        scrollOffset = scrollOffset < 0 ? 0 : scrollOffset;
    }

    public final void adjustTrailingOffset(double newRight) {
        // Moving the right handle right by d screen pixels uncovers d / zoom content pixels, so
        // trailingOffset falls by that much, floored at 0.
        trailingOffset -= (newRight - windowEnd) / zoom;
        trailingOffset = trailingOffset < 0 ? 0 : trailingOffset;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the timeline is measured here; the other children are measured or laid out directly
        // in onLayout.
        measureChild(timeline, widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        final int margins = (int) (getContext().getResources().getDimension(R.dimen.timeline_vertical_margin));
        int leftHandle = (int) Math.floor(getWindowLeft());
        int rightHandle = (int) Math.ceil(getWindowRight());

        // Total content hidden outside the window. When one offset is 0, the other is set to this
        // remainder, so the timeline keeps its full width.
        float trailingOffsetCompensation = timeline.contentWidth - (windowEnd - windowStart);

        if (scrollOffset == 0f) {
            trailingOffset = trailingOffsetCompensation;
        }
        if (trailingOffset == 0f) {
            scrollOffset = trailingOffsetCompensation;
        }

        // The timeline spans from the left handle minus the hidden leading pixels to the right
        // handle plus the trailing pixels, both scaled by zoom.
        final int timelineRight = (int) Math.floor(rightHandle + (trailingOffset * zoom));
        final int timelineLeft = (int) Math.ceil(leftHandle - (scrollOffset * zoom));

        timeline.layout(
                timelineLeft,
                margins,
                timelineRight,
                bottom - top - margins
        );

        frame.layout(
                timelineLeft,
                margins,
                timelineRight,
                bottom - top - margins
        );

        // Each handle view runs from the timeline edge to the window edge, shifted by handleMargin
        // minus handleWidth.
        int handleShadowMargin = handleMargin - handleWidth;
        this.leftHandle.layout(
                timeline.getLeft(),
                margins,
                leftHandle + handleShadowMargin,
                bottom - margins
        );

        this.rightHandle.layout(
                rightHandle - handleShadowMargin,
                margins,
                timeline.getRight(),
                bottom - margins
        );

        int fullWidth = getMeasuredWidth();
        this.downloadingOverlay.layout(
                timeline.getLeft() + fullWidth / 100 * downloadProgress,
                margins,
                timeline.getRight(),
                bottom - margins
        );

        // Half the playhead width, rounded up, so the playhead is centered on playheadX.
        int playheadOffset = (int) Math.ceil(playhead.getLayoutParams().width / 2.0F);
        playheadRect.set(
                playheadX - playheadOffset,
                margins,
                playheadX + playheadOffset,
                bottom - top - margins
        );


        // A playhead that would stick out past either handle is collapsed to zero size instead of
        // drawn.
        if (!(playheadX - playheadOffset < leftHandle || playheadX + playheadOffset > rightHandle)) {
            playhead.measure(
                    MeasureSpec.makeMeasureSpec(playheadRect.width(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(playheadRect.height(), MeasureSpec.EXACTLY)
            );
            playhead.layout(playheadRect.left, playheadRect.top, playheadRect.right, playheadRect.bottom);
        } else {
            playhead.layout(0, 0, 0, 0);
        }

        if (playheadVisible && playhead.getVisibility() != VISIBLE) {
            playhead.setVisibility(VISIBLE);
        }

        windowRect.set(leftHandle, 0, rightHandle, getMeasuredHeight());
        touchRect.set(windowRect);
        // The touch area reaches 50 px past each window edge, so handles can be grabbed slightly
        // outside the window.
        touchRect.left -= 50;
        touchRect.right += 50;

        trimmer.measure(
                MeasureSpec.makeMeasureSpec(windowRect.width(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(windowRect.height(), MeasureSpec.EXACTLY)
        );

        trimmer.layout(windowRect.left, windowRect.top, windowRect.right, windowRect.bottom);

        touchArea.measure(
                MeasureSpec.makeMeasureSpec(touchRect.width(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(touchRect.height(), MeasureSpec.EXACTLY)
        );

        touchArea.layout(touchRect.left, touchRect.top, touchRect.right, touchRect.bottom);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabling removes both touch listeners, so touches are ignored.
        trimmer.setEnabled(enabled);
        // if the view is disabled just do nothing with the touches
        setOnTouchListener(enabled ? gestureTouchListener : null);
        touchArea.setOnTouchListener(enabled ? childTouchListener : null);

        requestLayout();
    }

    public void setDownloadingProgress(int loadProgress) {
        downloadProgress = loadProgress;
        if (downloadProgress == 100) {
            downloadingOverlay.setVisibility(GONE);
        } else {
            downloadingOverlay.setVisibility(VISIBLE);
        }
        requestLayout();
    }

    public void setProgress(long progress) {
        // Converts a position in ms to pixels from the timeline's left edge; 2000 ms at 0.108
        // px/ms is 216 px plus getLeft.
        this.playheadX = (int) Math.ceil(progress * getPixelScale()) + timeline.getLeft();
        this.playheadVisible = true;
        requestLayout();
    }

    @Override
    public void onDrag(final int x, final boolean isLeft) {
        float newLeft;
        float newRight;
        if (isLeft) {
            // Clamp, then move the offset by the clamped distance, then resize, so offsets and
            // window width follow the same value.
            newLeft = clampLeftX(x);
            adjustScrollOffset(newLeft);
            applyResize(newLeft, getWindowRight(), isLeft);
        } else {
            newRight = clampRightX(x);
            adjustTrailingOffset(newRight);
            applyResize(getWindowLeft(), newRight, isLeft);
        }
    }

    /**
     * Resizes the window around the screen center and notifies the callbacks.
     *
     * @param xStart left position of the window
     * @param xEnd   right position of the window
     * @param isLeft whether the left handle is dragged
     */
    public final void applyResize(final float xStart, final float xEnd, final boolean isLeft) {
        // The width is converted to unzoomed pixels and snapped to maxWidth within 10 px: with
        // maxWidth 500, 493 becomes 500.
        float newWidth = (xEnd - xStart) / zoom;
        newWidth = maxWidth - 10.0F < newWidth ? maxWidth : newWidth;
        // The window is re-centered on the screen's middle, not on where the dragged handle ended.
        windowStart = screenWidth / 2.0F - (newWidth / 2);
        windowEnd = screenWidth / 2.0F + (newWidth / 2);
        requestLayout();

        if (null != callbacks) {
            final int selectedChunkSeconds = Math.round(getChunkDuration());
            if (isLeft) { //left handle position and chunk start time
                // Reports the dragged handle's edge, the chunk start or end truncated to whole ms,
                // and the rounded duration.
                callbacks.onResize(true, trimmer.getLeftEdge(), (int) getChunkStart(), selectedChunkSeconds);
            } else { // right handle position and chunk end time
                callbacks.onResize(false, trimmer.getRightEdge(), (int) getChunkEnd(), selectedChunkSeconds);
            }
        }
    }

    @Override
    public void onResizeFinished() {
        resetZoom();
    }

    @Override
    public void onTouchReleased() {
        if (null != callbacks) {
            final int chunkDuration = Math.round(getChunkDuration());
            callbacks.onChunkChanged(getChunkStart(), getChunkEnd(), chunkDuration);
        }
    }

    @Override
    public void onLongPress(final boolean isExpanded) {
        // Once expanded, getWindowLeft and getWindowRight return the raw window edges instead of
        // the zoomed projection.
        expanded = isExpanded;
        zoomToMax();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Any other state type goes straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        chunkStartTime = savedState.chunkStart;
        chunkEndTime = savedState.chunkEnd;
        // This also recomputes the pixel limits before updateWindow rebuilds the window from the
        // restored times.
        setMaximalSegmentLength(savedState.maxSegmentLength);
        updateWindow();
        requestLayout();
        onTouchReleased();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        SavedState state = new SavedState(superState);
        // Saves times in ms rather than pixels, so they still apply if the pixel scale is
        // different on restore.
        state.chunkStart = getChunkStart();
        state.chunkEnd = getChunkEnd();
        state.maxSegmentLength = getMaximalSegmentLength();

        return state;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int margins = (int) (getContext().getResources().getDimension(R.dimen.timeline_vertical_margin)) * 2;
        int height = getMeasuredHeight() - margins;
        // The playhead fills the height between both margins, with width height / 36 rounded; 360
        // px gives 10 px.
        playhead.getLayoutParams().width = Math.round(height / 36.0F);
        playhead.getLayoutParams().height = height;
    }

    public final float getWindowRight() {
        float radius = (windowEnd - windowStart) / 2;
        // Outside expanded mode each edge is centerX plus radius times (2 * zoom - 1). Radius 100
        // at zoom 2 puts it 300 px from center; at zoom 1 it is 100.
        float u = expanded ? windowEnd : centerX + (radius * zoom) + (radius * (zoom - 1));
        return u;
    }

    public final float getWindowLeft() {
        float radius = (windowEnd - windowStart) / 2;
        return expanded ? windowStart : centerX - (radius * zoom) - (radius * (zoom - 1));
    }

    public final AbstractTimeline createTimeline(Context context, AttributeSet attrs, int defStyleAttr, String timelineType) {
        switch (timelineType) {
            case "audio":
                return new AudioWaveformView(context, attrs, defStyleAttr);
            case "video":
            // Any type other than "audio", including an unknown one, creates the video
            // TimelineView.
            default:
                return new TimelineView(context, attrs, defStyleAttr);
        }
    }

    /**
     * Keeps chunk bounds in ms and the maximal segment length across state saving.
     */
    public static class SavedState extends BaseSavedState {

        public float chunkStart;
        public float chunkEnd;
        public long maxSegmentLength;

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The field order here must match the read order in the Parcel constructor.
            super.writeToParcel(out, flags);
            out.writeFloat(chunkStart);
            out.writeFloat(chunkEnd);
            out.writeLong(maxSegmentLength);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
            chunkStart = in.readFloat();
            chunkEnd = in.readFloat();
            maxSegmentLength = in.readLong();
        }
    }
}
