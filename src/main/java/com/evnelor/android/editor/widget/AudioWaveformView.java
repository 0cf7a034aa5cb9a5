/*
 * Draws an audio file as a waveform bar chart inside a single WaveformView child. loadFile decodes
 * the file into a SoundFile on a background thread while a progress dialog shows. It then posts
 * the channels and sample maxima to the child on the UI thread. updateWidth turns the sample count
 * into contentWidth, which onMeasure reports unzoomed and onLayout multiplies by zoom. The view
 * ignores touches itself, leaving gestures to the parent.
 */
package com.evnelor.android.editor.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.evnelor.android.editor.soundfile.SoundFile;
import com.google.android.material.R;

import java.io.IOException;


public class AudioWaveformView extends AbstractTimeline {

    /**
     * Pixel width of one bar and the gap after it; their sum is the horizontal space per sample
     * value in updateWidth.
     */
    public final int barWidth;
    public final int barGap;

    /**
     * Scales contentWidth only in onLayout; zoomToMax sets it to the waveform's maximum zoom and
     * resetZoom sets it back to 1.
     */
    public float zoom = 1.0f;

    public final Rect bounds = new Rect();

    public final WaveformView waveform;

    /**
     * volatile because the loading thread reads it through isLoading while the UI thread sets it.
     */
    public volatile boolean loading;

    public AudioWaveformView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        barWidth = (int) getResources().getDimension(com.evnelor.android.R.dimen.bar_width);
        barGap = (int) getResources().getDimension(com.evnelor.android.R.dimen.bar_gap);

        waveform = new WaveformView(context, attrs);
        addView(waveform);
    }

    @Override
    public void loadFile(final String file) {
        // The flag is set before the thread starts, so the check after decoding passes unless
        // something clears it first.
        loading = true;

        final ProgressDialog dialog = new ProgressDialog(getContext(), R.style.Theme_AppCompat_Dialog_MinWidth);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.show();

        Thread loadThread = new Thread(() -> {
            try {
                // Decoding runs off the UI thread. WaveformProgressListener receives both this
                // view and the dialog, so it can report decoding progress.
                SoundFile soundFile = SoundFile.open(file, new WaveformProgressListener(AudioWaveformView.this, dialog));

                if (isLoading(AudioWaveformView.this)) {
                    // Views may only be touched on the UI thread, so width and samples are applied
                    // through post; the dialog closes only after the new samples are set.
                    post(() -> {
                        updateWidth(soundFile);

                        waveform.setChannels(soundFile.getChannels());
                        waveform.setSamples(soundFile.getMaxValues());
                        waveform.invalidate();

                        dialog.dismiss();
                    });
                }

            } catch (IOException | SoundFile.InvalidInputException e) {
                // On a decode failure the waveform keeps its previous samples and only the dialog
                // is closed, again on the UI thread.
                e.printStackTrace();
                post(dialog::dismiss);
            }
        }, "creating_waveform");

        loadThread.start();
    }

    public static boolean isLoading(AudioWaveformView view) {
        return view.loading;
    }

    @Override
    public void setSoundFileInternal(final SoundFile soundFile) {
        // Width must be recomputed before the samples are set, because the number of sample values
        // decides contentWidth.
        updateWidth(soundFile);

        waveform.setChannels(soundFile.getChannels());
        waveform.setSamples(soundFile.getMaxValues());
        waveform.invalidate();
    }

    @Override
    public void zoomToMax() {
        // requestLayout makes onLayout re-size the waveform to contentWidth times the new zoom.
        zoom = getMaximalZoom();
        waveform.enableZoom();
        requestLayout();
    }

    @Override
    public void resetZoom() {
        zoom = 1.0f;
        waveform.disableZoom();
        requestLayout();
    }

    @Override
    public void setMaximalSegmentLength(long maxSegmentLength) {
        // Shares the duration field, so the maximal segment length and the duration are always the
        // same value here.
        duration = maxSegmentLength;
    }

    @Override
    public long getMaximalSegmentLength() {
        return duration;
    }

    @Override
    public float getMaximalZoom() {
        return waveform.getMaxZoom();
    }

    @Override
    public void setDurationInternal(long duration) {
        this.duration = duration;
    }

    @Override
    public void setupViews(Context context, AttributeSet attrs, int defStyleAttr) {
        // noop
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false keeps touches away from the waveform child and leaves them unconsumed.
        return false;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The child is laid out at the zoomed width, which can be wider than the width onMeasure
        // reports for this view.
        bounds.set(0, 0, (int) (contentWidth * zoom), b - t);

        waveform.measure(
                MeasureSpec.makeMeasureSpec(bounds.width(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(bounds.height(), MeasureSpec.EXACTLY)
        );

        waveform.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(waveform, MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        int width = contentWidth;
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public void setFirstFrameInternal(Bitmap bitmap) {
        // noop
    }

    public final void updateWidth(final SoundFile soundFile) {
        // Example: screenWidth 1080, zoom 1, bars 4 plus gap 2 give 1080 / 6 = 180 bars. A file
        // with 100 sample values gives contentWidth 600; one with 500 gives contentWidth 1080, so
        // each value then takes less than a bar's space.
        int visibleBars = (int) (screenWidth * zoom / (barWidth + barGap));
        int fullBarsCount = soundFile.getMaxValues().length;

        if (visibleBars > fullBarsCount) {
            contentWidth = fullBarsCount * (barWidth + barGap);
        } else {
            contentWidth = screenWidth;
        }
    }
}
