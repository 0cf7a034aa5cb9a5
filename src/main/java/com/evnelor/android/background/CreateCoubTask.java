/*
 * Sends the assembled coub payload as a POST to the coubs endpoint and reports the outcome as task
 * completion or failure. The Retrofit service is built once and kept in a static field shared by
 * every instance, with the instance that first builds it as its error handler. The task's handler
 * binds to the constructing thread's looper, so runTask runs the request from that thread. On
 * success the response is stored, and completion is reported three seconds after the stream
 * completes; on error the task fails at once.
 */
package com.evnelor.android.background;

import android.os.Handler;
import android.os.Looper;

import com.evnelor.android.dto.editor.CreateCoubResponse;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.http.Body;
import retrofit.http.POST;

import rx.Observable;
import rx.Subscriber;

import timber.log.Timber;

public class CreateCoubTask extends AbstractCoubTask implements ErrorHandler {

    private final NewCoubData coub;
    private static CreateCoubApi createCoubService;
    private Observable<CreateCoubResponse> observable;
    private final String TAG = "CreateCoubTask";
    private CreateCoubResponse createCoubResponse;

    public CreateCoubTask(NewCoubData coub) {
        this.coub = coub;
        // If the constructing thread has no looper, this stays null and getHandler falls back to
        // the looper of the thread calling runTask.
        this.setLooper(Looper.myLooper()); // create task in the thread of its creator
    }

    @Override
    protected void onRunTask() {
        setCurrentTaskStatus(TaskStatus.IN_PROGRESS);

        if (createCoubService == null) {
            createCoubService = UploadSettings.INSTANCE.getService(CreateCoubApi.class, this);
        }

        observable = UploadSettings.INSTANCE.assignSchedulers(createCoubService.createCoubRequest(coub));
        subscription = observable.subscribe(new Subscriber<CreateCoubResponse>() {
            @Override
            public void onCompleted() {
                Timber.d("CREATE COUB COMPLETED");
                // Completion is reported 3000 ms later on the looper of the thread receiving
                // onCompleted, which must have one.
                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Timber.d("Task completed");
                        taskCompleted();
                    }
                }, 3000);
            }

            @Override
            public void onError(Throwable e) {
                Timber.d("CREATE COUB ERROR");
                taskFailed();
            }

            @Override
            public void onNext(CreateCoubResponse createCoubResponse) {
                // Kept for getCreateCoubResponse once the stream ends.
                CreateCoubTask.this.createCoubResponse = createCoubResponse;
            }
        });

    }

    @Override
    public Throwable handleError(RetrofitError cause) {
        try {
            Timber.d("Is network Error: " + cause.isNetworkError());
            Timber.d("Error body: " + cause.getBody());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning the cause unchanged passes it on, so the subscriber's onError fails the task.
        return cause;
    }

    @Override
    protected void onTaskCanceled() {

    }

    public CreateCoubResponse getCreateCoubResponse() {
        return createCoubResponse;
    }

    private interface CreateCoubApi {

        @POST("/api/v2/coubs")
        Observable<CreateCoubResponse> createCoubRequest(@Body NewCoubData uploadData);

    }


}
