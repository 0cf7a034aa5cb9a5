/*
 * A process-wide singleton that holds background tasks and a CPU wake lock. Whenever taskListener
 * hears that a task has finished, postStatusCheck moves to the main thread, where updateWakeLock
 * holds the lock while any task is IN_PROGRESS and releases it otherwise. setWakeLock must be
 * called before any of those calls, because acquire and release use the lock directly. Static
 * helpers quit the calling thread's looper.
 */
package com.evnelor.core.background;

import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class CoubUploadManager {

    /**
     * A raw map whose values are cast to BackgroundTask; readers also synchronize on it so a count
     * or copy sees one consistent set of values.
     */
    public final Map tasks = new ConcurrentHashMap();
    public BackgroundTask.TaskListener taskListener = new BackgroundTask.TaskListener() {
        @Override
        public void onTaskFinished(BackgroundTask task, Throwable error) {
            CoubUploadManager.this.postStatusCheck();
        }
    };
    public PowerManager.WakeLock wakeLock;

    public static CoubUploadManager instance;

    public static CoubUploadManager getInstance() {
        // Created on the first call and reused after that.
        if (instance == null) {
            instance = new CoubUploadManager();
        }
        return instance;
    }

    public static void quitLooper() {
        Log.d("CoubUploadManager", "Stopping Looper for: " + Thread.currentThread().getName());
        Looper.myLooper().quit();
    }

    public static void stopCurrentLooper() {
        Looper looper = Looper.myLooper();
        // The main looper is left running. On any other looper, queued messages are cleared and
        // the quit is posted, so it runs after the current message.
        if(looper != Looper.getMainLooper()) {
            Handler handler = new Handler(looper);
            handler.removeCallbacksAndMessages(null);
            handler.post(() -> quitLooper());
        }
    }

    public CoubUploadManager() {
        Log.d("CoubUploadManager", "Upload Manager Created");
    }

    public final void acquireWakeLock() {
        Log.d("CoubUploadManager", "Acquire Wake Lock");
        if (!wakeLock.isHeld()) {
            // The 10-minute timeout limits the hold if release never comes. Because acquire only
            // runs when the lock is not held, the timeout is not extended while the lock is held.
            wakeLock.acquire(TimeUnit.MINUTES.toMillis(10));
        }
    }

    public void postStatusCheck() {
        // Moves to the main thread so the wake lock is only changed there.
        new Handler(Looper.getMainLooper()).post(() -> CoubUploadManager.this.updateWakeLock());
    }

    public int countRunningTasks() {
        synchronized(tasks) {
            int running = 0;
            Iterator iterator = tasks.values().iterator();
            while (iterator.hasNext()) {
                if (((BackgroundTask) iterator.next()).state == BackgroundTask.TaskState.IN_PROGRESS) {
                    running++;
                }
            }
            return running;
        }
    }

    public List getTasks() {
        synchronized(tasks) {
            // Returns a copy, so later changes to the map do not affect the list.
            return new ArrayList(tasks.values());
        }
    }

    public final void updateWakeLock() {
        if (this.countRunningTasks() > 0) {
            this.acquireWakeLock();
        } else {
            this.releaseWakeLock();
        }

    }

    public final void releaseWakeLock() {
        Log.d("CoubUploadManager", "Release Wake Lock");
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    public void setWakeLock(PowerManager.WakeLock wakeLock) {
        this.wakeLock = wakeLock;
    }
}
