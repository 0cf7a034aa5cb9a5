/*
 * Draws a waveform as evenly spaced vertical bars centered on the view's mid-height. setSamples
 * reduces the raw int samples to two byte waveforms, one at zoom 1 and one at the maximum zoom.
 * Each is built by averaging runs of samples into one value per bar and scaling the largest value
 * to 127, and onDraw picks one by the zoom flag. Both need the view size, so samples set before
 * the first size change give null waveforms, which onSizeChanged then builds.
 */
package com.evnelor.android.editor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evnelor.android.R;

public class WaveformView extends View {

    /**
     * Reused for every bar so that onDraw allocates no Rect while drawing.
     */
    public final Rect bounds = new Rect();
    public Paint paint;
    public boolean zoomEnabled;
    /**
     * Bar heights built at zoom 1; null until both samples and the view size are known.
     */
    public byte[] waveform;
    public int viewWidth;
    public int viewHeight;
    public int channels;
    /**
     * Built like waveform but for getMaxZoom screens' worth of bar slots, so long sample arrays
     * yield more, finer bars.
     */
    public byte[] zoomedWaveform;
    public int[] samples;

    public int barWidth;
    public int barGap;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs, 0);
    }

    public WaveformView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(context, attrs, defStyle);
    }

    public final void initFromAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.WaveformView, defStyle, 0);
        // Styleable index 0 gives the fill color, with colorAccent as the default; the array is
        // recycled right after reading.
        int color = array.getColor(0, ContextCompat.getColor(context, R.color.colorAccent));
        array.recycle();
        barWidth = (int) getResources().getDimension(R.dimen.timeline_wave_width);
        barGap = (int) getResources().getDimension(R.dimen.timeline_wave_gap);

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(color);
    }

    public void enableZoom() {
        zoomEnabled = true;
    }

    public void disableZoom() {
        zoomEnabled = false;
    }

    public int getChannels() {
        return channels;
    }

    public float getMaxZoom() {
        // Example: 600 px at 6 px per slot gives 100 bars, and 450 samples then give 4.5, floored
        // to 4. Anything from 7 upward returns 7, and fewer samples than bars still return 1.
        float avalaibleBars = ((float) getMeasuredWidth()) / (barWidth + barGap);
        float maxZoom = this.samples.length / avalaibleBars;
        return maxZoom >= 7.0f ? 7.0f : Math.max(1.0f, (float) Math.floor(maxZoom));
    }

    public int[] getSamples() {
        return samples;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        byte[] waveform = !zoomEnabled ? this.waveform : this.zoomedWaveform;

        if (waveform == null) {
            return;
        }

        final int measuredHeight = getMeasuredHeight();

        for (int index = 0; index < waveform.length; index++) {

            // Bars are placed slot by slot from x = 0, e.g. with 4 px bars and 2 px gaps bar 3
            // starts at 18.
            int left = (barWidth + barGap) * (index);
            // A value of 127 fills the full height, e.g. 64 on a 100 px view gives 50 px, which
            // the next line centers.
            int barHeight = (int) (measuredHeight * ((float) waveform[index] / 127));
            int top = (measuredHeight - barHeight) / 2;

            bounds.set(left, top, left + barWidth, top + barHeight);
            canvas.drawRect(bounds, paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        if (samples == null) {
            return;
        }

        // Only missing waveforms are built here; waveforms that already exist keep their bar count
        // after a resize.
        if (waveform == null)
            waveform = buildWaveform(1.0f);
        if (zoomedWaveform == null && waveform != null) {
            zoomedWaveform = buildWaveform(getMaxZoom());
        }
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public void setFillColor(int fillColor) {
        paint.setColor(fillColor);
    }

    public void setSamples(int[] samples) {
        this.samples = samples;
        updateWaveforms();
    }

    public final void updateWaveforms() {
        waveform = buildWaveform(1.0f);
        // getMaxZoom reads samples.length, so setSamples must not be given null.
        zoomedWaveform = buildWaveform(getMaxZoom());
    }

    public final byte[] buildWaveform(float maxZoom) {
        // the view size is only known once onSizeChanged has run
        if (viewWidth <= 0 || viewHeight <= 0) {
            return null;
        } else if (this.samples == null) {
            return null;
        }

        // This is the bar count, e.g. 600 px * 1.0 / 6 = 100 bars. iterationNum is the number of
        // samples per bar rounded up, e.g. 1050 / 100 gives 11, so the rows fit the bars.
        int measuredWidth = (int) ((getMeasuredWidth() * maxZoom) / (barWidth + barGap));
        int iterationNum = Math.max(1, (this.samples.length + measuredWidth - 1) / measuredWidth);
        int newSamplesIndex = 0;

        // samples are split into rows of iterationNum values, each row becomes one bar
        int[][] buffer = new int[measuredWidth][iterationNum];
        // Starts at -1 because the first sample (i = 0) opens row 0.
        int bufferRowIndex = -1;
        int bufferColumnIndex = 0;

        for (int i = 0; i < this.samples.length; i++) {
            if (i % iterationNum == 0) {
                bufferRowIndex++;
                bufferColumnIndex = 0;
            }

            try {
                buffer[bufferRowIndex][bufferColumnIndex++] = this.samples[i];
            } catch (ArrayIndexOutOfBoundsException e) {
                // with iterationNum rounded up every sample fits, so this is not reached
            }
        }

        // One value per row that received samples; with iterationNum rounded up, that is at most
        // measuredWidth rows.
        int[] newSamples = new int[bufferRowIndex + 1];
        int average = 0;

        for (int i = 0; i <= bufferRowIndex; i++) {
            for (int j = 0; j < iterationNum; j++) {
                try {
                    average += buffer[i][j];
                } catch (ArrayIndexOutOfBoundsException e) {
                    // every row and column is inside the buffer, so this is not reached
                }
            }

            // Always divides by iterationNum, so the unfilled cells of a short last row count as
            // 0, e.g. 5 samples in a row of 11 are averaged over 11.
            newSamples[newSamplesIndex++] = average / iterationNum;
            average = 0;
        }

        int maxValue = Integer.MIN_VALUE;
        for (int newSample : newSamples) if (newSample > maxValue) maxValue = newSample;

        // final byte waveform
        byte[] waveform = new byte[newSamples.length];
        for (int i = 0; i < newSamples.length; i++) {
            // The largest average becomes 127 and the others keep their ratio to it, e.g. 40
            // against a maximum of 80 gives 63 after the byte cast truncates.
            waveform[i] = (byte) (((float) (newSamples[i] * 127)) / maxValue);
        }

        return waveform;
    }
}
