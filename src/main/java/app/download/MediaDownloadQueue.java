/*
 * Runs media downloads one at a time on a single background thread that is tracked through static
 * state. enqueue turns a MediaSource into a URL task or a content-URI task. If an equal task is
 * already queued or running, it moves the new listener onto that task; otherwise it queues the new
 * one. It then starts the worker or cancels a pending stop. The worker polls the queue every 100
 * ms, runs each task to completion, asks to stop once the queue is empty, and on exit posts
 * WORKER_STOPPED to a main-looper handler.
 */
package app.download;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.URLUtil;

import com.evnelor.core.service.CoubService;

import java.util.LinkedList;

import app.util.ContentUriDownloadTask;
import app.util.DownloadTask;
import app.util.UrlDownloadTask;

/*
    All the downloading is made here without any managers, binders and other crap
 */
public abstract class MediaDownloadQueue {

    /**
     * The two add overloads, the worker's poll and enqueue's lookup and add hold the list's lock.
     * The worker thread reads isEmpty without it.
     */
    private static final LinkedList queue = new SynchronizedList();
    /**
     * busy stays true from just after a task is polled until that task finishes; stopping makes
     * the worker loop exit at its next check and is reset by startWorker.
     */
    private static volatile boolean busy = false, stopping = false;
    /**
     * Holds the running task so that enqueue can match a duplicate against it; it is null between
     * tasks.
     */
    private static volatile DownloadTask currentTask;
    private static final MainThreadHandler mainHandler = new MainThreadHandler();
    private static volatile Thread worker;

    public static boolean isStopping() {
        return stopping;
    }

    public static boolean isBusy() {
        return busy;
    }

    public static boolean setBusy(boolean flag) {
        return busy = flag;
    }

    public static LinkedList getQueue() {
        return queue;
    }

    public static DownloadTask getCurrentTask() {
        return currentTask;
    }

    public static DownloadTask setCurrentTask(DownloadTask currentTask) {
        return MediaDownloadQueue.currentTask = currentTask;
    }

    public static MainThreadHandler getMainHandler() {
        return mainHandler;
    }

    public static Thread setWorker(Thread thread) {
        return worker = thread;
    }

    /**
     * tag is passed to the task builders as the download destination.
     */
    public static final class MediaSource {

        public final Uri uri;
        public final String tag;

        public MediaSource(String uri, String file) {
            this.uri = Uri.parse(uri);
            this.tag = file;
        }

        public MediaSource(Uri uri, String file) {
            this.uri = uri;
            this.tag = file;
        }
    }

    /**
     * Only the add overloads take the list's monitor themselves; poll, indexOf and get are locked
     * only where callers wrap them in synchronized (queue), which is reentrant with these adds.
     */
    private static final class SynchronizedList extends LinkedList{

        @Override
        public synchronized boolean add(Object o) {
            return super.add(o);
        }

        @Override
        public synchronized void add(int location, Object object) {
            super.add(location, object);
        }

    }

    private static final class WorkerThread extends Thread{

        @Override
        public void run() {
            // finishIfStopping checks stopping and nulls worker in one class-locked step, so a
            // concurrent startWorker either resets stopping before the check or sees null and
            // starts a fresh thread.
            while (!finishIfStopping()) {
                if(!isBusy() && !getQueue().isEmpty()){
                    synchronized (getQueue()) {
                        // poll returns null if the queue emptied after the isEmpty check, and the
                        // null check below covers that case.
                        setCurrentTask((DownloadTask) getQueue().poll());
                    }
                    setBusy(true);
                    if(getCurrentTask() != null) {
                        // The task runs synchronously on this thread, so the next one is not
                        // polled until it returns.
                        getCurrentTask().run();
                        setCurrentTask(null);
                    }
                    setBusy(false);
                    // The empty check runs under the class lock, as startWorker does; if enqueue
                    // adds a task just after it, the startWorker call that follows the add clears
                    // stopping again.
                    synchronized (MediaDownloadQueue.class) {
                        if(getQueue().isEmpty()){
                            requestStop();
                        }
                    }
                }

                try {
                    sleep(100);
                } catch (InterruptedException ie){
                    ie.printStackTrace();
                }
            }

            // worker is cleared under the class lock when the loop exits. The main-thread handler
            // clears it only if it still refers to this thread.
            getMainHandler().obtainMessage(MainThreadHandler.WORKER_STOPPED, this).sendToTarget();
        }
    }

    private static final class MainThreadHandler extends Handler{

        public static final int WORKER_STOPPED = -1;

        public MainThreadHandler(){
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            if(msg.what == WORKER_STOPPED){
                // Only the worker that sent the message is cleared.
                clearWorker((Thread) msg.obj);
            }
        }
    }

    /**
     * Returns newTask even when an equal queued or running task only had its listener replaced, so
     * the returned object may not be the one that runs.
     */
    public static DownloadTask enqueue(Context ctx, MediaSource src, DownloadTask.DownloadListener listener){
        DownloadTask newTask;

        if(URLUtil.isHttpsUrl(src.uri.toString()) || URLUtil.isHttpUrl(src.uri.toString())) {
            if (URLUtil.isValidUrl(src.uri.toString())) {
                newTask =
                        new UrlDownloadTask.Builder()
                            .setUrl(src.uri.toString())
                            .setDestination(src.tag)
                            .setUserAgent(CoubService.getUserAgent())
                        .build();
            } else {
                throw new RuntimeException("You must provide uri or url");
            }
        } else {
            // Every other scheme, such as content or file, goes through ContentUriDownloadTask
            // with ctx.
            newTask = new ContentUriDownloadTask.Builder(ctx).setUri(src.uri).setDestination(src.tag).build();
        }

        newTask.setListener(listener);

        synchronized (queue) {
        // DownloadTask.equals decides what counts as a duplicate, and the listener is moved onto
        // the queued instance.
        if(queue.indexOf(newTask) > -1){

            ((DownloadTask)queue.get(queue.indexOf(newTask))).
                    setListener(listener);

        } else { // check if current task is the new one

            if(newTask.equals(getCurrentTask())){

                currentTask.setListener(listener);

            } else {

                queue.add(newTask);

            }

        }
        }

        // Started (or kept from stopping) once the task is queued: a worker that finds the queue
        // empty after its last task asks to stop.
        startWorker();
        return newTask;
    }


    /**
     * Shares the class lock with finishIfStopping and clearWorker, so the worker field and the
     * stopping flag change together.
     */
    public static synchronized void startWorker() {
        if(worker == null){
            stopping = false;
            (worker = new WorkerThread()).start();
        } else {
            stopping = false;
        }
    }

    public static void requestStop(){
        stopping = true;
    }

    private static synchronized boolean finishIfStopping() {
        if (stopping) {
            worker = null;
            return true;
        }
        return false;
    }

    /**
     * Skips clearing when a newer worker was started after this one exited, so the newer thread
     * stays recorded.
     */
    private static synchronized void clearWorker(Thread thread) {
        if (worker == thread) {
            worker = null;
        }
    }

}
