/*
 * Shows a SoundFile's waveform scrolled so that a chosen time sits under a fixed marker image at
 * half the screen width. setSoundFile passes channels and max values to the child WaveformView and
 * sizes the waveform strip from its height and value count. It then sets scale to pixels per unit
 * of duration. setSelection stores a time and requests layout, and onLayout shifts the strip left
 * by scale times that time while centering the marker on the same x. Width and scale are computed
 * once inside setSoundFile, so the height should be known before it is called.
 */
package com.evnelor.android.editor.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evnelor.android.R;
import com.evnelor.android.editor.soundfile.SoundFile;

import app.util.AppUtils;

public class WaveformPreviewView extends ViewGroup {

    public final int barWidth;
    public final int barGap;
    /**
     * Same unit as selection; updateScale divides the strip width by it.
     */
    public long duration;
    public int waveformHeight;
    /**
     * Screen width, not this view's width; onLayout uses half of it as the marker's x.
     */
    public final int viewWidth;
    public final int maxHeight;
    /**
     * Pixels per unit of time, e.g. a 2000 px strip over a duration of 10000 gives 0.2.
     */
    public float scale;
    public long selection;
    public WaveformView waveformView;
    public ImageView previewImage;

    public final Rect waveformRect = new Rect();
    public final Rect previewRect = new Rect();

    public int previewWidth;

    public int waveformWidth;

    public WaveformPreviewView(Context context) {
        this(context, null);
    }

    public WaveformPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveformPreviewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        waveformView = new WaveformView(context, attrs, defStyle);
        waveformView.setFillColor(getResources().getColor(R.color.blue_white_waveform));

        previewImage = new ImageView(context);
        previewImage.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        previewImage.setImageResource(R.drawable.timeslider_wave_selection);
        previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
        previewWidth = (int) getContext().getResources().getDimension(R.dimen.timeline_wave_width);

        barWidth = (int) getResources().getDimension(R.dimen.timeline_wave_width);
        barGap = (int) getResources().getDimension(R.dimen.timeline_wave_gap);

        addView(waveformView);
        addView(previewImage);

        viewWidth = AppUtils.getScreenWidth(getContext());
        maxHeight = AppUtils.getScreenHeight(getContext());
    }

    public void setSoundFile(SoundFile soundFile, long duration) {
        this.duration = duration;
        waveformView.setChannels(soundFile.getChannels());
        waveformView.setSamples(soundFile.getMaxValues());
        waveformView.invalidate();
        prepareSoundFile(soundFile);

        updateScale();
    }

    public final void updateHeight() {
        // Reads 0 if this view has not been measured yet.
        waveformHeight = getMeasuredHeight();
    }

    public void setWaveformHeight(int waveformHeight) {
        // Caps the height at a third of the screen height, e.g. a 1920 px screen allows at most
        // 640.
        if (waveformHeight > maxHeight / 3)
            this.waveformHeight = maxHeight / 3;
        else this.waveformHeight = waveformHeight;
    }

    public final void updateScale() {
        scale = ((float) waveformWidth) / duration;
    }

    public final void calculateWidth(SoundFile soundFile) {
        // Number of bar slots (bar plus gap) that fit across the screen, e.g. 1080 / 6 = 180.
        int samplesPerPixel = viewWidth / (barWidth + barGap);
        int maxValuesLength = soundFile.getMaxValues().length;

        // With fewer values than slots, the strip is just long enough for one slot per value, e.g.
        // 50 values at 6 px give 300 px. Otherwise the strip is the screen width scaled by
        // waveformHeight against the timeline container height.
        if (samplesPerPixel > maxValuesLength) {
            waveformWidth = maxValuesLength * (barWidth + barGap);
        } else {
            waveformWidth = (int) (viewWidth * ((float) waveformHeight / getResources().getDimension(R.dimen.timeline_container_height)));
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Example: scale 0.2 and selection 1500 shift the strip 300 px left, so on a 1080 px
        // screen its left edge lands at 240 and the point 300 px into it sits at 540, under the
        // marker.
        int waveformScroll = (int) (scale * selection);
        // Centers the strip vertically within this view.
        int top = (getMeasuredHeight() - waveformHeight) / 2;

        int left = viewWidth / 2;
        waveformRect.set(left - waveformScroll, top, left - waveformScroll + waveformWidth, top + waveformHeight);

        waveformView.measure(MeasureSpec.makeMeasureSpec(waveformRect.width(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(waveformRect.height(), MeasureSpec.EXACTLY));
        waveformView.layout(waveformRect.left, waveformRect.top, waveformRect.right, waveformRect.bottom);

        // Half the marker width rounded up, e.g. 5 px gives 3 on each side, so the marker is never
        // narrower than previewWidth.
        int previewSelectionWidth = (int) Math.ceil(previewWidth / 2f);

        previewRect.set(left - previewSelectionWidth, top, left + previewSelectionWidth, top + waveformHeight);
        previewImage.measure(MeasureSpec.makeMeasureSpec(previewRect.width(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(previewRect.width(), MeasureSpec.EXACTLY));

        previewImage.layout(previewRect.left, previewRect.top, previewRect.right, previewRect.bottom);
    }

    public void setSelection(long time) {
        selection = time;
        // onLayout reruns with the new scroll offset.
        requestLayout();
    }

    public final void prepareSoundFile(SoundFile soundFile) {
        // Only a zero height is refreshed from measurement, so a height given to setWaveformHeight
        // is kept.
        if (waveformHeight == 0) updateHeight();
        calculateWidth(soundFile);
    }
}
