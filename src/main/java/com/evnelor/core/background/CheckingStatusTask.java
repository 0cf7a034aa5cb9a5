/*
 * Declares a Retrofit GET call that fetches upload status from a full URL supplied by the caller.
 * It also declares an enum of upload states whose performAction acts on a task: done and failed
 * override it, and initial, uploading and processing fall through to performDefaultAction.
 */
package com.evnelor.core.background;

import com.evnelor.core.dto.UploadStatusResponse;

import retrofit2.http.GET;
import retrofit2.http.Url;

import io.reactivex.Observable;

public abstract class CheckingStatusTask extends BackgroundTask {

    public static void performDefaultAction(CheckingStatusTask task) {
        throw null;
    }

    public interface StatusRequestApi {
        @GET
        Observable<UploadStatusResponse> requestUploadStatus(@Url String url);
    }

    public enum UploadingStatus {
        initial,
        uploading,
        processing,
        done {
            @Override
            public void performAction(CheckingStatusTask task) {
                throw null;
            }
        },
        failed {
            @Override
            public void performAction(CheckingStatusTask task) {
                throw null;
            }
        };

        public void performAction(CheckingStatusTask task) {
            CheckingStatusTask.performDefaultAction(task);
        }
    }
}
