/*
 * Shows one segment tile: a centre-cropped thumbnail under a read-only seek bar for playback
 * position, a bold duration label in the bottom-end corner and a progress bar on top.
 * setPlaybackProgress and setProgress each show their bar only while the value lies strictly
 * inside its range. setPreviewUrl fetches a thumbnail on a background thread, crops it to the
 * screen width and sets it on the main thread. During layout the label is hidden whenever the tile
 * is narrower than minLabelWidth.
 */
package com.evnelor.android.editor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import app.resources2.AppExtensionsKtKt;
import app.util.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class SegmentView extends FrameLayout {
    /**
     * Width in pixels below which onLayout hides the duration label.
     */
    public final int minLabelWidth = getResources().getDimensionPixelSize(2131165606);

    public SegmentView(Context context) {
        // The Context-only and three-argument constructors run identical setup; a change to one
        // must be copied to the other.
        super(context);
        int seekbarHeight = (int) this.getContext().getResources()
                .getDimension(2131165324);
        this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // -1 is MATCH_PARENT and gravity 17 is CENTER, so the image and the progress bar each
        // cover the whole tile.
        LayoutParams imageLP = new LayoutParams(-1, -1, 17);
        this.imageView.setLayoutParams(imageLP);
        this.progressBar.setIndeterminate(false);
        this.progressBar.setProgressDrawable(ContextCompat
                .getDrawable(this.progressBar.getContext(), 2131231187));
        LayoutParams progressLP = new LayoutParams(-1, -1, 17);
        this.progressBar.setLayoutParams(progressLP);
        // Disabled, unfocusable and unclickable, the seek bar only displays position; its max
        // starts at duration, which is 0 until setDuration is called.
        this.seekBar.setEnabled(false);
        this.seekBar.setThumb(ContextCompat
                .getDrawable(this.seekBar.getContext(), 2131231188));
        this.seekBar.setMax(this.duration);
        LayoutParams seekLP = new LayoutParams(-1, seekbarHeight, 17);
        this.seekBar.setLayoutParams(seekLP);
        this.seekBar.setFocusable(false);
        this.seekBar.setClickable(false);
        int labelMargin = (int) this.getContext().getResources()
                .getDimension(2131165607);
        this.durationText.setBackgroundResource(2131231201);
        this.durationText.setTextSize(12.0F);
        this.durationText.setMaxLines(1);
        this.durationText.setTextColor(-1);
        // -2 is WRAP_CONTENT, and gravity 8388693 is END | BOTTOM, which pins the label to the
        // bottom-end corner with equal margins and padding.
        LayoutParams durationLP = new LayoutParams(-2, -2);
        durationLP.gravity = 8388693;
        durationLP.setMargins(labelMargin, labelMargin, labelMargin, labelMargin);
        this.durationText.setPadding(labelMargin, labelMargin, labelMargin, labelMargin);
        this.durationText.setTypeface(null, Typeface.BOLD);
        this.durationText.setLayoutParams(durationLP);
        // After these adds and the bringToFront calls, the stacking from the bottom is image, seek
        // bar, label, progress bar, so the progress bar covers everything.
        this.addView(this.imageView);
        this.addView(this.progressBar);
        this.addView(this.durationText);
        this.addView(this.seekBar);
        this.seekBar.bringToFront();
        this.durationText.bringToFront();
        this.progressBar.bringToFront();
        this.setBackgroundColor(ContextCompat.getColor(this.getContext(), 2131099826));
        this.setForeground(ContextCompat.getDrawable(this.getContext(), 2131231221));
    }

    public final int getDuration() {
        return this.duration;
    }

    private String getDurationString() {
        return AppExtensionsKtKt.formatDuration(this.duration);
    }

    public final void setDuration(int value) {
        this.duration = value;
        this.durationText.setText(this.getDurationString());
        // The seek bar max follows the duration so that setPlaybackProgress values share its
        // units; requestLayout reruns onLayout's label width check.
        this.seekBar.setMax(value);
        this.requestLayout();
    }

    public final void setPlaybackProgress(int value) {
        this.seekBar.setProgress(value);
        boolean initialFrame = value == 0;
        // With duration 3000, a value of 1500 shows the bar, while 0, 3000 or more hide it.
        boolean finalFrame = value >= this.duration;
        if (!initialFrame && !finalFrame) {
            this.seekBar.setVisibility(View.VISIBLE);
        } else {
            this.seekBar.setVisibility(View.GONE);
        }
    }

    public final void setRoundCorners(int backgroundId) {
        this.setForeground(ContextCompat.getDrawable(this.getContext(), backgroundId));
    }

    public final void setProgress(int value) {
        // The value is a percentage drawn inverted, so 30 sets the bar to 70; the bar is hidden at
        // 0 and at 100 or more.
        this.progressBar.setProgress(100 - value);
        boolean initialFrame = value == 0;
        boolean finalFrame = value >= 100;
        if (!initialFrame && !finalFrame) {
            this.progressBar.setVisibility(View.VISIBLE);
        } else {
            this.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (this.getMeasuredWidth() < this.minLabelWidth) {
            this.durationText.setVisibility(View.GONE);
        } else {
            this.durationText.setVisibility(View.VISIBLE);
        }
    }

    public final void setPreviewUrl(String url) {
        // loads the first frame on a background thread
        final class FrameLoader extends Lambda<Bitmap> implements Function0<Bitmap> {
            FrameLoader() {
                super(0);
            }

            @Override
            public final Bitmap invoke() {
                try {
                    // submit().get() blocks the calling thread until Glide finishes, so this must
                    // run off the main thread, which subscribeOn below ensures.
                    RequestBuilder<Bitmap> request = Glide.with(SegmentView.this.getContext()).asBitmap();
                    request.load(url);
                    return request.submit().get();
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            // rethrows checked exceptions unchanged
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // T is inferred as RuntimeException at the call site, so the cast is unchecked and
                // the original Throwable escapes as is; no return value is ever produced.
                throw (T) thrown;
            }
        }
        // crops the frame to at most the screen width
        final class FrameCropper extends Lambda<Bitmap> implements Function1<Bitmap, Bitmap> {
            FrameCropper() {
                super(1);
            }

            @Override
            public final Bitmap invoke(Bitmap it) {
                Context context = SegmentView.this.getContext();
                // Keeps the left part at full height, with the width capped at the screen width;
                // e.g. a 2000x500 frame on a 1080-wide screen becomes 1080x500.
                return Bitmap.createBitmap(it, 0, 0, Math
                        .min(AppUtils.getScreenWidth(context.getApplicationContext()),
                                it.getWidth()), it.getHeight());
            }
        }
        FrameLoader loader = new FrameLoader();
        FrameCropper cropper = new FrameCropper();
        // Schedulers.single() runs these loads on one shared background thread, so they queue
        // behind each other; results arrive on the main thread for the view update, and any load
        // or crop failure goes to ErrorIgnoringConsumer, leaving the previous image in place.
        Observable.fromCallable(loader::invoke).map(cropper::invoke)
                .subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public final void accept(Bitmap cropped) {
                        SegmentView.this.imageView.setImageBitmap(cropped);
                    }
                }, ErrorIgnoringConsumer.INSTANCE);
    }

    /**
     * Same setup as the Context-only constructor; there is no two-argument constructor, which XML
     * inflation calls, so the view cannot be inflated from a layout file.
     */
    public SegmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int seekbarHeight = (int) this.getContext().getResources()
                .getDimension(2131165324);
        this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams imageLP = new LayoutParams(-1, -1, 17);
        this.imageView.setLayoutParams(imageLP);
        this.progressBar.setIndeterminate(false);
        this.progressBar.setProgressDrawable(ContextCompat
                .getDrawable(this.progressBar.getContext(), 2131231187));
        LayoutParams progressLP = new LayoutParams(-1, -1, 17);
        this.progressBar.setLayoutParams(progressLP);
        this.seekBar.setEnabled(false);
        this.seekBar.setThumb(ContextCompat
                .getDrawable(this.seekBar.getContext(), 2131231188));
        this.seekBar.setMax(this.duration);
        LayoutParams seekLP = new LayoutParams(-1, seekbarHeight, 17);
        this.seekBar.setLayoutParams(seekLP);
        this.seekBar.setFocusable(false);
        this.seekBar.setClickable(false);
        int labelMargin = (int) this.getContext().getResources()
                .getDimension(2131165607);
        this.durationText.setBackgroundResource(2131231201);
        this.durationText.setTextSize(12.0F);
        this.durationText.setMaxLines(1);
        this.durationText.setTextColor(-1);
        LayoutParams durationLP = new LayoutParams(-2, -2);
        durationLP.gravity = 8388693;
        durationLP.setMargins(labelMargin, labelMargin, labelMargin, labelMargin);
        this.durationText.setPadding(labelMargin, labelMargin, labelMargin, labelMargin);
        this.durationText.setTypeface(null, Typeface.BOLD);
        this.durationText.setLayoutParams(durationLP);
        this.addView(this.imageView);
        this.addView(this.progressBar);
        this.addView(this.durationText);
        this.addView(this.seekBar);
        this.seekBar.bringToFront();
        this.durationText.bringToFront();
        this.progressBar.bringToFront();
        this.setBackgroundColor(ContextCompat.getColor(this.getContext(), 2131099826));
        this.setForeground(ContextCompat.getDrawable(this.getContext(), 2131231221));
    }

    /**
     * Field initializers run after super() and before any constructor body, so these children
     * already exist when the constructors configure them, even though they are declared last.
     */
    public int duration;
    public final ImageView imageView = new ImageView(getContext());
    /**
     * The third argument is a style attribute id, passed as defStyleAttr.
     */
    public final ProgressBar progressBar = new ProgressBar(getContext(), null, 2131886477);
    public final SeekBar seekBar = new SeekBar(getContext(), null, 2131886455);
    public final TextView durationText = new TextView(getContext());

}
