/*
 * Static setters that a generated component calls to fill the dependency fields of an
 * UploadService, one method per field. Each writes its argument straight into the instance, with
 * no null check and no guard against being called again.
 */
package app.progress;

import android.content.SharedPreferences;

import com.evnelor.android.editor.data.repository.MediaSourceRepository;
import com.evnelor.android.editor.domain.upload.UploadService;

import app.editor.api.UploadApi;
import app.editor.api.UploadService2;
import app.upload.UploadNotifier;
import transfer.TransferRepository;

public abstract class UploadServiceFieldInjector {
    /**
     * Each setter writes to the field on its single line. For example, this one stores the
     * UploadService2 in editorApi, and injectProgressReporter stores the UploadApi in uploadApi.
     */
    public static void injectUploadTracker(UploadService instance, UploadService2 uploadTracker) {
        instance.editorApi = uploadTracker;
    }

    public static void injectMediaSourceRepository(UploadService instance, MediaSourceRepository mediaSourceRepository) {
        instance.mediaSourceRepository = mediaSourceRepository;
    }

    public static void injectRemoteSource(UploadService instance, UploadNotifier remoteSource) {
        instance.notificationManager = remoteSource;
    }

    public static void injectSharedPreferences(UploadService instance, SharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }

    public static void injectSettingsStore(UploadService instance, TransferRepository transferRepository) {
        instance.transferStatusHandler = transferRepository;
    }

    public static void injectProgressReporter(UploadService instance, UploadApi progressReporter) {
        instance.uploadApi = progressReporter;
    }

}
