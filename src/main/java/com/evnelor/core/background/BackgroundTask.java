/*
 * Base class for one-shot tasks that run on a Looper thread. start stores the listener and posts a
 * runnable to a Handler on the task's looper, or on the caller's looper if none is set; the
 * runnable sets IN_PROGRESS and calls execute. Subclasses end by calling finishOk or
 * finishWithError, which set the state and notify the listener. An exception thrown by execute
 * becomes FAIL with a fixed message, and the looper of the thread that ran execute is also
 * stopped. cancel marks the task CANCELLED before calling the subclass's onCancel.
 */
package com.evnelor.core.background;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evnelor.core.dto.editor.CreateCoubResponse;
import com.evnelor.core.model.CoubVO;

import io.reactivex.disposables.Disposable;

public abstract class BackgroundTask {
    /**
     * Used both as the log tag and inside the error message built when execute throws.
     */
    public static String TAG = "AbstractCoubTask";
    /**
     * CoubUploadManager counts tasks whose state is IN_PROGRESS to decide whether to hold the wake
     * lock.
     */
    public TaskState state;
    public CreateCoubResponse response;
    public String errorMessage = "Unknown Error";
    /**
     * When left null, createHandler falls back to the calling thread's Looper, so start must then
     * run on a thread that has one.
     */
    public Looper looper;
    public TaskListener listener;
    /**
     * Subclasses assign this in onSubscribe.
     */
    public Disposable subscription;

    public BackgroundTask() {
        this(TaskState.NOT_STARTED);
    }

    public BackgroundTask(TaskState state) {
        this.state = state;
    }

    public enum TaskState {
        OK, FAIL, IN_PROGRESS, CANCELLED, NOT_STARTED
    }

    /**
     * Told when an item that was being uploaded or processed comes back finished.
     */
    public interface Listener {
        void onCoubUpdated(CoubVO newCoub);
    }

    public interface TaskListener {
        void onTaskFinished(BackgroundTask task, Throwable error);

        /**
         * Upload tasks report bytes sent so far against the total; other tasks never call it.
         */
        default void onProgressUpdated(double completed, double total) {
        }
    }

    public abstract CreateCoubResponse getResult();
    public abstract void execute();
    public abstract void onCancel();

    public void cancel() {
        // The state is set first, so onCancel already sees CANCELLED.
        setState(TaskState.CANCELLED);
        onCancel();
    }

    public Handler createHandler() {
        Looper l = looper != null ? looper : Looper.myLooper();
        return new Handler(l);
    }

    public void start(TaskListener listener) {
        this.listener = listener;
        // execute runs later, on the handler's thread, not inside start.
        createHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    setState(TaskState.IN_PROGRESS);
                    execute();
                } catch (Exception ex) {
                    String errorMessage = "Task " + TAG + " Failed";
                    Log.d(TAG, errorMessage);
                    setErrorMessage(errorMessage);
                    finishWithError(ex);
                    Log.d(TAG, "Stopping Looper for: " + Thread.currentThread().getName());
                    // Stops the looper of the thread that ran execute; on the main thread
                    // stopCurrentLooper does nothing.
                    CoubUploadManager.stopCurrentLooper();
                }
            }
        });
    }

    public void setState(TaskState state) {
        this.state = state;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setLooper(Looper looper) {
        this.looper = looper;
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    public void finishOk() {
        setState(TaskState.OK);
        // With no listener, for example when finishing without start, only the state changes.
        if (listener != null) {
            listener.onTaskFinished(this, null);
        }
    }

    public void finishWithError(Throwable ex) {
        setState(TaskState.FAIL);
        if (listener != null) {
            listener.onTaskFinished(this, ex);
        }
    }

    /**
     * A shared listener that quits the finishing thread's looper; synchronized on the listener
     * itself, so concurrent callbacks run one at a time.
     */
    public static final TaskListener stopLooperListener = new TaskListener() {
        @Override
        public void onTaskFinished(BackgroundTask task, Throwable error) {
            synchronized (this) {
                Log.d(TAG, "Stopping Looper for: " + Thread.currentThread().getName());
                CoubUploadManager.stopCurrentLooper();
            }
        }
    };
}
