/*
 * Downloads a URL into a file and can resume after a failure. Data goes to destination + ".tmp"
 * and is renamed to the destination only after a full copy that was not cancelled. When something
 * fails, a ".meta" JSON file keeps the server's validator, so a later run with overwriteExisting
 * false can ask for only the remaining bytes using Range and If-Range. Progress and outcomes
 * travel through AbstractDownloadTask's main-thread messages, and the Builder refuses to build
 * without a URL, destination and id.
 */
package app.util;


import app.ui.FileKt;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlDownloadTask extends AbstractDownloadTask {

  public String url;
  /**
   * When true, run() first deletes the final, temp and metadata files, so no resume can happen.
   */
  public boolean overwriteExisting = true;
  public String userAgent;

  /**
   * Kept as fields so the finally block can close them whatever step failed.
   */
  public InputStream inputStream;
  public RandomAccessFile outputFile;

  @Override
  public boolean equals(final Object object) {
    if (this == object) return true;
    if (object == null || getClass() != object.getClass()) return false;
    if (!super.equals(object)) return false;
    UrlDownloadTask task = (UrlDownloadTask) object;
    return url.equals(task.url)
        && destinationPath.equals(task.destinationPath);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {super.hashCode(), url, destinationPath});
  }

  @Override
  public void run() {
    String validatorValue = "";
    File file = new File(this.destinationPath);
    String tempFilePath = this.destinationPath + ".tmp";
    String metadataFilePath = this.destinationPath + ".meta";
    File metadataFile = new File(metadataFilePath);
    File tempFile = new File(tempFilePath);

    if (this.overwriteExisting) {
      file.delete();
      metadataFile.delete();
      tempFile.delete();
    }

    // The temp file and the destination share one folder, so creating it here covers both.
    tempFile.getParentFile().mkdirs();

    try {
      long alreadyDownloaded;
      try {
        // Resume only when both files exist: alreadyDownloaded is the temp file's length, and the
        // stored validator is replayed as If-Range.
        if (metadataFile.exists() && tempFile.exists()) {
          BufferedReader br = new BufferedReader(new FileReader(metadataFile));
          JSONObject metadata = new JSONObject(br.readLine());
          String storedValidator = metadata.getString("If-Range");
          alreadyDownloaded = tempFile.length();
          br.close();
          validatorValue = storedValidator;
        } else {
          alreadyDownloaded = 0;
        }
      } catch (Exception e) {
        // unreadable resume metadata: download from the start
        alreadyDownloaded = 0;
      }

      try {
        URL fileUrl = new URL(this.url);
        HttpURLConnection connection = (HttpURLConnection) fileUrl.openConnection();
        if (userAgent != null)
          connection.setRequestProperty("User-Agent", userAgent);

        // Connect limit 60 s and read limit 90 s; exceeding either throws and takes the error
        // path.
        connection.setConnectTimeout(60000);
        connection.setReadTimeout(90000);

        // Request headers must be set before connect().
        setResumeHeaders(alreadyDownloaded, validatorValue, connection);
        connection.connect();
        // Validator taken from this response; it is what gets saved if the copy later fails.
        validatorValue = getValidator(connection);
        // For a 206 reply this is the size of the remaining range, and bytesDone counts only this
        // run's bytes, so progress covers this response alone; an unknown length gives -1.
        totalBytes = connection.getContentLength();

        postStart();

        new ProgressPoller().start();

        inputStream = new BufferedInputStream(connection.getInputStream());
        outputFile = new RandomAccessFile(tempFilePath, "rw");

        // getResponseCode is read after the body stream is opened; only 206 means the server
        // honoured the Range request.
        if (alreadyDownloaded > 0 && connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
          // A full reply replaces the bytes kept from the earlier attempt.
          outputFile.setLength(0);
        } else if (alreadyDownloaded > 0) {
          // A 206 reply is appended after the kept bytes: with a 2048-byte temp file, writing
          // starts at offset 2048.
          outputFile.seek(alreadyDownloaded);
        }
        byte[] buffer = new byte[1024];
        int read;

        while ((read = inputStream.read(buffer)) > 0 && !cancelRequested.get()) {
          bytesDone += read;
          outputFile.write(buffer, 0, read);
        }
        // On cancel the temp file is kept and the destination is left untouched.
        if (!cancelRequested.get()) {
          this.moveFile(tempFilePath, this.destinationPath);

          // Metadata is removed after the move, so a later run does not try to resume a finished
          // file.
          metadataFile.delete();
        }
        connection.disconnect();

        if (cancelRequested.get()) postCancelled();

      } catch (Exception e) {
        // Any failure, including an HTTP error status raised by getInputStream, saves the
        // validator for the next attempt.
        this.error = e;
        this.writeResumeMetadata(metadataFile, validatorValue);
        this.postError();
      }
    } finally {
      // Set first so the poller loop ends.
      this.finished = true;
      FileKt.closeQuietly(outputFile);
      FileKt.closeQuietly(inputStream);
      // Success is posted only when nothing failed and no cancel was requested, after the file and
      // stream are closed.
      if (this.error == null && !cancelRequested.get()) postSuccess();
    }
  }

  /**
   * With 2048 kept bytes this sends Range: bytes=2048-; If-Range is always sent, with an empty
   * value on a fresh download.
   */
  public final void setResumeHeaders(final long alreadyDownloaded, String validatorValue, HttpURLConnection connection) {
    if (alreadyDownloaded > 0) {
      connection.setRequestProperty("Range", "bytes=" + alreadyDownloaded + "-");
    }
    connection.setRequestProperty("If-Range", validatorValue);
  }

  /**
   * Prefers ETag and falls back to Last-Modified only when ETag is present but empty; with no ETag
   * header this returns null.
   */
  public final String getValidator(HttpURLConnection connection) {
    String validatorValue = connection.getHeaderField("ETag");
    if ("".equals(validatorValue)) {
      validatorValue = connection.getHeaderField("Last-Modified");
    }
    return validatorValue;
  }

  public final void moveFile(final String sourceFilePath, final String destinationFilePath) {
    File sourceFile = new File(sourceFilePath);
    File destinationFile = new File(destinationFilePath);
    // Both paths are in the same folder, so this is a rename within one directory.
    sourceFile.renameTo(destinationFile);
  }

  /**
   * Writes one line of JSON, such as {"If-Range":"abc"}, which run() reads back with readLine; I/O
   * and JSON errors are only printed. A null validator leaves the key out, so the next read fails
   * and the download starts again from zero.
   */
  public final void writeResumeMetadata(final File metadataFile, String validatorValue) {
    try {
      metadataFile.delete();
      OutputStream outputStream = new FileOutputStream(metadataFile, false);
      JSONObject metadata = new JSONObject();
      metadata.put("If-Range", validatorValue);
      outputStream.write(metadata.toString().getBytes());
      outputStream.flush();
      outputStream.close();

    } catch (IOException | JSONException e) {
      e.printStackTrace();
    }
  }


  public static class Builder {

    public String url;
    public String destination;
    public String id;

    /**
     * Copied to overwriteExisting; with the default true every build starts fresh instead of
     * resuming.
     */
    public boolean overwrite = true;
    public String userAgent;

    public com.jakewharton.rxrelay2.Relay progressCallback;
    public com.jakewharton.rxrelay2.Relay errorCallback;

    public Builder() {
    }

    public Builder setDestination(String destination) {
      this.destination = destination;
      return this;
    }

    public Builder setErrorCallback(com.jakewharton.rxrelay2.Relay errorCallback) {
      this.errorCallback = errorCallback;
      return this;
    }

    public Builder setProgressCallback(com.jakewharton.rxrelay2.Relay callback) {
      this.progressCallback = callback;
      return this;
    }

    public Builder setOverwriteExisting(boolean overwrite) {
      this.overwrite = overwrite;
      return this;
    }

    public Builder setUrl(final String url) {
      this.url = url;
      this.id = url;
      return this;
    }

    /**
     * Throws RuntimeException when url, destination or id is null or empty; setUrl fills id from
     * the url.
     */
    public UrlDownloadTask build() {

      final UrlDownloadTask task = new UrlDownloadTask();

      // make sure the url, destination path and id are set.
      if (this.url == null || this.url.isEmpty())
        throw new RuntimeException("URL not set");

      if (this.destination == null || this.destination.isEmpty())
        throw new RuntimeException("Destination not set");

      if (this.id == null || this.id.isEmpty())
        throw new RuntimeException("id not set");

      task.url = this.url;
      task.destinationPath = this.destination;
      task.id = this.id;
      task.overwriteExisting = this.overwrite;
      task.userAgent = this.userAgent;
      task.setProgressCallback(progressCallback);
      task.setErrorCallback(errorCallback);

      return task;
    }

    public Builder setUserAgent(String userAgent) {
      this.userAgent = userAgent;
      return this;
    }
  }

}
