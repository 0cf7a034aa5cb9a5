/*
 * Shows upload progress in a dialog: a determinate bar under an uploading title while progress is
 * below 100, then an indeterminate bar under a processing title at 100. setProgress stores a
 * clamped value from any thread and posts checkDialogState to the main thread, which alone touches
 * the views.
 */
package com.evnelor.android.background;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnelor.android.R;

import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

public class UploadAvatarDialog extends Dialog {
    private ProgressBar progressBar;
    private TextView titleUploading;
    private TextView titleProcessing;
    private int progress = 0;

    public UploadAvatarDialog(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        progress = 0;

        // The window feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.drawable.rounded_corner_background);
        setContentView(R.layout.upload_avatar_dialog_layout);
        setCancelable(true);

        progressBar = (ProgressBar) findViewById(R.id.upload_progress_bar);
        // This drawable shows only once the bar is switched to indeterminate, which happens at
        // 100.
        progressBar.setIndeterminateDrawable(
                new SmoothProgressDrawable.Builder(context).
                        color(context.getResources().getColor(R.color.blue2)).
                        interpolator(new AccelerateInterpolator()).build());

        titleUploading = (TextView) findViewById(R.id.title_uploading);
        titleProcessing = (TextView) findViewById(R.id.title_processing);

        // progress is 0 here, so the dialog opens in its uploading state.
        checkDialogState();
    }

    /**
     * Values are clamped to 0..100: -5 is stored as 0, 150 as 100, 42 as 42.
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            this.progress = 0;
        }
        if (progress > 100) {
            this.progress = 100;
        }
        if (progress >= 0 && progress <= 100) {
            this.progress = progress;
        }

        // Posting through a main-looper handler lets background threads call this; the view
        // changes happen later on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                checkDialogState();
            }
        });
    }

    private void checkDialogState() {
        if (progress >= 0 && progress < 100) {
            titleUploading.setVisibility(View.VISIBLE);
            titleProcessing.setVisibility(View.INVISIBLE);
            progressBar.setProgress(progress);
            progressBar.setIndeterminate(false);
        } else if (progress == 100) {
            titleUploading.setVisibility(View.INVISIBLE);
            titleProcessing.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
        }
    }
}
