package app.progress;

import android.net.Uri;

import com.evnelor.core.model.UploadMediaStatus;

import java.io.IOException;

public interface UploadListener {
    void onUploadStarted(String id);

    void onMediaPrepared(String id, Uri mediaUri);

    void onUploadProgress(String id, float progress);

    void onUploadStatusChanged(String id, UploadMediaStatus status);

    void onUploadError(String id, Throwable throwable, boolean needUpdateNotification);

    String getUploadToken();

    String getMediaPath(Uri contentUri);

    int getMediaSize(Uri contentUri) throws IOException;

    long getMediaDuration(Uri contentUri) throws IOException;

    abstract class UploadListenerDefaults {
        public static void onUploadError(
                UploadListener uploadListener,
                String id,
                Throwable throwable,
                boolean needUpdateNotification,
                int mask,
                Object handler
        ) {
            // A non-null handler marks a super call, which this path rejects.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onUploadError");
            }
            // Bit 4 of mask means the caller omitted needUpdateNotification, so it defaults to
            // true; otherwise the passed value is kept.
            needUpdateNotification = (mask & 4) != 0 ? true : needUpdateNotification;

            uploadListener.onUploadError(id, throwable, needUpdateNotification);
        }
    }
}
