/*
 * Base view group for a media timeline, shared by the waveform and the cutter. Each public setter
 * stores the shared state (duration, sound file, source path) and then passes control to an
 * abstract ...Internal hook that the subclass fills in. Construction records the screen width in
 * viewWidth before it calls initTimeline, so subclass setup can already read it. loadSource opens
 * the file with MediaMetadataRetriever to read its duration before it hands the path on.
 * zoomedWidth is never set here; each subclass sets it.
 */
package com.evnelor.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.evnelor.android.editor.soundfile.SoundFile;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.util.AppUtils;

public abstract class AbstractTimeline extends ViewGroup {

  protected String sourcePath;
  protected MediaMetadataRetriever retriever;

  protected int viewWidth;
  protected int zoomedWidth;

  protected long duration;
  protected SoundFile soundFile;

  public AbstractTimeline(Context context) {
    this(context, null);
  }

  public AbstractTimeline(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AbstractTimeline(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs, defStyleAttr);
  }

  private void init(Context context, AttributeSet attrs, int defStyleAttr) {
    // viewWidth is set before initTimeline runs. At this point a subclass's own constructor body
    // and field initializers have not run yet, so any subclass field assigned there is still at
    // its default value inside initTimeline.
    viewWidth = AppUtils.getScreenWidth(getContext());
    initTimeline(context, attrs, defStyleAttr);
  }

  protected abstract void initTimeline(Context context, AttributeSet attrs, int defStyleAttr);

  public void setSoundFile(SoundFile soundFile, long duration) {
    // Both values are stored before the hook runs, so the subclass already sees the new duration
    // and soundFile when setSoundFileInternal is called.
    this.duration = duration;
    this.soundFile = soundFile;
    setSoundFileInternal(soundFile);
  }

  protected abstract void setSoundFileInternal(SoundFile soundFile);

  public void loadSource(String sourcePath) {
    // A null or empty path returns at once, and sourcePath, retriever and duration keep their old
    // values.
    if (TextUtils.isEmpty(sourcePath)) {
      return;
    }
    this.sourcePath = sourcePath;
    try {
      this.retriever = new MediaMetadataRetriever();
      retriever.setDataSource(this.sourcePath);
      // The metadata duration is a decimal string in milliseconds. If it is missing or not
      // numeric, Long.parseLong throws NumberFormatException, which is an
      // IllegalArgumentException, so it also lands in the catch below.
      duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
      loadSourceInternal(sourcePath);
    } catch (IllegalArgumentException e) {
      // On failure only the path is logged to Crashlytics, and loadSourceInternal is skipped.
      // sourcePath is already replaced, while duration keeps its previous value.
      FirebaseCrashlytics.getInstance().log("AbstractTimeline.loadSource(), exception path: " + sourcePath);
    }
  }

  protected abstract void loadSourceInternal(String sourcePath);

  public void setDuration(long duration) {
    this.duration = duration;
    setDurationInternal(duration);
  }

  protected abstract void setDurationInternal(long duration);

  public void setFirstFrame(Bitmap bitmap) {
    setFirstFrameInternal(bitmap);
  }

  protected abstract void setFirstFrameInternal(Bitmap bitmap);

  public abstract void setMaximalSegmentLength(long maxSegmentLength);

  protected abstract long getMaximalSegmentLength();

  protected abstract float getMaximalZoom();

  public abstract void zoomOut();

  public abstract void zoomIn();
}
