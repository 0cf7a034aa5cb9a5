/*
 * Queues file downloads and runs them one after another on a single background runner thread.
 * grabFile builds a resumable network task for http and https URIs, or a local task for any other
 * URI. If an equal task is already queued or running, it gets the new listener; otherwise the task
 * is appended and a runner is made sure to exist. The runner polls the queue every 100 ms and
 * stops itself when the queue is empty after a task. It then posts to a main-thread handler, which
 * clears the runner and starts a new one if tasks arrived meanwhile.
 */
package com.evnelor.core.service;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.URLUtil;

import java.util.LinkedList;

import unnamed.DownloadTask;
import unnamed.DownloadTaskBase;
import unnamed.LocalDownloadTask;
import unnamed.ResumableDownloadTask;

public class VideoDownloader {

    public static final InternalHandler internalHandler = new InternalHandler();

    /**
     * Every overridden call locks the list instance, which is the same monitor that grabFile, init
     * and the handler take explicitly, so those blocks also exclude these calls.
     */
    public static final LinkedList<DownloadTask> pendingTasks = new ConcurrentLinkedList<>();

    /**
     * Null when no runner is registered; it is set and cleared only while holding pendingTasks.
     */
    public static Thread runnerThread;

    /**
     * The task being run, or null between tasks; grabFile compares new tasks against it.
     */
    public volatile static DownloadTask currentTask;
    public volatile static boolean isTaskRunning = false;
    public volatile static boolean stop = false;

    public static void grabFile(Context context, FileGrabberData data, DownloadTask.Listener listener) {
        DownloadTaskBase task;

        // Makes sure a runner exists; with an empty queue it just waits in its 100 ms loop.
        init();

        // Any URI that is neither http nor https goes to a local task built with the context.
        if (URLUtil.isHttpsUrl(data.uri.toString()) || URLUtil.isHttpUrl(data.uri.toString())) {
            if (URLUtil.isValidUrl(data.uri.toString())) {
                ResumableDownloadTask.Builder taskBuilder = new ResumableDownloadTask.Builder();
                taskBuilder.setUrl(data.uri.toString());
                taskBuilder.setDestination(data.dest);
                taskBuilder.setUserAgent(CoubService.getUserAgent());
                task = taskBuilder.build();
            } else {
                // Reached for an http or https string that URLUtil rejects as invalid.
                throw new RuntimeException("You must provide uri or url");
            }
        } else {
            LocalDownloadTask.Builder taskBuilder = new LocalDownloadTask.Builder(context);
            taskBuilder.setUri(data.uri);
            taskBuilder.setDestination(data.dest);
            task = taskBuilder.build();
        }

        task.addListener(listener);

        // an equal task already queued or running just gets the extra listener
        synchronized (pendingTasks) {
            // indexOf uses the task's equals, so a new task object still matches an equivalent
            // queued one; in both merge branches the freshly built task is dropped.
            int index = pendingTasks.indexOf(task);
            if (index > -1) {
                pendingTasks.get(index).addListener(listener);
            } else {
                if (task.equals(currentTask)) {
                    currentTask.addListener(listener);
                } else {
                    pendingTasks.add(task);
                    // Keeps a runner that is about to end going, or starts a new one.
                    stop = false;
                    init();
                }
            }
        }
    }

    /**
     * The null check and the start share one lock, so two callers cannot both see null and start
     * two runners.
     */
    public static void init() {
        synchronized (pendingTasks) {
            if (runnerThread == null) {
                stop = false;
                runnerThread = new RunnerThread();
                runnerThread.start();
            }
        }
    }

    /**
     * Only sets the flag; the runner finishes any task it is on and exits at its next loop check.
     */
    public static void stop() {
        stop = true;
    }

    public static class ConcurrentLinkedList<T> extends LinkedList<T> {
        private ConcurrentLinkedList() {
        }

        @Override
        public void add(int location, T object) {
            synchronized (this) {
                super.add(location, object);
            }
        }

        @Override
        public synchronized boolean add(T object) {
            return super.add(object);
        }

        @Override
        public synchronized int indexOf(Object object) {
            return super.indexOf(object);
        }

        @Override
        public synchronized T get(int location) {
            return super.get(location);
        }

        @Override
        public synchronized T poll() {
            return super.poll();
        }

        @Override
        public synchronized boolean isEmpty() {
            return super.isEmpty();
        }
    }

    public static class InternalHandler extends Handler {
        /**
         * Sent by a runner after its loop has ended.
         */
        public static final int MESSAGE_THREAD_STOPPED = -1;

        public InternalHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message message) {
            int what = message.what;
            if (what == MESSAGE_THREAD_STOPPED) {
                synchronized (pendingTasks) {
                    runnerThread = null;
                    // A task queued while the old runner was ending starts a new runner.
                    if (!stop && !pendingTasks.isEmpty()) {
                        init();
                    }
                }
            }
        }
    }

    public static final class RunnerThread extends Thread {

        private RunnerThread() {
        }

        @Override
        public void run() {
            // stop is set by stop() or by this thread after it drains the queue.
            while (!stop) {
                if (!isTaskRunning) {
                    if (!pendingTasks.isEmpty()) {
                        // currentTask stays set for the whole run call, so grabFile can merge a
                        // listener into it.
                        currentTask = pendingTasks.poll();
                        isTaskRunning = true;
                        currentTask.run();
                        currentTask = null;
                        isTaskRunning = false;
                        // This check shares the lock with grabFile, so a task added there is
                        // either seen here or clears stop after it has been set.
                        synchronized (pendingTasks) {
                            if (pendingTasks.isEmpty()) {
                                stop();
                            }
                        }
                    }
                }

                try {
                    // Polls every 100 ms; an interrupt is only printed and the loop goes on.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // runnerThread is cleared on the main thread by the handler, not here.
            internalHandler.obtainMessage(InternalHandler.MESSAGE_THREAD_STOPPED).sendToTarget();
        }
    }

    /**
     * Source URI and destination path for one download; grabFile picks a network or a local task
     * from the URI's string form.
     */
    public final static class FileGrabberData {

        public final Uri uri;
        public final String dest;

        public FileGrabberData(String uri, String dest) {
            this.uri = Uri.parse(uri);
            this.dest = dest;
        }

        public FileGrabberData(Uri uri, String dest) {
            this.uri = uri;
            this.dest = dest;
        }
    }
}
