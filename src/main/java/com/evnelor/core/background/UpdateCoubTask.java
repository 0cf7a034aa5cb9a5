/*
 * Sends UpdateCoubData with PUT to coubs/{coubId}/update_from_new_editor and keeps the returned
 * CoubVO. It follows the same sequence as the create task: the static API is built on first use,
 * the call is subscribed on a new thread and observed on the executing thread's looper, and the
 * disposable is saved. finishOk runs 3 seconds after completion, while service errors are logged
 * and mark the task FAIL. The updated item is read with getCoub.
 */
package com.evnelor.core.background;

import android.os.Handler;
import android.os.Looper;

import com.evnelor.core.dto.editor.CreateCoubResponse;
import com.evnelor.core.io.CoubException;
import com.evnelor.core.io.ErrorHandlingObserver;
import com.evnelor.core.model.CoubVO;

import retrofit2.http.Body;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import app.analytics.Analytics;
import app.resources2.RetrofitFactory;

import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;

public class UpdateCoubTask extends BackgroundTask {

    public static UpdateCoubApi api;
    public final UpdateCoubData updateRequest;
    /**
     * Substituted into the {coubId} segment of the request path.
     */
    public final int coubId;
    public CoubVO coub;

    public UpdateCoubTask(int coubId, UpdateCoubData updateRequest) {
        this.coubId = coubId;
        this.updateRequest = updateRequest;
        // Captures the constructing thread's looper, so start posts execute back to that thread.
        this.setLooper(Looper.myLooper());
    }

    @Override
    public CreateCoubResponse getResult() {
        return response;
    }

    @Override
    public void execute() {
        // Set again so that a direct call to execute also reports IN_PROGRESS.
        setState(TaskState.IN_PROGRESS);

        if (api == null) {
            api = RetrofitFactory.createService(UpdateCoubApi.class);
        }

        MessengerFragmentInjector.INSTANCE.applySchedulers(api.updateCoub(coubId, updateRequest))
                .subscribe(new ErrorHandlingObserver<CoubVO>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        subscription = d;
                    }

                    @Override
                    public void onNext(CoubVO coub) {
                        // If onNext fires more than once, the last item wins.
                        UpdateCoubTask.this.coub = coub;
                    }

                    private void complete() {
                        finishOk();
                    }

                    @Override
                    public void onComplete() {
                        // finishOk runs 3000 ms after completion, on the same looper; coub is
                        // already stored by then.
                        new Handler(Looper.myLooper()).postDelayed(() -> complete(), 3000);
                    }

                    @Override
                    public void onServiceException(CoubException.Service exception) {
                        Analytics.logError("taskFailed", exception);
                        // Logged as taskFailed, and the listener then receives the exception.
                        UpdateCoubTask.this.finishWithError(exception);
                    }
                });
    }

    @Override
    public void onCancel() {
    }

    public interface UpdateCoubApi {

        @PUT("coubs/{coubId}/update_from_new_editor")
        Observable<CoubVO> updateCoub(@Path("coubId") int coubId, @Body UpdateCoubData coubSimple);

    }

    public CoubVO getCoub() {
        // Null until the call emits a result.
        return coub;
    }
}
