/*
 * Lazily created singleton that holds the task being assembled, a pool of active tasks keyed by
 * UUID, and a wake lock. Callers go through createNewTask, then setVideo and setAudio, then
 * createCoub. createCoub adds the task to the pool and runs it with a listener that re-evaluates
 * the wake lock when the task finishes. The lock is held while any pooled task is active and
 * released otherwise, and both steps are posted to the main thread. The manager also starts named
 * background HandlerThreads for tasks, and a static method quits the calling thread's looper.
 */
package com.evnelor.android.background;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.util.Log;

import com.evnelor.android.dto.editor.CoubSimple;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CoubUploadManager {

    private static final String TAG = "CoubUploadManager";
    private static CoubUploadManager instance = null;
    private PowerManager.WakeLock wakeLock;

    /**
     * The task that the wrapper methods act on; createNewTask and restartCoubTask replace it.
     */
    private CoubTask currentTask;

    private final Map<UUID, CoubTask> pool = new ConcurrentHashMap<UUID, CoubTask>();

    private CoubUploadManager() {
        Log.d(TAG, "Upload Manager Created");
    }

    public static CoubUploadManager getInstance() {

        if (instance == null) {
            instance = new CoubUploadManager();
        }

        return instance;
    }

    public void setWakeLock(PowerManager.WakeLock wl) {
        this.wakeLock = wl;
    }

    private void acquireWl() {
        Log.d(TAG, "Acquire Wake Lock");
        // The isHeld check keeps the reference-counted wake lock from being acquired twice and so
        // needing two releases.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    private void releaseWl() {
        Log.d(TAG, "Release Wake Lock");
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    public void checkWakeLock() {

        // Posting to the main looper makes acquire and release always happen on one thread.
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                // Counting also prunes inactive tasks from the pool.
                if (getActiveTaskCount() > 0) {
                    acquireWl();
                } else {
                    releaseWl();
                }
            }
        });
    }

    public Looper startNewThread(String name) {
        // The random suffix, from 0 to 665, only tells threads apart in logs; names can repeat.
        String tn = "HandlerThread [" + name + "]-" + new Random().nextInt(666);
        Log.d(TAG, "Starting: " + tn);
        HandlerThread ht = new HandlerThread(tn, Process.THREAD_PRIORITY_BACKGROUND);
        ht.start();
        // HandlerThread.getLooper blocks until the new thread has prepared its looper, so the
        // returned looper is ready for Handlers.
        return ht.getLooper();
    }

    public static void stopCurrentHandlerThread() {
        Looper currentLooper = android.os.Looper.myLooper();
        // On the main thread nothing happens, so the main looper is never quit.
        if (currentLooper != Looper.getMainLooper()) {
            Handler h = new Handler(currentLooper);
            h.removeCallbacksAndMessages(null);
            // Quitting from a posted runnable lets the current callback return first; Looper.quit
            // then discards whatever is still queued.
            h.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "Stopping Looper for: " + Thread.currentThread().getName());
                    android.os.Looper.myLooper().quit();
                }
            });
        }
    }

    public void createNewTask() {
        Log.d(TAG, "beginning new task");
        currentTask = new CoubTask();
    }


    public void addTaskToPool(CoubTask task) {

        synchronized (pool) {
            // Null, id-less or inactive tasks are ignored. A task with an existing UUID replaces
            // the pooled one.
            if (task != null && task.getUuid() != null && task.active) {
                pool.put(task.getUuid(), task);
            }
        }
    }

    public CoubTask getTask(UUID uuid) {
        synchronized (pool) {
            return pool.get(uuid);
        }


    }

    public int getActiveTaskCount() {
        int res = 0;
        synchronized (pool) {
            if (pool.size() != 0) {
                Iterator it = pool.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<UUID, CoubTask> pairs = (Map.Entry<UUID, CoubTask>) it.next();
                    CoubTask task = pairs.getValue();
                    if (task.active) {
                        res++;
                    } else {
                        // Inactive tasks are removed through the iterator while counting, so the
                        // pool shrinks as tasks finish.
                        it.remove();
                    }
                }
            }

        }

        return res;
    }


    public List<CoubTask> getTaskList() {
        synchronized (pool) {
            // Returns a copy, so callers can iterate while the pool changes.
            return new ArrayList<CoubTask>(pool.values());
        }
    }

    //-------------------------WRAPPERS------------------------//

    public void setVideo(String videoSrcPath) {
        // currentTask must already be set by createNewTask or restartCoubTask.
        currentTask.setVideo(videoSrcPath);
    }

    public void setAudio(String audioSrcPath, boolean flipAudio) {
        currentTask.setAudio(audioSrcPath, flipAudio);
    }

    public void createCoub(CoubSimple coub) {
        // setCoubData comes first because it marks the task active, which addTaskToPool requires,
        // and prepares the thread runTask posts to.
        currentTask.setCoubData(coub);
        addTaskToPool(currentTask);
        currentTask.runTask(tpl);
    }

    private AbstractCoubTask.TaskProgressListener tpl = new AbstractCoubTask.TaskProgressListener() {
        @Override
        public void onProgressUpdated(long percentage, long size) {

        }

        @Override
        public void onTaskFinished(AbstractCoubTask.TaskStatus currentStatus) {
            checkWakeLock();
        }
    };

    public void restartCoubTask(UUID uuid) {
        // An unknown UUID sets currentTask to null, and nothing restarts.
        currentTask = getTask(uuid);
        if (currentTask != null) {
            currentTask.restart();
        }

    }


}
