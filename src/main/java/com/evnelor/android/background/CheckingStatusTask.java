/*
 * Polls an upload-status URL every two seconds on the task's handler until the server reports the
 * state done, then marks the task completed. startStatusCheckTask stores the URL, builds the
 * Retrofit service once per instance through UploadSettings, and starts the loop. Each poll
 * subscribes to the status request and either finishes or schedules the next poll. A request error
 * fails the task. Polling continues only while the status is IN_PROGRESS; a cancelled task stops
 * its current handler thread instead.
 */
package com.evnelor.android.background;

import android.util.Log;

import com.evnelor.android.dto.UploadStatusResponse;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.http.EncodedPath;
import retrofit.http.GET;

import rx.Observable;
import rx.Subscriber;

public abstract class CheckingStatusTask extends AbstractCoubTask {
    protected static final int REQUEST_STATUS_MILLIS = 2000;
    /**
     * Holds the last response received by a poll, exposed through getStatusResponse.
     */
    protected UploadStatusResponse statusResponse;
    private StatusRequestApi statusRequestService;
    private Observable<UploadStatusResponse> observable;
    protected boolean mainTaskDone = false;
    private String statusCheckUrl;

    protected void startStatusCheckTask(String status) {
        statusCheckUrl = status;
        if (statusRequestService == null) {
            // Records a readable message for network failures; other errors leave the error
            // message unchanged.
            statusRequestService = UploadSettings.INSTANCE.getService(StatusRequestApi.class, new ErrorHandler() {
                @Override
                public Throwable handleError(RetrofitError cause) {
                    if (cause != null && cause.isNetworkError()) {
                        setErrorMsg("Network Error");
                    }
                    return null;
                }
            });
        }
        postStatusCheck();
    }


    //--------------------------------STATUS TASK -----------------------------------------------//

    private interface StatusRequestApi {
        @GET("/{path}")
        public Observable<UploadStatusResponse> requestUploadStatus(@EncodedPath(value = "path") String code);
    }

    private void postStatusCheck() {
        // The status is checked when scheduling, so a poll that is already posted still runs if
        // the task is cancelled during the delay.
        if (getCurrentTaskStatus() == TaskStatus.IN_PROGRESS) {
            // Integer division gives whole seconds: 2000 / 1000 logs 2.
            Log.d(TAG, "Status Check posted in: " + (REQUEST_STATUS_MILLIS / 1000) + " sec");
            getHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The URL is sent as an encoded path, so any slashes it holds are kept rather
                    // than escaped.
                    observable = UploadSettings.INSTANCE.assignSchedulers(statusRequestService.requestUploadStatus(statusCheckUrl));
                    subscription = observable.subscribe(new Subscriber<UploadStatusResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(TAG, "Status Check ERROR");
                            taskFailed();
                        }

                        @Override
                        public void onNext(UploadStatusResponse uploadStatusResponse) {
                            statusResponse = uploadStatusResponse;
                            // Every state other than done schedules another poll two seconds
                            // later.
                            switch (statusResponse.state) {
                                case done:
                                    Log.d(TAG, "Status Check DONE");
                                    taskCompleted();
                                    break;
                                default:
                                    // repeat until completed
                                    postStatusCheck();
                                    break;

                            }

                        }
                    });


                }
            }, REQUEST_STATUS_MILLIS);


        } else if (getCurrentTaskStatus() == TaskStatus.CANCELLED) {

            // A cancelled task ends the loop by stopping this thread's looper. With OK, FAIL or
            // NOT_STARTED, the method does nothing.
            Log.d(TAG, "Stopping Looper for: " + Thread.currentThread().getName());
            CoubUploadManager.stopCurrentHandlerThread();

        }
    }

    public UploadStatusResponse getStatusResponse() {
        return statusResponse;
    }

}
