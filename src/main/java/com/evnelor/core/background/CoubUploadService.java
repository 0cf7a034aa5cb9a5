/*
 * A bound service whose onCreate builds a partial wake lock and hands it to the manager singleton,
 * so the manager is ready before clients use it. Clients in the same process bind, call getService
 * through LocalBinder, and then getManager. On unbind it asks the manager to recheck the wake
 * lock, and it returns true so that later binds go through onRebind.
 */
package com.evnelor.core.background;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

public class CoubUploadService extends Service {
    public final IBinder binder = new LocalBinder();
    public CoubUploadManager manager;

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("CoubUploadService", "onBind");
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d("CoubUploadService", "onUnBind");
        manager.postStatusCheck();
        // Returning true makes the system call onRebind when clients bind again.
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        Log.d("CoubUploadService", "onReBind");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.d("CoubUploadService", "onLowMemory");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("CoubUploadService", "Upload service created");
        initWakeLock();
    }

    public final void initWakeLock() {
        manager = CoubUploadManager.getInstance();
        PowerManager powerManager = (PowerManager)this.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen may turn off.
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CoubUploadService:wakeLock");
        manager.setWakeLock(wakeLock);
    }

    public CoubUploadManager getManager() {
        return manager;
    }

    public class LocalBinder extends Binder {
        public CoubUploadService getService() {
            return CoubUploadService.this;
        }
    }
}
