/*
 * Draws an audio waveform as a row of equal-width bars centered on the view's middle line.
 * setSamples stores the raw values and builds two bar arrays, one at zoom 1 and one at the zoom
 * from getMaxZoom. Building needs a measured size, so arrays asked for before layout stay null and
 * onSizeChanged fills them in. onDraw picks one array by the max-zoom flag and paints each byte as
 * a bar whose height is that fraction of 127 of the view height.
 */
package com.evnelor.editor;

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
    private final Rect peakRect = new Rect();
    private int[] samples;
    private byte[] waveform, maxZoomWaveform;

    private boolean showMaxZoom;
    private int viewHeight;
    private int viewWidth;

    private int channels;
    private Paint paint;

    private int peakWidth;
    private int spaceWidth;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public WaveformView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // The TypedArray must be recycled after reading; the wave color falls back to the default
        // fill color resource.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.WaveformView, defStyleAttr, 0);
        int fillColor = a.getColor(R.styleable.WaveformView_waveColor,
                ContextCompat.getColor(context, R.color.default_waveformFill));
        a.recycle();
        // Both dimensions are truncated to whole pixels, and their sum is the slot pitch used for
        // drawing, for zoom and for grouping samples into rows.
        peakWidth = (int) getResources().getDimension(R.dimen.audio_editor_peak_width);
        spaceWidth = (int) getResources().getDimension(R.dimen.audio_editor_space_width);

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(fillColor);
    }

    public void setFillColor(int color) {
        this.paint.setColor(color);
    }

    /**
     * Only sets the flag; the other array appears on the next onDraw.
     */
    public void enableMaxZoom() {
        showMaxZoom = true;
    }

    public void disableMaxZoom() {
        showMaxZoom = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Arrays that are already built are kept, so a later size change does not rebuild them;
        // only setSamples does.
        if (samples == null) return;
        if (waveform == null) waveform = buildWaveform(1f);
        if (maxZoomWaveform == null) maxZoomWaveform = buildWaveform(getMaxZoom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        byte[] waveform = !showMaxZoom ? this.waveform : this.maxZoomWaveform;
        if (waveform == null) return;
        int height = getMeasuredHeight();

        for (int i = 0; i < waveform.length; i++) {

            // Each slot is peakWidth plus spaceWidth wide; with peak 4 and space 2, bar 3 spans x
            // 18 to 22. At max zoom the row can reach about zoom times the view width.
            int left = (peakWidth + spaceWidth) * i;
            int right = left + peakWidth;

            // A value of 127 fills the full height; with height 100, a value of 64 gives 50
            // pixels, top 25 and bottom 75.
            int peakHeight = (int) (height * (waveform[i] / 127f));
            int top = (height - peakHeight) / 2;
            int bottom = peakHeight + top;
            peakRect.set(left, top, right, bottom);

            canvas.drawRect(peakRect, paint);
        }
    }

    public int[] getSamples() {
        return samples;
    }

    /**
     * Before layout the width is 0, so both arrays come back null here and are built later by
     * onSizeChanged.
     */
    public void setSamples(int[] samples) {
        this.samples = samples;
        refreshWaveforms();
    }

    public int getChannels() {
        return channels;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    private void refreshWaveforms() {
        waveform = buildWaveform(1f);
        maxZoomWaveform = buildWaveform(getMaxZoom());
    }

    /**
     * Gives how many samples fall on each slot at zoom 1, floored and held between 1 and 7. Width
     * 300 with pitch 6 gives 50 slots; 200 samples give 4, 1000 give 7 and 60 give 1. It reads
     * samples.length, so samples must be set.
     */
    public float getMaxZoom() {
        float peakDifference = ((float) getMeasuredWidth() / (peakWidth + spaceWidth));
        float maxZoom = samples.length / peakDifference;
        maxZoom = maxZoom >= 7 ? 7 : Math.max(1f, (float) Math.floor(maxZoom));
        return maxZoom;
    }

    // Averages the samples into one value per peak slot and scales them so the largest is 127.
    private byte[] buildWaveform(float zoom) {
        byte[] waveform = null;
        if (viewWidth <= 0 || viewHeight <= 0 || samples == null) return waveform;

        // zoomMod is the number of peak slots: view width times zoom divided by the slot pitch.
        // For example, width 300, peak 4 and space 2 at zoom 1 give 50 slots, and 1000 samples
        // then give a partSize of 20 (rounded up, so 1010 samples give 21 and the rows fit).
        int zoomMod = (int) ((getMeasuredWidth() * zoom) / (peakWidth + spaceWidth));
        int partSize = Math.max(1, (samples.length + zoomMod - 1) / zoomMod);

        int[][] array = new int[zoomMod][partSize];

        // j is the column in the current row and k the current row; k starts at -1 so that sample
        // 0 opens row 0.
        int j = 0, k = -1;

        for (int i = 0; i < samples.length; i++) {

            // A new row starts each time i reaches a multiple of partSize. With partSize rounded
            // up, every row falls within the zoomMod rows.
            if (i % partSize == 0) {
                j = 0;
                k++;
            }

            try {
                array[k][j++] = samples[i];
            } catch (ArrayIndexOutOfBoundsException e) {
			/* ignored */
            }
        }
        // Only rows that received samples get a value, so medArray can be shorter than zoomMod:
        // 1010 samples with partSize 21 fill 49 rows out of 50.
        int[] medArray = new int[k + 1];
        for (int i = 0; i <= k; i++) {
            int a = 0;
            for (int l = 0; l < partSize; l++) {
                try {
                    a += array[i][l];
                } catch (ArrayIndexOutOfBoundsException e) {
				/* ignored */
                }
            }
            // Each row's sum is divided by partSize even when the row holds fewer samples; in that
            // example the last row holds 2.
            medArray[i] = a / partSize;
        }

        int max = Integer.MIN_VALUE;
        for (int num : medArray) {
            if (num > max) max = num;
        }

        waveform = new byte[medArray.length];
        for (int i = 0; i < medArray.length; i++) {
            // Scales every average against the largest, which maps to 127; with max 500, an
            // average of 250 gives 63.5, truncated to 63.
            float norm = (float) (medArray[i] * 127) / max;
            waveform[i] = (byte) norm;

        }
        return waveform;
    }
}
