/*
 * Coordinates one coub upload. A video upload and an audio upload each run on their own handler
 * thread, while this task polls on its own thread every two seconds. Once both uploads report OK,
 * it builds the creation payload and runs CreateCoubTask. setVideo and setAudio start the uploads,
 * setCoubData marks the task active and prepares its polling thread, and runTask, called by
 * CoubUploadManager, starts the poll loop. If either upload is missing or failed at a poll, the
 * whole task fails. restart re-runs failed or unstarted uploads and resumes polling for an active
 * task that failed.
 */
package com.evnelor.android.background;

import android.util.Log;

import com.evnelor.android.dto.editor.CoubSimple;
import com.evnelor.android.dto.editor.Segment;

import java.util.UUID;

public class CoubTask extends AbstractCoubTask {
    /**
     * Delay between polls of the two uploads, in milliseconds.
     */
    protected static final int CHECK_STATUS_MILLIS = 2000;
    private CoubSimple coubSimple;

    /**
     * True from setCoubData until creation succeeds. CoubUploadManager pools only active tasks and
     * drops inactive ones when it counts them.
     */
    public boolean active = false;
    /**
     * Random key under which CoubUploadManager pools this task.
     */
    private final UUID uuid;

    private UploadVideoTask uploadVideoTask = null;
    private UploadAudioTask uploadAudioTask = null;
    private CreateCoubTask createCoubTask = null;


    private int videoUploadProgress = 0;
    private int audioUploadProgress = 0;

    public CoubTask() {
        TAG = "CoubTask";
        uuid = UUID.randomUUID();
        this.active = false;

    }

    public void setVideo(String path) {
        // An upload still in progress is cancelled before it is replaced; a finished or failed one
        // is simply dropped.
        if (uploadVideoTask != null && uploadVideoTask.getCurrentTaskStatus() == TaskStatus.IN_PROGRESS) {
            uploadVideoTask.cancelTask();
        }
        uploadVideoTask = new UploadVideoTask(path);
        restartVideoTask();
    }

    private void restartVideoTask() {
        // Only a FAIL or NOT_STARTED upload starts, so restart leaves uploads that are OK or still
        // running untouched.
        if (uploadVideoTask.getCurrentTaskStatus() == TaskStatus.FAIL || uploadVideoTask.getCurrentTaskStatus() == TaskStatus.NOT_STARTED) {
            videoUploadProgress = 0;
            // Each attempt gets a new handler thread, which the listener below stops when the
            // upload ends.
            uploadVideoTask.prepareTaskThread();
            uploadVideoTask.runTask(new TaskProgressListener() {
                @Override
                public void onTaskFinished(TaskStatus currentStatus) {
                    switch (currentStatus) {
                        case OK:
                            // OK pins progress to 100 and FAIL resets it to 0; other statuses
                            // leave it as it was.
                            videoUploadProgress = 100;
                            break;
                        case FAIL:
                            videoUploadProgress = 0;
                            break;
                    }

                    // Stops the looper of the thread delivering this callback, unless it is the
                    // main thread.
                    Log.d(TAG, "Stopping Looper for: " + Thread.currentThread().getName());
                    CoubUploadManager.stopCurrentHandlerThread();
                }

                @Override
                public void onProgressUpdated(long percentage, long size) {
                    // Converts to a whole percentage, e.g. 250 of 1000 gives 25. A size of 0
                    // throws ArithmeticException from the long division.
                    videoUploadProgress = (int) (100 * percentage / size);
                }
            });
        }
    }

    public void setAudio(String path, boolean flipAudio) {
        if (uploadAudioTask != null && uploadAudioTask.getCurrentTaskStatus() == TaskStatus.IN_PROGRESS) {
            uploadAudioTask.cancelTask();
        }
        uploadAudioTask = new UploadAudioTask(path, flipAudio);
        restartAudioTask();
    }

    private void restartAudioTask() {
        if (uploadAudioTask.getCurrentTaskStatus() == TaskStatus.FAIL || uploadAudioTask.getCurrentTaskStatus() == TaskStatus.NOT_STARTED) {
            audioUploadProgress = 0;
            uploadAudioTask.prepareTaskThread();

            uploadAudioTask.runTask(new TaskProgressListener() {
                @Override
                public void onTaskFinished(TaskStatus currentStatus) {
                    switch (currentStatus) {
                        case OK:

                            audioUploadProgress = 100;
                            break;
                        case FAIL:

                            audioUploadProgress = 0;
                            break;
                    }

                    Log.d(TAG, "Stopping Looper for: " + Thread.currentThread().getName());
                    CoubUploadManager.stopCurrentHandlerThread();
                }

                @Override
                public void onProgressUpdated(long percentage, long size) {
                    // Same conversion as for video, e.g. 40 of 160 gives 25.
                    audioUploadProgress = (int) (100 * percentage / size);
                }
            });
        }
    }

    public void setCoubData(CoubSimple coub) {
        // Set before CoubUploadManager.createCoub calls addTaskToPool, which accepts only active
        // tasks.
        this.active = true;
        this.coubSimple = coub;
        // Prepares this task's polling thread; runTask then posts onRunTask onto it.
        prepareTaskThread();
    }

    public CoubSimple getCoubSimple() {
        return coubSimple;
    }

    @Override
    protected void onRunTask() {
        Log.d(TAG, "Running Coub task");
        postStatusCheckTask();
    }

    private void postStatusCheckTask() {
        // Each check re-posts itself, so one chain of delayed checks runs until a final state is
        // reached.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both audio and video uploaded
                if (uploadVideoTask != null
                        && uploadVideoTask.getCurrentTaskStatus() == TaskStatus.OK
                        && uploadAudioTask != null
                        && uploadAudioTask.getCurrentTaskStatus() == TaskStatus.OK) {
                    // The payload reuses the shared coubSimple. It takes the audio task's
                    // finalization data, whose segments are replaced by a one-element array
                    // holding the video segment.
                    NewCoubData coubData = new NewCoubData();
                    coubData.coubSimple = coubSimple;
                    coubData.coubSimple.finalizationData = uploadAudioTask.getFinalizationData();
                    coubData.coubSimple.finalizationData.segments = new Segment[1];
                    coubData.coubSimple.finalizationData.segments[0] = uploadVideoTask.getSegment();


                    // CreateCoubTask binds to the looper of the constructing thread, so the
                    // request runs on this polling thread.
                    createCoubTask = new CreateCoubTask(coubData);

                    // A freshly built CreateCoubTask is NOT_STARTED, so this check passes.
                    if (createCoubTask.getCurrentTaskStatus() == TaskStatus.FAIL || createCoubTask.getCurrentTaskStatus() == TaskStatus.NOT_STARTED) {
                        createCoubTask.runTask(new TaskProgressListener() {
                            @Override
                            public void onTaskFinished(TaskStatus currentStatus) {
                                switch (currentStatus) {
                                    case OK:
                                        // Clearing active lets the manager drop the task from its
                                        // pool. taskCompleted then notifies the manager's
                                        // listener, which re-checks the wake lock.
                                        active = false;
                                        taskCompleted();
                                        break;
                                    case FAIL:
                                        taskFailed();
                                        break;
                                }

                                Log.d(TAG, "Stopping Looper for: " + Thread.currentThread().getName());
                                // Stops the polling thread, which also hosted the creation
                                // request.
                                CoubUploadManager.stopCurrentHandlerThread();

                            }

                            @Override
                            public void onProgressUpdated(long percentage, long size) {
                            }
                        });
                    }
                } else if (uploadVideoTask == null || uploadVideoTask.getCurrentTaskStatus() == TaskStatus.FAIL || uploadAudioTask == null || uploadAudioTask.getCurrentTaskStatus() == TaskStatus.FAIL) {
                    // Reached when either upload is missing or FAIL and the both-OK case did not
                    // apply, e.g. video OK and audio FAIL.
                    String error = "Some Tasks are failed or not run";
                    Log.d(TAG, error);
                    setErrorMsg(error);
                    taskFailed();
                    Log.d(TAG, "Stopping Looper for: " + Thread.currentThread().getName());
                    CoubUploadManager.stopCurrentHandlerThread();
                } else {// repeat until completed
                    // Both uploads exist and neither failed yet, so polling goes on. For example,
                    // video 100 and audio 40 logs 70.
                    Log.d(TAG, "Total Upload Progress: " + getUploadProgress() + "%");
                    postStatusCheckTask();
                }
            } //END RUN
        }, CHECK_STATUS_MILLIS);

    }

    @Override
    protected void onTaskCanceled() {

    }

    /**
     * Starts a new polling thread and resumes polling directly, without runTask, so the
     * IN_PROGRESS status set by restart stays.
     */
    private void restartCoubTask() {
        this.prepareTaskThread();
        postStatusCheckTask();
    }

    public void restart() {
        // Only a failed task that is still active restarts; a task whose creation succeeded has
        // active cleared.
        if (getCurrentTaskStatus() == TaskStatus.FAIL && active) {
            setCurrentTaskStatus(TaskStatus.IN_PROGRESS);
            if (uploadVideoTask != null) restartVideoTask();
            if (uploadAudioTask != null) restartAudioTask();
            restartCoubTask();
        }
    }


    public int getUploadProgress() {
        // Integer average of the two uploads, e.g. 100 and 45 gives 72.
        return (audioUploadProgress + videoUploadProgress) / 2;
    }

    public UUID getUuid() {
        return uuid;
    }
}
