/*
 * Shows an audio waveform inside one WaveformView child. The samples come either from a SoundFile
 * handed in directly or from decoding the source path on a new background thread. While decoding,
 * a horizontal progress dialog is shown; the decode thread reaches the dialog and the waveform
 * only through post, so the UI changes run on the view's thread. The volatile loading flag is what
 * the progress callback returns to SoundFile, and it also decides whether a finished decode is
 * applied. Zoom is either 1 or the child's maximal zoom, and onLayout applies it by widening the
 * child.
 */
package com.evnelor.editor;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.evnelor.android.editor.soundfile.SoundFile;

import java.io.IOException;

import androidx.appcompat.R;

public class AudioWaveformView extends AbstractTimeline {

  public AudioWaveformView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // waveform is assigned only after super returns, so it is still null while initTimeline runs
    // during the super constructor.
    waveform = new WaveformView(context, attrs);
    addView(waveform);
  }

  @Override
  protected void initTimeline(Context context, AttributeSet attrs, int defStyleAttr) {
    // empty stub
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Returning false without calling super means neither this view nor the waveform child handles
    // any touch. The event falls back to the parent, which lets CutterView's own drag listener see
    // it.
    return false;
  }

  @Override
  protected void setDurationInternal(long duration) {
    this.duration = duration;
  }

  @Override
  protected void setSoundFileInternal(SoundFile soundFile) {
    // zoomedWidth is reset to the unzoomed screen width, which CutterView uses as the full
    // timeline width when it computes its offsets.
    zoomedWidth = viewWidth;
    waveform.setChannels(soundFile.getChannels());
    waveform.setSamples(soundFile.getMaxValues());
    waveform.invalidate();
  }

  @Override
  protected void setFirstFrameInternal(Bitmap bitmap) {
    // Unavailable for waveform
  }

  private volatile boolean loading;

  @Override
  protected void loadSourceInternal(String sourcePath) {
    loading = true;
    zoomedWidth = viewWidth;
    // The dialog is created and shown on the calling thread. The decode thread only reaches it
    // through post.
    final ProgressDialog createDialog = new ProgressDialog(getContext(), R.style.Theme_AppCompat_Dialog_MinWidth);
    createDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    createDialog.show();
    new Thread(() -> decodeFile(sourcePath, createDialog)).start();
  }

  private void decodeFile(String sourcePath, ProgressDialog createDialog) {
    try {
      // Load the sound file in a background thread
      final SoundFile soundFile = SoundFile.open(sourcePath, new SoundFile.ProgressListener() {
        private int lastPercent = 0;

        @Override
        public boolean reportProgress(double fractionComplete) {
          double percentComplete = fractionComplete * 100;
          // The dialog updates only when progress passes the last reported whole percent by more
          // than one point. For example, with lastPercent 10, a value of 11.5 is skipped and 12.3
          // sets lastPercent to 12. The posted runnable reads lastPercent when it runs, so it
          // shows the latest value.
          if (percentComplete > lastPercent + 1) {
            lastPercent = (int) percentComplete;
            post(() -> updateDialog(createDialog));
          }
          // The flag is handed back to SoundFile on every progress report.
          return loading;
        }

        private void updateDialog(final ProgressDialog createDialog) {
          createDialog.setProgress(lastPercent);
        }
      });
      // The decoded samples are applied only if loading is still true once decoding has returned.
      if (loading) {
        post(() -> applyWaveform(soundFile, createDialog));
      }
    } catch (final IOException e) {
      e.printStackTrace();
      // If the file cannot be read or decoded, the dialog is dismissed and the waveform keeps its
      // current samples.
      post(createDialog::dismiss);
    } catch (final SoundFile.InvalidInputException e) {
      e.printStackTrace();
      post(createDialog::dismiss);
    }
  }

  private void applyWaveform(SoundFile soundFile, ProgressDialog createDialog) {
    waveform.setChannels(soundFile.getChannels());
    waveform.setSamples(soundFile.getMaxValues());
    waveform.invalidate();
    createDialog.dismiss();
  }

  @Override
  public void setMaximalSegmentLength(long maxSegmentLength) {
    // The maximal segment length is stored in duration. getMaximalSegmentLength therefore returns
    // whichever of setDuration, setSoundFile, loadSource or this method wrote it last.
    this.duration = maxSegmentLength;
  }

  @Override
  protected long getMaximalSegmentLength() {
    return duration;
  }

  @Override
  protected float getMaximalZoom() {
    return waveform.getMaxZoom();
  }

  @Override
  public void zoomOut() {
    zoom = 1f;
    // The zoom field is read only in onLayout; requestLayout re-runs that layout with the new
    // width.
    waveform.disableMaxZoom();
    requestLayout();
  }

  @Override
  public void zoomIn() {
    zoom = getMaximalZoom();
    waveform.enableMaxZoom();
    requestLayout();
  }

  private final WaveformView waveform;
  private final Rect contentRect = new Rect();
  private float zoom = 1f;

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // The child's width is viewWidth times zoom, and its height fills this view. For example, a
    // 1080 px screen at zoom 3 lays the waveform out 3240 px wide.
    contentRect.set(0, 0, (int) (viewWidth * zoom), b - t);
    waveform.measure(
            MeasureSpec.makeMeasureSpec(contentRect.width(), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(contentRect.height(), MeasureSpec.EXACTLY)
    );
    waveform.layout(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom);
  }
}
