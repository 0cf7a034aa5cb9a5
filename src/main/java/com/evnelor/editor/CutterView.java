/*
 * Trimming control that lays a selection window (TrimmerView) over a timeline that can slide
 * beneath it. The timeline is either an audio waveform or a video timeline, chosen by the
 * timelineType attribute. The selection is held in pixels: leftBound and rightBound are its
 * on-screen edges, and startOffset and endOffset are the timeline pixels hidden before and after
 * it. onLayout positions the timeline from these values. Dragging the view body scrolls the
 * timeline under the window, while drags on the trimmer handles come back through onResize.
 * pixelsPerUnit converts between pixels and time, and chunk start, end and duration are reported
 * to the SegmentDragListener.
 */
package com.evnelor.editor;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.evnelor.android.editor.soundfile.SoundFile;

import com.evnelor.android.R;
import unnamed.EmptyTransitionListener;
import unnamed.SegmentDragListener;
import androidx.transition.TransitionSet;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

public class CutterView extends AbstractTimeline implements TrimmerView.ResizeListener {

  /**
   * padding and handleWidth are assigned only after super returns, so they are still zero inside
   * initTimeline. Only onLayout reads them.
   */
  private final int padding;
  private final int handleWidth;
  private float startTime = 0f;
  /**
   * endTime is in the same unit as duration. setDurationInternal lowers it to the duration when
   * the media is shorter.
   */
  private float endTime = 10000;
  private float zoom = 1f;
  /**
   * When centered is true, leftEdgeX and rightEdgeX derive one edge from centerX and zoom instead
   * of reading the stored bound.
   */
  private boolean centered;

  public CutterView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    padding = (int) context.getResources().getDimension(R.dimen.trimmer_padding);
    handleWidth = (int) context.getResources().getDimension(R.dimen.trimmer_handle_width);
  }

  public CutterView(Context context) {
    this(context, null);
  }

  public CutterView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  @Override
  protected void initTimeline(Context context, AttributeSet attrs, int defStyleAttr) {
    TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CutterView, defStyleAttr, 0);
    String timelineType = typedArray.getString(R.styleable.CutterView_timelineType);
    // A missing or empty timelineType attribute falls back to the video timeline.
    if (TextUtils.isEmpty(timelineType)) {
      timelineType = "video";
    }
    typedArray.recycle();
    timeline = createTimeline(context, attrs, defStyleAttr, timelineType);
    if (timeline instanceof AudioWaveformView) {
      timeline.setBackgroundResource(R.color.light_gray);
    }
    timeline.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    trimmer = new TrimmerView(getContext());
    overlay = new View(getContext());
    overlayTouchListener = (view, event) -> onOverlayTouch(view, event);
    touchHandler = new DragTouchListener();

    roundCorners = new View(context);
    LayoutParams roundCornersParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    roundCorners.setLayoutParams(roundCornersParams);
    roundCorners.setBackgroundResource(R.drawable.timeline_round_corners);

    leftTint = new View(context);
    rightTint = new View(context);
    downloadingOverlay = new View(context);
    leftTint.setBackgroundResource(R.drawable.left_tint_corners);
    rightTint.setBackgroundResource(R.drawable.right_tint_corners);
    downloadingOverlay.setBackgroundResource(R.color.yet_another_motherfucking_gray);

    progressThumb = new ImageView(context);
    progressThumb.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    progressThumb.setBackgroundResource(R.drawable.progress_thumb);

    // Children are drawn in the order they are added, and touches are offered in reverse order.
    // The overlay, added last, therefore sits on top and receives touches first within its bounds.
    addView(timeline);
    addView(progressThumb);
    addView(roundCorners);
    addView(leftTint);
    addView(rightTint);
    addView(downloadingOverlay);
    addView(trimmer);
    addView(overlay);

    trimmer.setResizeListener(this);

    // centerX comes from the screen width because this view's own size is not known yet. Fields
    // declared with initializers, such as zoom, startTime and endTime, are assigned after this
    // method returns. Fields without initializers keep what is set here.
    centerX = viewWidth / 2;
    // This calls CutterView's own setEnabled, which uses trimmer, overlay, touchHandler and
    // overlayTouchListener. It must therefore stay after they are created.
    setEnabled(true);
  }

  private View.OnTouchListener overlayTouchListener;
  private View overlay;

  private boolean onOverlayTouch(View view, MotionEvent event) {
    // Touches on the overlay go straight to the trimmer's handle logic, and its result decides
    // whether the touch is consumed.
    return trimmer.handleTouch(event);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // The margin is applied at both top and bottom. The thumb width is its height divided by 36
    // and rounded; for example, a height of 144 gives 4 px.
    int marginVertical = (int) getContext().getResources().getDimension(R.dimen.editor_timeline_margin) * 2;
    int thumbHeight = getMeasuredHeight() - marginVertical;
    progressThumb.getLayoutParams().width = Math.round(thumbHeight / 36f);
    progressThumb.getLayoutParams().height = thumbHeight;
  }

  @Override
  public void setEnabled(boolean enabled) {
    trimmer.setEnabled(enabled);
    // Disabling removes both touch listeners, so neither scrolling nor handle drags reach the
    // selection.
    setOnTouchListener(enabled ? touchHandler : null);
    overlay.setOnTouchListener(enabled ? overlayTouchListener : null);
    requestLayout();
  }

  private AbstractTimeline timeline;

  /**
   * Any value other than "audio", including "video", creates the video timeline.
   */
  private AbstractTimeline createTimeline(Context context, AttributeSet attrs, int defStyleAttr, String timelineType) {
    switch (timelineType) {
      case "audio":
        return new AudioWaveformView(context, attrs, defStyleAttr);
      case "video":
        return new TimelineView(context, attrs, defStyleAttr);
      default:
        return new TimelineView(context, attrs, defStyleAttr);
    }
  }

  private TrimmerView trimmer;
  private View leftTint;
  private View rightTint;
  private View downloadingOverlay;
  private View roundCorners;
  private ImageView progressThumb;

  /**
   * Screen-pixel edges of the selection. recalcBounds and recalcFromChunk centre them on centerX,
   * and updateBounds centres them on viewWidth / 2.
   */
  private float leftBound;
  private float rightBound;

  /**
   * Unzoomed pixels of timeline before and after the selection. The edit paths below clamp each of
   * them to at least 0.
   */
  private float startOffset;
  private float endOffset;

  private float centerX;

  private int downloadingPercent = 100;

  public void setDownloadingProgress(int downloadingPercent) {
    this.downloadingPercent = downloadingPercent;
    // Only exactly 100 hides the overlay; any other value shows it.
    if (this.downloadingPercent == 100) {
      downloadingOverlay.setVisibility(View.GONE);
    } else {
      downloadingOverlay.setVisibility(View.VISIBLE);
    }
    requestLayout();
  }

  @Override
  protected Parcelable onSaveInstanceState() {
    Parcelable superState = super.onSaveInstanceState();
    CutterView.SavedState ss = new CutterView.SavedState(superState);
    // Times are derived from the current pixel state through getChunkStart and getChunkEnd, not
    // copied from the startTime and endTime fields.
    ss.startTime = getChunkStart();
    ss.endTime = getChunkEnd();
    ss.maxSegmentLength = getMaximalSegmentLength();
    return ss;
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    if (!(state instanceof CutterView.SavedState)) {
      super.onRestoreInstanceState(state);
      return;
    }
    CutterView.SavedState ss = (CutterView.SavedState) state;
    super.onRestoreInstanceState(ss.getSuperState());

    // Order matters here. The times are set first. The maximal length is set next, which
    // recomputes the selection and minimum widths. recalcFromChunk then rebuilds the pixel bounds
    // and offsets from the restored times.
    startTime = ss.startTime;
    endTime = ss.endTime;
    setMaximalSegmentLength(ss.maxSegmentLength);

    recalcFromChunk();

    requestLayout();
    notifyListener();
  }

  /**
   * The fields are written and read in the same order: startTime, endTime, then maxSegmentLength.
   * Both methods must keep that order in step.
   */
  public static class SavedState extends BaseSavedState {
    public float startTime;
    public float endTime;
    public long maxSegmentLength;

    SavedState(Parcelable parcelable) {
      super(parcelable);
    }

    private SavedState(Parcel in) {
      super(in);
      startTime = in.readFloat();
      endTime = in.readFloat();
      maxSegmentLength = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeFloat(startTime);
      dest.writeFloat(endTime);
      dest.writeLong(maxSegmentLength);
    }

    /**
     * Android uses this CREATOR to rebuild the state from a Parcel.
     */
    public static final Parcelable.Creator<SavedState> CREATOR =
            new Parcelable.Creator<SavedState>() {
              @Override
              public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
              }

              @Override
              public SavedState[] newArray(int size) {
                return new SavedState[size];
              }
            };
  }

  @Override
  protected void setDurationInternal(long duration) {
    this.timeline.setDuration(duration);
    // This reads this.duration, which setDuration has already updated. For example, a duration of
    // 6000 with endTime 10000 lowers endTime to 6000.
    endTime = this.duration < endTime ? this.duration : endTime;
    selectionWidth = calcSelectionWidth();
    recalcFromChunk();
    requestLayout();
    notifyListener();
  }

  @Override
  protected void setFirstFrameInternal(Bitmap bitmap) {
    this.timeline.setFirstFrame(bitmap);
  }

  private int calcSelectionWidth() {
    // The width covers the shorter of the media duration and the maximal segment length, rounded
    // up. For example, a 1080 px video timeline has 0.108 px per unit, so a maximal length of 5000
    // gives 540 px.
    float calculatedSelectionWidth = pixelsPerUnit() * Math.min(duration, getMaximalSegmentLength());
    return (int) Math.ceil(calculatedSelectionWidth);
  }

  @Override
  protected long getMaximalSegmentLength() {
    return timeline.getMaximalSegmentLength();
  }

  @Override
  public void setMaximalSegmentLength(long maxSegmentLength) {
    this.timeline.setMaximalSegmentLength(maxSegmentLength);
    recalcSizes();
  }

  private int calcMinWidth() {
    // The shortest allowed selection is 500 time units, rounded down; at 0.108 px per unit that is
    // 54 px.
    float calculatedMinWidth = pixelsPerUnit() * 500f;
    return (int) Math.floor(calculatedMinWidth);
  }

  private CutterView.DragTouchListener touchHandler;
  private SegmentDragListener callbacks;
  private boolean dragging;

  public void setCutterCallbacks(SegmentDragListener cutterCallbacks) {
    callbacks = cutterCallbacks;
  }

  public float getChunkStart() {
    // startOffset is converted back to time, and a negative result is clamped to 0.
    float startTime = startOffset / pixelsPerUnit();
    return startTime < 0 ? 0 : startTime;
  }

  public float getChunkEnd() {
    float endTime = getChunkStart() + getChunkDuration();
    // The end is start plus chunk duration, capped at the media duration.
    return endTime > duration ? duration : endTime;
  }

  public float getChunkDuration() {
    // The chunk duration comes from the unzoomed selection width, not from the two offsets.
    return (rightBound - leftBound) / pixelsPerUnit();
  }

  class DragTouchListener implements View.OnTouchListener {

    private int lastX;

    private DragTouchListener() {}

    @Override
    public boolean onTouch(View v, MotionEvent event) {

      final float rawX = event.getRawX();

      switch (event.getAction()) {

        case MotionEvent.ACTION_DOWN:
          dragging = true;
          lastX = (int) rawX;
          break;

        case MotionEvent.ACTION_MOVE:
          if (dragging) {
            // Raw screen coordinates are used, so the view's own movement does not change the
            // measured finger delta between events.
            scrollBy((int) (rawX - lastX));
            lastX = (int) rawX;
          }
          break;

        case MotionEvent.ACTION_UP:
          if (dragging) {
            // The listener is notified at the end of the gesture, and scrollBy has already
            // reported each accepted step.
            notifyListener();
          }
          dragging = false;
          break;
      }

      return true;
    }
  }

  private final Rect thumbBounds = new Rect();
  private final Rect trimRect = new Rect();
  private final Rect touchRect = new Rect();

  private float selectionWidth;
  private float minSegmentWidth;

  private boolean progressVisible = false;
  private int progressX = -1;

  public void setProgress(long progressTime) {
    // Converts a time to a pixel by rounding up and adding the timeline's current left edge. For
    // example, time 2000 at 0.108 px per unit gives 216 plus the left edge.
    progressX = (int) Math.ceil(progressTime * pixelsPerUnit()) + timeline.getLeft();
    progressVisible = true;
    requestLayout();
  }

  private float pixelsPerUnit() {
    if (timeline instanceof AudioWaveformView) {
      // For audio, the whole duration spans the screen width. With a duration of 0 the float
      // division gives Infinity rather than throwing.
      return ((float) viewWidth) / ((float) duration);
    } else {
      // For video, the screen width always stands for 10000 time units.
      return ((float) viewWidth) / 10000f;
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Only the timeline child is measured here; super.onMeasure sizes this view itself from the
    // specs. All other children are measured explicitly in onLayout.
    measureChild(timeline, widthMeasureSpec, heightMeasureSpec);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {

    final int margin = (int) getContext().getResources().getDimension(R.dimen.editor_timeline_margin);

    final int lx = (int) Math.floor(leftEdgeX());
    final int rx = (int) Math.ceil(rightEdgeX());

    // selectionPadding is the timeline width not covered by the selection. For example, with a
    // 1080 px timeline and a 540 px selection it is 540. When one offset is 0, the other takes the
    // whole padding.
    float selectionPadding = timeline.zoomedWidth - (rightBound - leftBound);
    if (startOffset == 0f) endOffset = selectionPadding;
    if (endOffset == 0f) startOffset = selectionPadding;
    // The timeline reaches beyond the selection edges by the zoom-scaled hidden offsets, so
    // zooming stretches the hidden parts on both sides.
    final int rightScroll = (int) Math.floor(rx + endOffset * zoom);
    final int leftScroll = (int) Math.ceil(lx - startOffset * zoom);
    final int bottomAdjusted = b - t - margin;

    timeline.layout(leftScroll, margin, rightScroll, bottomAdjusted);
    roundCorners.layout(leftScroll, margin, rightScroll, bottomAdjusted);

    final int sideHandleWidth = (handleWidth - padding);
    // The tints cover the timeline outside the selection and reach inward by handleWidth minus
    // padding, to sit under the handles.
    leftTint.layout(timeline.getLeft(), margin, lx + sideHandleWidth, b - margin);
    rightTint.layout(rx - sideHandleWidth, margin, timeline.getRight(), b - margin);

    // The integer division runs first. For example, a width of 1080 gives 10, and 40 percent then
    // gives 400 px, measured from the timeline's left edge.
    final int downloadingOverlayWidth = (getMeasuredWidth() / 100) * downloadingPercent;
    downloadingOverlay.layout(
            timeline.getLeft() + downloadingOverlayWidth,
            margin,
            timeline.getRight(),
            b - margin
    );


    final int thumbHalfWidth = (int) Math.ceil(progressThumb.getLayoutParams().width / 2f);
    thumbBounds.set(this.progressX - thumbHalfWidth, margin, this.progressX + thumbHalfWidth, bottomAdjusted);

    // The thumb is collapsed to an empty rectangle whenever any part of it lies outside the
    // selection edges.
    if ((progressX - thumbHalfWidth) < lx || (progressX + thumbHalfWidth) > rx) {
      progressThumb.layout(0, 0, 0, 0);
    } else {
      progressThumb.measure(
              MeasureSpec.makeMeasureSpec(thumbBounds.width(), MeasureSpec.EXACTLY),
              MeasureSpec.makeMeasureSpec(thumbBounds.height(), MeasureSpec.EXACTLY)
      );
      progressThumb.layout(thumbBounds.left, thumbBounds.top, thumbBounds.right, thumbBounds.bottom);
    }
    // The thumb becomes visible after the first setProgress call. This method never hides it
    // again.
    if (progressVisible && progressThumb.getVisibility() != View.VISIBLE) {
      progressThumb.setVisibility(View.VISIBLE);
    }

    trimRect.set(lx, 0, rx, this.getMeasuredHeight());
    touchRect.set(trimRect);
    // The touch area reaches 50 px past each selection edge, so the handles can be grabbed
    // slightly outside the window.
    touchRect.left -= 50;
    touchRect.right += 50;

    trimmer.measure(
            MeasureSpec.makeMeasureSpec(trimRect.width(), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(trimRect.height(), MeasureSpec.EXACTLY)
    );
    trimmer.layout(trimRect.left, trimRect.top, trimRect.right, trimRect.bottom);

    overlay.measure(
            MeasureSpec.makeMeasureSpec(touchRect.width(), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(touchRect.height(), MeasureSpec.EXACTLY)
    );
    overlay.layout(touchRect.left, touchRect.top, touchRect.right, touchRect.bottom);
  }

  private float leftEdgeX() {
    float viewHalf = (rightBound - leftBound) / 2;
    // When centered is false, the edge is centerX minus viewHalf times (2 * zoom - 1). For
    // example, at centerX 540, viewHalf 270 and zoom 2 it is -270. At zoom 1 it equals the centred
    // leftBound.
    return centered ? leftBound : centerX - (zoom * viewHalf) - (viewHalf * (zoom - 1));
  }

  private float rightEdgeX() {
    float viewHalf = (rightBound - leftBound) / 2;
    return centered ? centerX + (zoom * viewHalf) + (viewHalf * (zoom - 1)) : rightBound;
  }

  @Override
  protected void loadSourceInternal(String sourcePath) {
    // By this point AbstractTimeline.loadSource has already read this view's duration. refresh
    // then rebuilds the selection from it.
    this.timeline.loadSource(sourcePath);
    this.refresh();
  }

  @Override
  protected void setSoundFileInternal(SoundFile soundFile) {
    this.timeline.setSoundFile(soundFile, this.duration);
    this.refresh();
  }

  private void refresh() {
    this.recalcBounds();
    this.requestLayout();
    this.notifyListener();
  }

  /**
   * Resets the selection to full width, centred on centerX. startOffset becomes 0 and all the
   * remaining timeline width goes to endOffset, so the selection starts at the beginning of the
   * media.
   */
  private void recalcBounds() {
    this.recalcSizes();
    leftBound = centerX - selectionWidth / 2f;
    rightBound = centerX + selectionWidth / 2f;
    startOffset = 0f;
    endOffset = timeline.zoomedWidth - rightBound;
  }

  private void recalcSizes() {
    this.minSegmentWidth = calcMinWidth();
    this.selectionWidth = calcSelectionWidth();
  }

  @Override
  public void zoomIn() {
    TransitionSet set = new TransitionSet();
    TransitionManager.a(this, set);
    zoom = getMaximalZoom();
    timeline.zoomIn();
    requestLayout();
  }

  @Override
  public void zoomOut() {
    TransitionSet set = new TransitionSet();
    set.a(new EmptyTransitionListener() {
      @Override
      public void b(Transition transition) {
        // The child timeline zooms out from the listener's b callback, not immediately in this
        // method.
        CutterView.this.timeline.zoomOut();
      }
    });
    TransitionManager.a(this, set);
    zoom = 1f;
    // Zooming out also clears centered, so the next layout takes both edges from the stored
    // bounds.
    centered = false;
    requestLayout();
  }

  @Override
  protected float getMaximalZoom() {
    return timeline.getMaximalZoom();
  }

  private void recalcFromChunk() {
    // Pixel state is rebuilt from the stored times. For example, start 1000 and end 6000 at 0.108
    // px per unit give a 540 px selection and a startOffset of 108.
    float selectionWidth = (endTime - startTime) * pixelsPerUnit();
    leftBound = centerX - selectionWidth / 2f;
    rightBound = centerX + selectionWidth / 2f;
    startOffset = startTime * pixelsPerUnit();
    endOffset = (duration - endTime) * pixelsPerUnit();
  }

  @Override
  public void onResize(int dragX, boolean isLeft) {
    float newBound;
    if (isLeft) {
      // The bound is clamped first. adjustStart must then run before updateBounds, because it
      // reads the old leftBound, which updateBounds overwrites.
      newBound = clampLeft(dragX);
      adjustStart(newBound);
      updateBounds(newBound, rightEdgeX(), isLeft);
    } else {
      newBound = clampRight(dragX);
      adjustEnd(newBound);
      updateBounds(leftEdgeX(), newBound, isLeft);
    }
  }

  private void adjustStart(double newLeft) {
    // The offset moves by the bound change divided by zoom. For example, a handle dragged 40 px
    // right at zoom 2 adds 20 to startOffset.
    startOffset -= ((double) (leftBound - newLeft)) / ((double) zoom);
    startOffset = startOffset < 0 ? 0 : startOffset;
  }

  private void adjustEnd(double newRight) {
    endOffset -= ((double) (newRight - rightBound)) / ((double) zoom);
    endOffset = endOffset < 0 ? 0 : endOffset;
  }

  private float clampLeft(int dragX) {
    // Checks run in order: timeline left edge, then maximum width, then minimum width. The last
    // branch snaps any position under 5 px to 0.
    if (dragX <= timeline.getLeft()) {
      return timeline.getLeft();
    } else if (rightBound - dragX >= selectionWidth) {
      return rightBound - selectionWidth;
    } else if (rightBound - dragX <= minSegmentWidth) {
      return rightBound - minSegmentWidth;
    } else {
      return dragX < 5 ? 0 : dragX;
    }
  }

  private float clampRight(int dragX) {
    if (dragX >= timeline.getRight()) {
      return timeline.getRight();
    } else if (dragX - leftBound > selectionWidth) {
      return leftBound + selectionWidth;
    } else if (dragX - leftBound < minSegmentWidth) {
      return leftBound + minSegmentWidth;
    } else {
      // A drag within 5 px of the screen's right edge snaps to viewWidth.
      return (viewWidth - 5) < dragX ? viewWidth : dragX;
    }
  }

  @Override
  public void notifyListener() {
    if (callbacks != null) {
      // Start and end are passed as floats, while the duration is rounded to the nearest unit.
      int duration = Math.round(getChunkDuration());
      callbacks.onSegmentMoved(getChunkStart(), getChunkEnd(), duration);
    }
  }

  @Override
  public void setCentered(boolean centered) {
    this.centered = centered;
    // Setting centered, to either value, always triggers zoomIn.
    zoomIn();
  }

  @Override
  public void resetZoom() {
    zoomOut();
  }

  private void updateBounds(float left, float right, boolean isLeft) {
    float selectionWidth = (right - left) / zoom;
    // The new width is measured in unzoomed pixels. Anything wider than selectionWidth minus 10
    // snaps back to selectionWidth. For example, with 540, a width of 535 becomes 540, while 500
    // stays 500.
    float newSelectionWidth = this.selectionWidth - 10 < selectionWidth ? this.selectionWidth : selectionWidth;

    // The selection is re-centred on the screen middle, whichever handle moved.
    leftBound = viewWidth / 2f - newSelectionWidth / 2f;
    rightBound = viewWidth / 2f + newSelectionWidth / 2f;
    requestLayout();

    if (callbacks != null) {
      int duration = Math.round(getChunkDuration());
      if (isLeft) {
        // Reports the moved trimmer edge together with the chunk start or end truncated to int.
        callbacks.onTouchStateChanged2(isLeft, trimmer.getLeftEdge(), (int) getChunkStart(), duration);
      } else {
        callbacks.onTouchStateChanged2(isLeft, trimmer.getRightEdge(), (int) getChunkEnd(), duration);
      }
    }
  }

  private void scrollBy(int dx) {
    // Only a rightward drag while the timeline's left edge is at or before leftBound, or a
    // leftward drag while its right edge is at or past rightBound, is applied. A zero delta is
    // always ignored.
    boolean accept = (isPositive(dx) && atLeftEdge()) ||
            (isNegative(dx) && atRightEdge());
    if (!accept) {
      return;
    }
    // Each offset is clamped on its own. For example, with startOffset 10 and dx 30, startOffset
    // becomes 0 while endOffset still grows by 30.
    endOffset += dx;
    endOffset = endOffset < 0 ? 0 : endOffset;
    startOffset -= dx;
    startOffset = startOffset < 0 ? 0 : startOffset;
    if (callbacks != null) {
      callbacks.onSegmentMoved(getChunkStart(), getChunkEnd(), Math.round(getChunkDuration()));
    }
    requestLayout();
  }

  private boolean atRightEdge() {
    return timeline.getRight() >= rightBound;
  }

  private boolean atLeftEdge() {
    return timeline.getLeft() <= leftBound;
  }

  public CutterView.SavedState saveState() {
    // The cast holds because onSaveInstanceState in this class always returns a
    // CutterView.SavedState.
    return (CutterView.SavedState) onSaveInstanceState();
  }

  public void restoreState(CutterView.SavedState state) {
    onRestoreInstanceState(state);
  }

  private boolean isPositive(int val) {
    return val > 0;
  }

  private boolean isNegative(int val) {
    return val < 0;
  }
}
