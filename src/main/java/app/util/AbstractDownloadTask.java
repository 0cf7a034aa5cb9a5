/*
 * Shared state and main-thread reporting for download tasks. A subclass's run() fills totalBytes,
 * bytesDone, error and finished, while a ProgressPoller thread and the post methods send
 * TaskMessages to one static handler on the main looper, which calls the listener and any RxRelay
 * callbacks there. Message codes are 0 start, 1 progress, 2 success, 3 error and 4 cancelled.
 * cancel() only sets a flag that the subclass copy loop checks.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbstractDownloadTask implements DownloadTask {

  /**
   * One handler shared by every task, so all listener calls run on the main thread in the order
   * they were posted.
   */
  public static final MainThreadHandler mainHandler = new MainThreadHandler();

  public DownloadTask.DownloadListener listener;
  /**
   * Checked by the subclass copy loop; setting it does not interrupt a read that is already
   * blocked.
   */
  public final AtomicBoolean cancelRequested = new AtomicBoolean(false);

  /**
   * volatile so the poller thread sees when run() has ended and stops.
   */
  public volatile boolean finished;

  public Exception error;

  public long totalBytes;
  public long bytesDone;

  public String destinationPath;
  public String id;

  public com.jakewharton.rxrelay2.Relay progressCallback;
  public com.jakewharton.rxrelay2.Relay errorCallback;

  public static MainThreadHandler getHandler() {
    return mainHandler;
  }

  public static com.jakewharton.rxrelay2.Relay getProgressCallback(AbstractDownloadTask task) {
    return task.progressCallback;
  }

  public static com.jakewharton.rxrelay2.Relay getErrorCallback(AbstractDownloadTask task) {
    return task.errorCallback;
  }

  public static void detachListener(AbstractDownloadTask task) {
    task.clearListener();
  }

  @Override
  public void setListener(final DownloadTask.DownloadListener listener) {
    this.listener = listener;
  }

  @Override
  public void cancel() {
    cancelRequested.set(true);
  }

  public final void clearListener() {
    this.listener = null;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    AbstractDownloadTask that = (AbstractDownloadTask) o;
    // Tasks count as equal when they write to the same destination path; a null destinationPath
    // makes this throw.
    return destinationPath.equals(that.destinationPath);
  }

  @Override
  public int hashCode() {
    return destinationPath.hashCode();
  }

  /**
   * Percent as a float: 512 of 2048 bytes gives 25.0; with totalBytes 0 the float division yields
   * NaN or Infinity rather than throwing.
   */
  public float getProgress() {
    return (bytesDone / (float) totalBytes) * 100;
  }

  public void postStart() {
    mainHandler.obtainMessage(0, new TaskMessage(this)).sendToTarget();
  }

  public void postSuccess() {
    mainHandler.obtainMessage(2, new TaskMessage(this)).sendToTarget();
  }

  public void postError() {
    mainHandler.obtainMessage(3, new TaskMessage(this)).sendToTarget();
  }

  public void postCancelled() {
    mainHandler.obtainMessage(4, new TaskMessage(this)).sendToTarget();
  }

  public void setProgressCallback(com.jakewharton.rxrelay2.Relay callback) {
    this.progressCallback = callback;
  }

  public void setErrorCallback(com.jakewharton.rxrelay2.Relay callback) {
    this.errorCallback = callback;
  }

  public static class MainThreadHandler extends Handler {

    public MainThreadHandler() {
      super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
      // A call on a null listener throws NullPointerException, which is caught below so the
      // message is simply dropped.
      try {
        final TaskMessage pair = (TaskMessage) msg.obj;

        switch (msg.what) {
          case 0:
            pair.task.listener.onStart(pair.task.id);
            // falls through to report the initial progress
          case 1:
            pair.task.listener.onProgress(pair.task.getProgress());

            com.jakewharton.rxrelay2.Relay progressCallback = getProgressCallback(pair.task);
            if (progressCallback != null) progressCallback.accept(pair.task.getProgress());
            break;
          case 2:
            pair.task.listener.onSuccess(pair.task.destinationPath, pair.task.id);
            // The listener is cleared after success, so progress messages still queued for this
            // task then hit the catch below.
            AbstractDownloadTask.detachListener(pair.task);
            break;
          case 3:
            pair.task.listener.onError(pair.task.error);
            com.jakewharton.rxrelay2.Relay errorCallback = getErrorCallback(pair.task);
            // The error relay receives the same exception as the listener.
            if (errorCallback != null) errorCallback.accept(pair.task.error);
            break;
          case 4:
            pair.task.listener.onCancelled();
            break;
        }

      } catch (NullPointerException e) {
        // do not update UI, task can be killed
      }
    }
  }

  public static class TaskMessage {
    public final AbstractDownloadTask task;

    public TaskMessage(final AbstractDownloadTask task) {
      this.task = task;
    }
  }

  /**
   * Inner class reading the owning task's fields: it posts a progress message every 50 ms until
   * finished, and returns at once when no listener is set.
   */
  public class ProgressPoller extends Thread {

    @Override
    public void run() {
      while (!finished) {

        if (listener != null)
          AbstractDownloadTask.getHandler().obtainMessage(1, new TaskMessage(AbstractDownloadTask.this)).sendToTarget();
        else
          return;

        try {
          Thread.sleep(50L); // FPS 20
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }
  }
}
