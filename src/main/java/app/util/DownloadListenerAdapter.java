/*
 * Declares no methods; subclasses still implement every DownloadListener callback.
 */
package app.util;

public abstract class DownloadListenerAdapter implements DownloadTask.DownloadListener {
}
