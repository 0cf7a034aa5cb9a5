/*
 * Base for background upload steps: a subclass supplies onRunTask and onTaskCanceled, and runTask
 * posts onRunTask to a Handler built on the task's looper. If no looper is set, the Handler uses
 * the calling thread's looper. Status becomes IN_PROGRESS when the posted runnable starts.
 * Subclasses report the end through taskCompleted or taskFailed, which set OK or FAIL and notify
 * the listener given to runTask. An exception from onRunTask fails the task and asks
 * CoubUploadManager to stop the current handler thread. Call prepareTaskThread before runTask when
 * the task needs its own background thread.
 */
package com.evnelor.android.background;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import rx.Subscription;

public abstract class AbstractCoubTask {
    public static enum TaskStatus {
        OK, FAIL, IN_PROGRESS, CANCELLED, NOT_STARTED
    }

    protected String TAG = "AbstractCoubTask";
    private Looper looper;
    private TaskStatus currentTaskStatus = TaskStatus.NOT_STARTED;
    protected Subscription subscription;

    public TaskStatus getCurrentTaskStatus() {
        return currentTaskStatus;
    }

    public void setCurrentTaskStatus(TaskStatus currentTaskStatus) {
        this.currentTaskStatus = currentTaskStatus;
    }

    protected void prepareTaskThread() {
        setLooper(CoubUploadManager.getInstance().startNewThread(TAG));
    }

    public Handler getHandler() {
        // Builds a new Handler on every call. With no looper set, it binds to the caller's looper,
        // so the calling thread must have one.
        return new Handler(looper != null ? looper : Looper.myLooper());
    }

    public void setLooper(Looper looper) {
        this.looper = looper;
    }

    protected abstract void onRunTask();

    protected abstract void onTaskCanceled();

    public void runTask(TaskProgressListener l) {

        // The listener is stored before posting because taskCompleted and taskFailed, called later
        // from the task's work, read it.
        progressListener = l;
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    setCurrentTaskStatus(TaskStatus.IN_PROGRESS);
                    onRunTask();
                } catch (Exception e) {
                    e.printStackTrace();
                    String error = "Task " + TAG + " Failed";
                    Log.d(TAG, error);
                    setErrorMsg(error);
                    // After a failure no more work is posted, so the thread that ran the task is
                    // stopped.
                    taskFailed();
                    Log.d(TAG, "Stopping Looper for: " + Thread.currentThread().getName());
                    CoubUploadManager.stopCurrentHandlerThread();
                }
            }
        });
    }


    public interface TaskProgressListener {
        public void onProgressUpdated(long percentage, long size);

        public void onTaskFinished(TaskStatus currentStatus);
    }

    protected void taskCompleted() {
        setCurrentTaskStatus(TaskStatus.OK);

        if (progressListener != null) {
            progressListener.onTaskFinished(TaskStatus.OK);
        }
    }

    protected void taskFailed() {
        setCurrentTaskStatus(TaskStatus.FAIL);

        if (progressListener != null) {
            progressListener.onTaskFinished(TaskStatus.FAIL);
        }
    }

    private String errorMsg = "Unknown Error";

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }


    protected TaskProgressListener progressListener;

    public void setProgressListener(TaskProgressListener l) {
        this.progressListener = l;
    }


    /**
     * Ignores progress and, when the task finishes, stops the handler thread of whichever thread
     * delivers the callback.
     */
    protected TaskProgressListener nullProgressListener = new TaskProgressListener() {
        @Override
        public void onProgressUpdated(long percentage, long size) {

        }

        @Override
        public void onTaskFinished(TaskStatus currentStatus) {
            synchronized (this) {
                Log.d(TAG, "Stopping Looper for: " + Thread.currentThread().getName());
                CoubUploadManager.stopCurrentHandlerThread();
            }
        }
    };

    public void cancelTask() {
        // The status is set before the hook runs, so polling loops that test getCurrentTaskStatus
        // see CANCELLED.
        setCurrentTaskStatus(TaskStatus.CANCELLED);
        onTaskCanceled();
    }

    public AbstractCoubTask(TaskStatus currentTaskStatus) {
        this.currentTaskStatus = currentTaskStatus;
    }

    public AbstractCoubTask() {
    }

}//END CLASS
