/*
 * Callback for upload progress that receives the bytes written so far and the total content
 * length.
 */
package com.evnelor.core.background;

public interface ProgressListener {
    void onProgress(long totalBytesWritten, long totalContentLength);
}
