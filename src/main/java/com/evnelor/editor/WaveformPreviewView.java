/*
 * Lays out a waveform strip and a fixed progress marker so that the current selection position
 * sits under the marker at the horizontal center of the screen. setSoundFile derives the strip's
 * height, then its pixel width, then a pixels-per-duration scale. setSelection triggers a layout
 * that shifts the strip left by the scale times the selection. The strip and the marker are both
 * vertically centered in the view at the waveform height.
 */
package com.evnelor.editor;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evnelor.android.editor.soundfile.SoundFile;

import com.evnelor.android.R;
import app.util.AppUtils;

public class WaveformPreviewView extends ViewGroup {
  private final int screenWidth;
  private final int screenHeight;
  private WaveformView waveform;
  private ImageView progressMarker;
  private int waveformHeight;
  private int selectionWidth;
  private int peakWidth;
  private long selection;
  private float scale;
  private long duration;

  private final Rect selectionRect = new Rect();
  private final Rect peakRect = new Rect();

  public WaveformPreviewView(Context context) {
    this(context, null);
  }

  public WaveformPreviewView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public WaveformPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    waveform = new WaveformView(context, attrs, defStyleAttr);
    waveform.setFillColor(getResources().getColor(R.color.light_gray));
    progressMarker = new ImageView(context);
    progressMarker.setLayoutParams(new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    progressMarker.setImageResource(R.drawable.editor_progress);
    progressMarker.setScaleType(ImageView.ScaleType.FIT_XY);

    peakWidth = (int) getContext().getResources().getDimension(R.dimen.audio_editor_peak_width);

    addView(waveform);
    addView(progressMarker);

    screenWidth = AppUtils.getScreenWidth(getContext());
    screenHeight = AppUtils.getScreenHeight(getContext());
  }

  public void setWaveformHeight(int waveformHeight) {
    // Caps the height at a third of the screen height; a 2400 px screen, for example, allows at
    // most 800.
    if (waveformHeight > screenHeight / 3) {
      this.waveformHeight = screenHeight / 3;
    } else {
      this.waveformHeight = waveformHeight;
    }
  }

  public void setSoundFile(SoundFile soundFile, long duration) {
    this.duration = duration;
    // The height must be known before the width, and the width before the scale, so this order
    // matters. A height of 0 falls back to the measured height, which is only set after a measure
    // pass.
    updateWaveformHeight();
    updateScale();
    waveform.setChannels(soundFile.getChannels());
    waveform.setSamples(soundFile.getMaxValues());
    waveform.invalidate();
  }

  private void updateScale() {
    // Pixels per unit of duration; for example, 2160 px over a duration of 10000 gives 0.216.
    scale = (float) selectionWidth / duration;
  }

  private void updateWaveformHeight() {
    if (waveformHeight == 0) measureHeight();
    updateSelectionWidth();
  }

  private void measureHeight() {
    waveformHeight = getMeasuredHeight();
  }

  private void updateSelectionWidth() {
    float cutterHeight = getResources().getDimension(R.dimen.cutter_height);
    float sizeRatio = waveformHeight / cutterHeight;
    // The width grows with the height relative to the cutter dimension: a 1080 px screen, height
    // 200 and cutter 100 give 2160 px.
    selectionWidth = (int) (screenWidth * sizeRatio);
  }

  public void setSelection(long selection) {
    this.selection = selection;
    requestLayout();
  }

  @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // With that scale, a selection of 5000 is 1080 px, so on a 1080 px screen the strip spans -540
    // to 1620 and position 5000 lands at the center x of 540.
    int selectionOffsetToLeft = (int) (scale * selection);
    int rectTop = (getMeasuredHeight() - waveformHeight) / 2;
    int rectCenter = screenWidth / 2;
    selectionRect.set(
        rectCenter - selectionOffsetToLeft,
        rectTop,
        selectionWidth + rectCenter - selectionOffsetToLeft,
        waveformHeight + rectTop);
    waveform.measure(
        MeasureSpec.makeMeasureSpec(selectionRect.width(), MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(selectionRect.height(), MeasureSpec.EXACTLY));
    waveform.layout(selectionRect.left, selectionRect.top, selectionRect.right, selectionRect.bottom);

    // Rounding the half up keeps the marker symmetric about the center: a 5 px peak width becomes
    // 3 on each side, 6 in total.
    int peakHalfWidth = (int) Math.ceil(peakWidth / 2f);
    peakRect.set(rectCenter - peakHalfWidth, rectTop,
        peakHalfWidth + rectCenter, waveformHeight + rectTop);
    progressMarker.measure(
        MeasureSpec.makeMeasureSpec(peakRect.width(), MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(peakRect.width(), MeasureSpec.EXACTLY));
    progressMarker.layout(peakRect.left, peakRect.top, peakRect.right, peakRect.bottom);
  }
}
