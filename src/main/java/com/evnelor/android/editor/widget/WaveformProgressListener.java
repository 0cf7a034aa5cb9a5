package com.evnelor.android.editor.widget;

import android.app.ProgressDialog;

import com.evnelor.android.editor.soundfile.SoundFile;

/**
 * Shows the decoding progress of an AudioWaveformView in its dialog, posting only when the percent
 * grows by more than one point, and keeps decoding while the view is still loading.
 */
public final class WaveformProgressListener implements SoundFile.ProgressListener {

    private final AudioWaveformView view;
    private final ProgressDialog dialog;
    private int lastPercent = 0;

    public WaveformProgressListener(AudioWaveformView view, ProgressDialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public boolean reportProgress(double frac) {
        double percent = frac * 100;
        if (percent > lastPercent + 1) {
            lastPercent = (int) percent;
            final int progress = lastPercent;
            view.post(() -> dialog.setProgress(progress));
        }
        return AudioWaveformView.isLoading(view);
    }
}
