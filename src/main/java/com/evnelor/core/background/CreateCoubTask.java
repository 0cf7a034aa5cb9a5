/*
 * Posts a CreateCoubRequest to the coubs endpoint and keeps the reply as the task result. The
 * Retrofit service is built on first use and shared through a static field. The call is subscribed
 * on a new thread, and its callbacks arrive on the looper of the thread that ran execute. The
 * response is stored in onNext, and finishOk runs 3 seconds after onComplete on that looper;
 * service errors are logged to analytics and fail the task.
 */
package com.evnelor.core.background;

import android.os.Handler;
import android.os.Looper;

import com.evnelor.core.dto.editor.CreateCoubResponse;
import com.evnelor.core.io.CoubException;
import com.evnelor.core.io.ErrorHandlingObserver;

import retrofit2.http.Body;
import retrofit2.http.POST;

import app.analytics.Analytics;
import app.resources2.RetrofitFactory;

import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;

public class CreateCoubTask extends BackgroundTask {

    public static CreateCoubApi api;
    public final CreateCoubRequest request;

    public CreateCoubTask(CreateCoubRequest request) {
        this.request = request;
        // Captures the constructing thread's looper, so start posts execute back to that thread.
        this.setLooper(Looper.myLooper());
    }

    @Override
    public CreateCoubResponse getResult() {
        return response;
    }

    @Override
    public void execute() {
        // Set again so that calling execute directly, without start, also reports IN_PROGRESS.
        setState(TaskState.IN_PROGRESS);

        if (api == null) {
            api = RetrofitFactory.createService(CreateCoubApi.class);
        }

        // applySchedulers reads Looper.myLooper() at this point, so the observer runs on the
        // thread executing this method.
        MessengerFragmentInjector.INSTANCE.applySchedulers(api.createCoub(request)).subscribe(new ErrorHandlingObserver<CreateCoubResponse>() {

            private void complete() {
                finishOk();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // Kept in the base class's field.
                subscription = d;
            }

            @Override
            public void onNext(CreateCoubResponse response) {
                CreateCoubTask.this.response = response;
            }

            @Override
            public void onComplete() {
                // finishOk runs 3000 ms after completion, on the same looper; the response is
                // already stored by then.
                new Handler(Looper.myLooper()).postDelayed(() -> complete(), 3000);
            }

            @Override
            public void onServiceException(CoubException.Service exception) {
                Analytics.logError("taskFailed", exception);
                finishWithError(exception);
            }
        });
    }

    @Override
    public void onCancel() {
    }

    public interface CreateCoubApi {
        @POST("coubs")
        Observable<CreateCoubResponse> createCoub(@Body CreateCoubRequest version);
    }
}
