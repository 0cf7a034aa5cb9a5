/*
 * Downloads coub media into a local cache directory on background threads and reports status and
 * progress to listeners. Each CoubMediaInfo maps to one lazily created Desc in descMap.
 * requestLoading registers a listener and enqueues a job unless the media is loaded or in flight.
 * removeLoadingRequest aborts and forgets the Desc once its listeners are gone. Two Worker threads
 * share a blocking queue. Each AllInOneJob downloads the video, extracts PCM audio when there is
 * no audio URL, and moves the Desc to LOADING, then LOADED or FAILED. Listener callbacks run
 * through the Handler of the constructing thread.
 */
package com.evnelor.android.media;

import android.content.Context;
import android.os.Handler;
import android.os.StatFs;
import android.widget.Toast;

import com.evnelor.android.R;
import com.evnelor.android.ces.CesService;
import com.evnelor.android.ces.Event;
import com.evnelor.android.model.CoubVO;
import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import timber.log.Timber;

public class CoubMediaProvider {
    private final BlockingQueue<Job> queue = new LinkedBlockingQueue<>();
    private final Worker[] workers = new Worker[WORKERS_COUNT];
    /**
     * Synchronized because workers, trimming and UI calls all touch it; keys compare by coub id.
     */
    private final Map<CoubMediaInfo, Desc> descMap = Collections.synchronizedMap(new HashMap<CoubMediaInfo, Desc>());
    /**
     * Created on the constructing thread, so that thread must have a Looper; every listener
     * notification is posted here.
     */
    private final Handler handler = new Handler();
    private final Context context;
    /**
     * True until the first enqueue, when checkCacheDir wipes the cache left by earlier runs.
     */
    private boolean isFirstCheck;

    private static final int WORKERS_COUNT = 2;

    /**
     * Set on each enqueue and read by every finishing job, so the reported load time runs from the
     * most recent enqueue, not necessarily from that coub's.
     */
    private long coubLoadingTime;

    public CoubMediaProvider(Context context) {
        this.context = context;
        isFirstCheck = true;
        // Workers start at construction and block on the queue until jobs arrive.
        for (int i = 0; i < WORKERS_COUNT; i++) {
            workers[i] = new Worker(queue);
            workers[i].setName("Media worker #" + String.valueOf(i));
            workers[i].start();
        }
    }

    public Desc requestLoading(final CoubMediaInfo info, CoubLoadingListener listener) {
        // Size trimming runs before each request, so the cache can exceed 250 MB until the next
        // call.
        checkCacheDirSize();
        final Desc desc = getDesc(info);
        synchronized (desc.lock) {
            // A loaded Desc gets no listener, since no further status change will come for it.
            if(desc.getStatus() != MediaStatus.LOADED) {
                desc.registerLoadingListener(listener);
            }

            final MediaStatus status = desc.getStatus();
            Timber.d("-> +++ '%s' status:%s ; listeners:%d", desc.info.id, String.valueOf(status), desc.listeners.size());
            // Only a fresh Desc (status null) or a FAILED one is queued. Repeat requests while
            // pending or loading just add listeners, and a failure is retried by the next request.
            if (status != MediaStatus.PENDING && status != MediaStatus.LOADED && status != MediaStatus.LOADING) {
                // Must run before enqueuing, because on the first call it empties the cache
                // directory.
                checkCacheDir();
                desc.setStatus(MediaStatus.PENDING);
                coubLoadingTime = System.currentTimeMillis();
                queue.add(new AllInOneJob(desc));
            }

            return desc;
        }
    }

    public void removeLoadingRequest(CoubMediaInfo info, CoubLoadingListener listener) {
        final Desc desc = getDesc(info);
        synchronized (desc.lock) {
            desc.unregisterLoadingListener(listener);
            Timber.d("-> --- '%s' status:%s ; listeners:%d", desc.info.id, String.valueOf(desc.getStatus()), desc.listeners.size());
            // Nothing is cancelled while another listener remains, and a loaded file is kept.
            // Listeners are weakly held, so collected ones also stop counting.
            if(desc.listeners.size() == 0 && desc.getStatus() != MediaStatus.LOADED) {
                // Removes at most one matching queued job. A job a worker has already taken is
                // stopped through the abort flag instead.
                for(Job job : queue) {
                    if(job.getDesc() == desc) {
                        Timber.d("Job removed %s", desc.info.id);
                        queue.remove(job);
                        break;
                    }
                }

                desc.abortLoading();
                // Dropping the entry means the next request builds a new Desc and downloads again.
                descMap.remove(info);
                Timber.d("ABORT LOADING %s", desc.info.id);
            }
        }
    }

    private void checkCacheDirSize() {
        File cacheRoot = getCacheRoot();
        if(cacheRoot.exists() && cacheRoot.isDirectory()) {
            // For example, 260 MB of cached files triggers deletion of the oldest quarter.
            if(getDirSizeMB(cacheRoot) >= 250) {
                trimCacheDir(cacheRoot);
            }
        }
    }

    /**
     * Sums top-level files only, each rounded down to whole KiB, then divides by 1024. A 1536-byte
     * file adds 1 KiB, and a total of 2047 KiB reports as 1 MB.
     */
    public  long getDirSizeMB(File dir) {
        long result = 0;
        File[] fileList = dir.listFiles();
        for(int i = 0; i < fileList.length; i++) {
            if(!fileList[i].isDirectory()) {
                result += (fileList[i].length() / 1024);
            }
        }
        Timber.d("Cache DIR SIZE: " + result /1024);
        Timber.d("Cache DIR file count: " + fileList.length);
        return result / 1024L;
    }

    private void trimCacheDir(File dir) {
        Timber.d("Trimming cache dir");
        File[] sortedByDate = dir.listFiles();
        // With one entry or none there is nothing to trim.
        if(sortedByDate == null || sortedByDate.length <=1 ) return;

        Arrays.sort(sortedByDate, new Comparator<File>() {
            @Override
            public int compare(File object1, File object2) {
                final long t1 = object1.lastModified();
                final long t2 = object2.lastModified();
                // Newest first, so the last quarter holds the oldest entries.
                return t1 > t2 ? -1 : (t1 < t2 ? 1 : 0);
            }
        });

        List<String> removedItems = new ArrayList<>();

        // The deleted range starts at three quarters of the count; 10 entries give indexes 7 to 9,
        // the three oldest.
        for(int i = sortedByDate.length * 3 / 4; i < sortedByDate.length; i++) {
            if(!sortedByDate[i].isDirectory()){
                Timber.d("removing file: " + sortedByDate[i].getName() + " ts: " + sortedByDate[i].lastModified());
            }

            boolean success = sortedByDate[i].delete();
            Timber.d("Success: " + success);
            if(success) {
                // File names are ids plus an extension, so "abc.mp4" and "abc.raw" both yield the
                // id "abc". A name with no period, or only a leading one, is used whole.
                String id = sortedByDate[i].getName();
                int lastPeriodPos = id.lastIndexOf('.');
                if(lastPeriodPos > 0) {
                    id = id.substring(0, lastPeriodPos);
                }
                removedItems.add(id);
            }
        }

        // Descs whose files were deleted are forgotten so that a later request downloads afresh;
        // running jobs are not aborted here.
        Iterator<Map.Entry<CoubMediaInfo, Desc>>descMapIterator = descMap.entrySet().iterator();

        while (descMapIterator.hasNext()) {
            Map.Entry<CoubMediaInfo, Desc> entry = descMapIterator.next();
            if(removedItems.contains(entry.getKey().id)) {
                descMapIterator.remove();
            }
        }


    }

    /**
     * Synchronized on the provider so two threads asking for the same info get the same Desc.
     */
    private synchronized Desc getDesc(final CoubMediaInfo info) {
        Desc nd = descMap.get(info);
        if(nd == null) {
            nd = new Desc(info);
            descMap.put(info, nd);
        }
        return nd;
    }

    private void checkCacheDir() {
        File root = getCacheRoot();
        // The first check wipes or creates the directory, and throws if afterwards it is missing
        // or still holds files.
        if (isFirstCheck) {

            try {
                if (root.exists())
                    FileUtils.cleanDirectory(root);
                else
                    root.mkdirs();
            } catch (IOException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
                // The error is shown, but the checks below still decide whether to throw.
                Toast.makeText(context, R.string.cache_error, Toast.LENGTH_LONG).show();
            }

            if (!root.exists() || !root.isDirectory()) {
                throw new RuntimeException("Unable to create cache dir!");
            }

            if (root.listFiles().length > 0) {
                throw new RuntimeException("Unable to clear cache dir!");
            }
        } else {
            // If the directory vanishes after startup, the cached files are gone, so every Desc is
            // aborted and forgotten before the directory is recreated.
            if (!root.exists()) {
                Timber.w("CACHE DIR FLUSHES!!!");
                for (Desc desc : descMap.values()) {
                    desc.abortLoading();
                }
                descMap.clear();
                root.mkdirs();
            }
        }
        isFirstCheck = false;
    }

    private long getSpaceAvailableMb(File dir) {
        StatFs stat = new StatFs(dir.getPath());
        // Multiplies block size by block count and divides by 1024*1024, giving whole MB; casting
        // to long first keeps the product from overflowing int.
        final long megAvailable = (long) stat.getBlockSize() * stat.getBlockCount() / (1024 * 1024);
        return megAvailable;
    }

    private File getCacheRoot() {
        // The external cache is preferred and the internal cache is the fallback; files live in
        // the coub_media_cache subdirectory of either.
        File result = context.getExternalCacheDir();
        if(result == null) {
            result = context.getCacheDir();
        }
        if(result == null) {
            throw new RuntimeException("Unable to create cache directory.");
        }
        return new File(result, "coub_media_cache");
    }




    public enum MediaStatus {
        PENDING, LOADING, LOADED, FAILED
    }


    public interface CoubLoadingListener {
        void onCoubMediaLoadingStatusChanged(MediaStatus status);
        void onCoubLoadingProgress(float progress);
    }

    /**
     * Per-coub loading state shared between callers and workers. lock makes listener registration
     * atomic with the status checks in requestLoading and removeLoadingRequest.
     */
    public class Desc {
        /**
         * Null means never requested; the field is volatile because workers write it and UI code
         * reads it.
         */
        private volatile MediaStatus status = null;
        /**
         * Weak keys let listeners be garbage-collected without unregistering.
         */
        private final Set<CoubLoadingListener> listeners = Collections.newSetFromMap(new WeakHashMap<CoubLoadingListener, Boolean>());
        public final Object lock = new Object();
        public final CoubMediaInfo info;
        public final File videoFile;
        public final File audioFile;
        public final boolean pcmSound;

        private boolean isAborted;

        public Desc(CoubMediaInfo info) {
            this.info = info;
            // Paths depend only on the id, so a new Desc for the same coub points at the same
            // cache files.
            videoFile = new File(getCacheRoot().getAbsolutePath(), info.id + ".mp4");
            audioFile = new File(getCacheRoot().getAbsolutePath(), info.id + ".raw");
            // Without a separate audio URL, the sound comes from the video as raw PCM.
            pcmSound = info.audioUrl == null;
        }

        public MediaStatus getStatus() {
            return status;
        }

        public synchronized void setStatus(final MediaStatus newStatus) {
            status = newStatus;
            // The field changes at once, but listeners hear about it later on the handler thread,
            // each receiving the value passed in here.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for(CoubLoadingListener l : listeners) {
                        l.onCoubMediaLoadingStatusChanged(newStatus);
                    }
                }
            });
        }

        synchronized void registerLoadingListener(CoubLoadingListener listener) {
            listeners.add(listener);
        }

        synchronized void unregisterLoadingListener(CoubLoadingListener listener) {
            listeners.remove(listener);
        }

        public void setLoadingProgress(final float progress) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for(CoubLoadingListener l : listeners) {
                        l.onCoubLoadingProgress(progress);
                    }
                }
            });
        }

        /**
         * Only sets a flag. copyURLToFile checks it for each chunk, and doIt skips the LOADED
         * transition when it is set, which leaves the status at LOADING.
         */
        public void abortLoading() {
            isAborted = true;
        }
    }

    class Worker extends Thread {
        private volatile boolean isWorking = true;

        private final BlockingQueue<Job> queue;

        public Worker(BlockingQueue<Job> queue) {
            this.queue = queue;
        }

        @Override
        public void run() {
            // Background priority keeps downloads from competing with UI work.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            Job job;
            while (true) {
                try {
                    job = queue.take();
                } catch (InterruptedException e) {
                    // An interrupt ends the loop only once isWorking is false; otherwise the
                    // worker waits again.
                    if (!isWorking) {
                        break;
                    } else {
                        continue;
                    }
                }
                // Exceptions other than the IOException that doIt catches propagate out of run and
                // end this worker thread.
                job.doIt();
            }
        }
    }

    abstract class Job {
        public abstract Desc getDesc();

        public abstract void doIt();

        public abstract String getDescription();
    }

    private class AllInOneJob extends Job {
        final Desc desc;

        public AllInOneJob(Desc desc) {
            this.desc = desc;
        }

        @Override
        public Desc getDesc() {
            return desc;
        }

        @Override
        public String getDescription() {
            return "one-thread #" + desc.info.id;
        }

        @Override
        public void doIt() {

            desc.setStatus(MediaStatus.LOADING);

            try {
                float audioProgressMax = 0;
                // With a separate audio URL the maximum is 0, so progress reports stay at 0.
                // Without one, the video download maps onto 0 to 1.
                copyURLToFile(desc.info.videoUrl, desc.videoFile, 0, desc.info.audioUrl == null ? 1.0f : audioProgressMax);

                if(desc.info.audioUrl == null ) {
                    //extruct pcm sound from video
                    final File tmpVideoFile = new File(desc.videoFile.getParentFile(), desc.info.id + "_tmp.mp4");
                    // Called with the downloaded video, a temporary video path and the audio file
                    // path. If the temporary file appears, it replaces the downloaded video.
                    MediaHelper.splitCoubMedia(desc.videoFile.getAbsolutePath(), tmpVideoFile.getAbsolutePath(), desc.audioFile.getAbsolutePath());
                    if(tmpVideoFile.exists()) {
                        desc.videoFile.delete();
                        FileUtils.copyFile(tmpVideoFile, desc.videoFile);
                        tmpVideoFile.delete();
                    }
                }
            } catch (IOException e) {
                Timber.d("Coub media loading FAILED: %s cause: %s", desc.info.id, e.toString());
                // Any IOException during download or copying marks the Desc FAILED, which lets the
                // next requestLoading retry.
                desc.setStatus(MediaStatus.FAILED);
                return;
            }



            // An aborted Desc is neither tracked nor marked LOADED.
            if(!desc.isAborted ) {
                CesService.getInstance().trackEvent(new Event("coub_data_loaded").addParam("time", System.currentTimeMillis() - coubLoadingTime));
                Timber.d("Worker: %s LOADED", desc.info.id);
                desc.setStatus(MediaStatus.LOADED);
            }
        }

        private void copyURLToFile(URL source, File destination, float minProgressValue, float maxProgressValue) throws IOException {
            URLConnection connection = source.openConnection();
            final InputStream input = connection.getInputStream();
            try {
                // Passing false truncates any earlier partial file for the same id.
                final FileOutputStream output = new FileOutputStream(destination, false);
                try {
                    byte[] buffer = new byte[4 * 1024];

                    long count = 0;
                    int n;
                    while (-1 != (n = input.read(buffer))) {
                        // An abort leaves a partial file; the finally blocks still close the
                        // streams.
                        if (desc.isAborted)
                            return;
                        output.write(buffer, 0, n);
                        count += n;

                        // Progress is bytes read over Content-Length, mapped onto the given range.
                        // With a range of 0 to 1, 2048 of 8192 bytes gives 0.25.
                        final float p = ((float) count / connection.getContentLength());
                            desc.setLoadingProgress((maxProgressValue - minProgressValue) * p + minProgressValue );
                    }

                    output.flush();
                    // Syncing before close puts the data on disk before the status can become
                    // LOADED.
                    output.getFD().sync(); //допинуть на диск
                    output.close();

                } finally {
                    IOUtils.closeQuietly(output);
                }
            } finally {
                IOUtils.closeQuietly(input);
                // Commons IO close releases the connection, disconnecting it when it is HTTP.
                IOUtils.close(connection);
            }
        }
    }


    public void clearDataFor(CoubVO coubVO) {
        // Only forgets the Desc; its files stay and any running job continues.
        descMap.remove(coubVO.getMediaInfo());
    }
}
