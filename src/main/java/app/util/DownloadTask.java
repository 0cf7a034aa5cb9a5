/*
 * Runnable download that reports start, progress, success, error and cancellation to one listener
 * set through setListener.
 */
package app.util;

public interface DownloadTask extends Runnable {

  void setListener(DownloadListener listener);

  void cancel();

  interface DownloadListener {
    void onStart(String id);
    void onProgress(float progress);
    void onSuccess(String destinationPath, String id);
    void onError(Exception e);
    void onCancelled();
  }
}
