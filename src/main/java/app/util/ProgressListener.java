/*
 * Callback that reports progress as p out of max.
 */
package app.util;

public interface ProgressListener {
    void onProgress(int p, int max);
}
