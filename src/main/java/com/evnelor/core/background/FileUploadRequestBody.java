/*
 * An OkHttp request body that streams a file in 4096-byte chunks while a separate thread reports
 * progress. writeTo adds each chunk's size to a volatile counter. reportProgressLoop polls the
 * counter every 50 ms and passes it, with the length read at construction, to the listener until
 * finished is set.
 */
package com.evnelor.core.background;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class FileUploadRequestBody extends RequestBody {
    public final File file;
    public final ProgressListener progressListener;
    public volatile boolean finished = false;
    public volatile long bytesWritten = 0;
    /**
     * Read once at construction; contentLength reads the file's length again on each call.
     */
    public final long fileLength;
    public final MediaType mediaType;

    public FileUploadRequestBody(MediaType mediaType, File file, ProgressListener progressListener) {

        this.mediaType = mediaType;
        this.file = file;
        this.progressListener = progressListener;
        this.fileLength = file.length();
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    public final void reportProgressLoop() {
        // The thread starts after the stream opens, so a very fast write may finish before any
        // progress is reported.
        while (!finished) {
            if (progressListener != null) {
                progressListener.onProgress(bytesWritten, fileLength);
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        byte[] buffer = new byte[4096];
        FileInputStream fis = new FileInputStream(file);
        // start progress report cycle
        new Thread(() -> FileUploadRequestBody.this.reportProgressLoop(), "file upload").start();
        try {
            int read;
            while ((read = fis.read(buffer)) != -1) {
                // Only the writing thread updates the counter, and volatile lets the progress
                // thread see the latest value.
                bytesWritten += read;
                sink.write(buffer, 0, read);
            }
        } finally {
            // Set in finally, so the progress thread also stops when reading or writing throws.
            finished = true;
            fis.close();
        }
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }
}
