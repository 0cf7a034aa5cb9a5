/*
 * Copies the content behind a content Uri into a local file on the calling thread, reporting
 * through AbstractDownloadTask's main-thread messages. The Builder checks that a Uri and
 * destination are set and keeps the application context. run() recreates the destination file and
 * copies in 1 KB blocks while a ProgressPoller reports progress, then posts one outcome:
 * cancelled, error or success.
 */
package app.util;

import android.content.Context;
import android.net.Uri;

import app.ui.FileKt;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Arrays;

public class ContentUriDownloadTask extends AbstractDownloadTask {

  public Context context;
  public Uri uri;

  @Override
  public boolean equals(final Object object) {
    if (this == object) return true;
    if (object == null || getClass() != object.getClass()) return false;
    if (!super.equals(object)) return false;
    ContentUriDownloadTask task = (ContentUriDownloadTask) object;
    return uri.equals(task.uri)
            && destinationPath.equals(task.destinationPath);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields equals compares, so equal tasks share a hash code.
    return Arrays.hashCode(new Object[] {super.hashCode(), uri, destinationPath});
  }

  @Override
  public void run() {
    InputStream is = null;
    FileOutputStream fos = null;
    BufferedOutputStream bos = null;

    File file = new File(destinationPath);

    try {
      // Deletes any earlier copy and creates parent folders, so the file starts empty.
      file.delete();
      file.getParentFile().mkdirs();
      file.createNewFile();

      fos = new FileOutputStream(file);
      bos = new BufferedOutputStream(fos);

      is = context.getContentResolver().openInputStream(uri);

      // available() counts the bytes readable without blocking, and that count is used as the
      // total for progress.
      totalBytes = is.available();

      postStart();

      byte[] buffer = new byte[1024];
      int read;

      // Started after postStart, so the start message is queued ahead of the first progress
      // message.
      new ProgressPoller().start();

      // Stops at the end of the stream or once cancel() has been called; bytes already written
      // stay in the file.
      while ((read = is.read(buffer)) > 0 && !cancelRequested.get()) {
        bytesDone += read;
        bos.write(buffer, 0, read);
      }

      if (cancelRequested.get()) postCancelled();

    } catch (IOException e) {
      error = e;
      postError();
    } catch (SecurityException | NullPointerException e) {
      // A SecurityException from the provider, or a NullPointerException, for instance when the
      // path has no parent folder, is wrapped so listeners always get an IOException.
      error = new IOException(e);
      postError();
    } finally {
      // Set first so the poller loop ends.
      finished = true;

      FileKt.closeQuietly(bos);
      FileKt.closeQuietly(fos);
      FileKt.closeQuietly(is);
      // Success is posted only when nothing failed and no cancel was requested, after the streams
      // are closed.
      if (error == null && !cancelRequested.get()) postSuccess();
    }
  }

  public static class Builder {
    public Context context;
    public Uri uri;
    public String destination;
    public String id;

    public Builder(Context context) {
      // Keeps the application context, so the task does not hold the passed activity.
      this.context = context.getApplicationContext();
    }

    public ContentUriDownloadTask build() {

      final ContentUriDownloadTask task = new ContentUriDownloadTask();

      if (uri == null)
        throw new RuntimeException("Uri not set");

      if (destination == null)
        throw new RuntimeException("Destination not set");

      task.context = context;
      task.uri = uri;
      task.destinationPath = destination;
      task.id = id;

      return task;
    }

    public Builder setDestination(final String destination) {
      this.destination = destination;
      return this;
    }

    public Builder setUri(final Uri uri) {
      String newUri = uri.toString();

      String questionMark = URLEncoder.encode("?");
      String ampersand = URLEncoder.encode("&");

      newUri = newUri.replace("?", questionMark);
      newUri = newUri.replace("&", ampersand);

      this.uri = Uri.parse(newUri); // Build uri after encoding
      // id keeps the original, unescaped string.
      this.id = uri.toString();

      return this;
    }
  }
}
