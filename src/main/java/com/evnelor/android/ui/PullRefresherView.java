/*
 * Pull-to-refresh indicator whose arrow is either rotated to a given angle or spun continuously.
 * The spin is driven frame by frame through postOnAnimation, with the view itself as the Runnable.
 */
package com.evnelor.android.ui;

import android.content.Context;
import androidx.core.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.evnelor.android.R;

public class PullRefresherView extends FrameLayout implements Runnable {

    private final View arrow;

    private boolean spinning;
    private float fromRotation;
    private long spinningStartTime;

    public PullRefresherView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.refrasher_view, this);

        arrow = findViewById(R.id.refresh_arrow);
    }

    public void startSpinning() {
        // The guard keeps a second call from posting another chain of frames; the spin continues
        // from the arrow's current angle.
        if (!spinning) {
            spinning = true;
            fromRotation = arrow.getRotation();
            spinningStartTime = System.currentTimeMillis();
            ViewCompat.postOnAnimation(this, this);
        }
    }

    public void stopSpinning() {
        // Only clears the flag; the next scheduled run sees it and stops rescheduling.
        spinning = false;
    }

    @Override
    public void run() {
        if (spinning) {
            long now = System.currentTimeMillis();
            // Turns half a degree per elapsed millisecond, so 720 ms after starting the arrow is
            // 360 degrees past fromRotation.
            arrow.setRotation(fromRotation + (now - spinningStartTime) / 2f);
            ViewCompat.postOnAnimation(this, this);
        }
    }

    public void setAngle(float angle) {
        arrow.setRotation(angle);
        arrow.invalidate();
    }
}
