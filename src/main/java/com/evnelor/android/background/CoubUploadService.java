/*
 * Bound Android service that hands the upload manager to clients through a local binder. onCreate
 * fetches the manager singleton and gives it a partial wake lock, so uploads can keep the CPU
 * running while tasks are active. Clients call startCoubUpload, setCoubAudioTrack and createCoub
 * in that order, each delegating to the manager. restartCoubTask resumes a pooled task by UUID,
 * and unbinding re-checks the wake lock.
 */
package com.evnelor.android.background;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.evnelor.android.dto.editor.CoubSimple;

import java.util.UUID;

public class CoubUploadService extends Service {
    private static final String TAG = "CoubUploadService";
    private CoubUploadManager manager;

    public class UploadServiceBinder extends Binder {
        public CoubUploadService getService() {
            return CoubUploadService.this;
        }
    }

    private final IBinder binder = new UploadServiceBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "Upload service created");
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void init() {
        manager = CoubUploadManager.getInstance();
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // A partial wake lock keeps the CPU on while letting the screen turn off; the manager
        // decides when to hold it.
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CoubUploadService");
        manager.setWakeLock(wakeLock);

    }

    public CoubUploadManager getManager() {
        return manager;
    }


    public void startCoubUpload(String videoSrcPath) {

        // A new task is created first because setVideo acts on the manager's current task.
        manager.createNewTask();
        manager.setVideo(videoSrcPath);
    }

    public void setCoubAudioTrack(String audioSrcPath, boolean flipAudio) {
        manager.setAudio(audioSrcPath, flipAudio);

    }

    public void createCoub(CoubSimple coub) {
        manager.createCoub(coub);
    }

    public void restartCoubTask(UUID uuid) {
        manager.restartCoubTask(uuid);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind");
        return binder;
    }


    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "onUnBind");
        // When the last client unbinds, the lock is released unless a pooled task is still active.
        manager.checkWakeLock();
        // Returning true makes the system call onRebind when clients bind again.
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        Log.d(TAG, "onReBind");
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.d(TAG, "onLowMemory");
    }


}
