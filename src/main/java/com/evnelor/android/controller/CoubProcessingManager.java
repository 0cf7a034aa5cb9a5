/*
 * Tracks coubs the server is still processing. Each newly registered unfinished coub is polled
 * once a second until the server reports it done; then a sound plays, the coub is fetched again by
 * permalink, and each listener still alive receives the fresh copy. Polling reposts through a
 * main-looper handler, and listeners are held weakly, so registering never keeps a listener
 * reachable.
 */
package com.evnelor.android.controller;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.evnelor.android.App;
import com.evnelor.android.R;
import com.evnelor.android.io.CoubServiceSubscriber;
import com.evnelor.android.model.CoubLifecycleType;
import com.evnelor.android.model.CoubVO;
import com.evnelor.android.service.CoubService;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import rx.Observable;

import timber.log.Timber;

public class CoubProcessingManager {

    private static final long PROCESSING_CHECK_INTERVAL = 1000;
    private final Set<CoubVO> processingCoubs = new HashSet<CoubVO>();
    private final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * A set backed by a WeakHashMap: a listener drops out once nothing else references it, with no
     * removal call needed.
     */
    private final Set<CoubProcessingListener> listeners = Collections
            .newSetFromMap(new WeakHashMap<CoubProcessingListener, Boolean>());

    private final Context context;

    public CoubProcessingManager(Context context){
    	this.context = context;
    }
    
    public void addCoubProcessingListener(CoubProcessingListener listener) {
        listeners.add(listener);
    }

    public void registerProcessingCoub(CoubVO coub) {
        // Every coub gets its lifecycle type set, but only unfinished coubs not already tracked
        // start a polling chain, so registering the same page twice starts one poll per coub.
        coub.setLifecycleType(coub.isDone ? CoubLifecycleType.DONE : CoubLifecycleType.PROCESSING);
        if (!coub.isDone && !CoubVO.containsInCollection(processingCoubs, coub)) {
            Timber.d("Coub %s added for processing...", coub.title);
            processingCoubs.add(coub);
            startCheckProcessing(coub);
        }
    }
    
    public void registerProcessingCoubs(List<CoubVO> data) {
        for (CoubVO coub : data) {
            registerProcessingCoub(coub);
        }
    }

    private void notifyCoubProcessingDone(CoubVO coub) {

        // Each completion gets its own player, which is released in its completion callback.
        MediaPlayer jobsDoneMP = MediaPlayer.create(context, R.raw.ding);
        jobsDoneMP.setAudioStreamType(AudioManager.STREAM_MUSIC);
        jobsDoneMP.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        jobsDoneMP.start();

        Timber.d("Processing for %s is done...", coub.title);
        Observable<CoubVO> observable = App.getService().getCoub(coub.permalink);
        observable.subscribe(new CoubServiceSubscriber<CoubVO>() {
            @Override
            public void onNext(final CoubVO coub) {
                // Removes the fetched copy from the tracked set before notifying listeners.
                processingCoubs.remove(coub);
                for (CoubProcessingListener listener : listeners) {
                    listener.onCoubProcessed(coub);
                }
            }
        });
    }

    private void startCheckProcessing(final CoubVO coub) {
        Timber.d("Check processing for %s...", coub.title);
        Observable<CoubService.CoubProcessingCheckStatus> observable = App.getService().checkCoubProcessing(coub.permalink);
        observable.subscribe(new CoubServiceSubscriber<CoubService.CoubProcessingCheckStatus>() {
            @Override
            public void onNext(final CoubService.CoubProcessingCheckStatus status) {
                // While the server reports not done, the check repeats after one second with no
                // limit on attempts; a done status ends the chain.
                if (!status.done){
                    HANDLER.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            startCheckProcessing(coub);
                        }
                    }, PROCESSING_CHECK_INTERVAL);
                } else {
                    notifyCoubProcessingDone(coub);
                }
            }
        });

    }



    public interface CoubProcessingListener {
        void onCoubProcessed(CoubVO coub);
    }
}
