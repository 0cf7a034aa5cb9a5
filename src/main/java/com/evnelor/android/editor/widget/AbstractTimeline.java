/*
 * Wraps a media timeline view that turns a file path into a duration and a content width for other
 * views to scale against. Every constructor ends in init, which records the screen width and then
 * calls the subclass's setupViews. loadSource reads the media duration with MediaMetadataRetriever
 * and only then passes the path to loadFile. The public setters store shared state such as
 * duration, then hand off to the matching abstract *Internal hook.
 */
package com.evnelor.android.editor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.evnelor.android.editor.soundfile.SoundFile;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.util.AppUtils;

abstract public class AbstractTimeline extends ViewGroup implements TimelineContract {

    /**
     * Filled in by init before setupViews runs, so subclass setup code can already read it.
     */
    public int screenWidth;
    public long duration;
    /**
     * Width of the drawn content in pixels, set by subclasses; CutterView divides it by duration
     * to get pixels per millisecond for audio.
     */
    public int contentWidth;
    public MediaMetadataRetriever mmr;

    public AbstractTimeline(Context context) {
        this(context, null);
    }

    public void loadSource(String path) {
        // A null or empty path does nothing. Long.parseLong throws NumberFormatException, a
        // subclass of IllegalArgumentException, so missing duration metadata is logged by the same
        // catch. In every failure case loadFile is skipped and the previous duration stays.
        if (!TextUtils.isEmpty(path)) {
            try {
                mmr = new MediaMetadataRetriever();
                mmr.setDataSource(path);
                duration = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                loadFile(path);
            } catch (IllegalArgumentException ex) {
                FirebaseCrashlytics.getInstance().log("AbstractTimeline.loadSource(), exception path: " + path);
            }
        }
    }

    /**
     * Runs from the superclass constructor, before any subclass field initializers or constructor
     * body, so setupViews must not rely on fields the subclass sets itself.
     */
    public final void init(Context context, AttributeSet attrs, int defStyleAttr) {
        screenWidth = AppUtils.getScreenWidth(getContext());
        setupViews(context, attrs, defStyleAttr);
    }

    public abstract void setupViews(Context context, AttributeSet attrs, int defStyleAttr);

    /**
     * Override this in subclasses to handle loading of files
     */
    public abstract void loadFile(String file);

    public void setDuration(long duration) {
        this.duration = duration;
        setDurationInternal(duration);
    }

    public abstract void setDurationInternal(long duration);

    public void setFirstFrame(Bitmap bitmap) {
        setFirstFrameInternal(bitmap);
    }

    public abstract void setFirstFrameInternal(Bitmap bitmap);

    public AbstractTimeline(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractTimeline(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Stores the duration directly, without passing it through setDurationInternal.
     */
    public void setSoundFile(SoundFile soundFile, long duration) {
        this.duration = duration;
        setSoundFileInternal(soundFile);
    }

    public abstract void setSoundFileInternal(SoundFile soundFile);

    public abstract void zoomToMax();

    public abstract void resetZoom();

    public abstract void setMaximalSegmentLength(long maxSegmentLength);

    public abstract long getMaximalSegmentLength();

    public abstract float getMaximalZoom();
}
