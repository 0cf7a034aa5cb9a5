/*
 * Handles a push payload handed over as job extras and turns it into a notification. The listening
 * service schedules this job with the message data, and onStartJob hands the job to handleJob.
 * handleJob reads ids and flags from the bundle. It then either shows a notification at once or
 * first fetches the coub so that it can take the channel id from it. Each successful path calls
 * jobFinished without asking for a reschedule.
 */
package com.evnelor.android;

import android.os.Bundle;

import com.evnelor.core.io.CoubException;
import com.evnelor.core.model.CoubVO;
import com.firebase.jobdispatcher.JobService;

import unnamed.AppComponentProvider;
import unnamed.CoubService2;
import com.firebase.jobdispatcher.JobParameters;
import unnamed.Logger;
import unnamed.NotificationManager2;
import unnamed.NotificationType;
import unnamed.ResponseObserver;

public final class FcmJobService extends JobService {
    /**
     * Fetched from the app component when the service object is built, so it exists before
     * onCreate runs.
     */
    public final CoubService2 coubService = AppComponentProvider.Companion.getComponent().getCoubService();

    public NotificationManager2 notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = App.Companion.getInstance().getNotificationManager();
    }

    @Override
    public boolean onStartJob(final JobParameters job) {
        // Returning true tells JobService that work may still be running; handleJob must call
        // jobFinished, possibly later on the network callback.
        if (job != null) {
            handleJob(job);
            return true;
        }
        return false;
    }

    /**
     * Returning false means a stopped job is not rescheduled.
     */
    @Override public boolean onStopJob(JobParameters job) {
        return false;
    }

    public final void handleJob(final JobParameters job) {
        final Bundle extras = job.getExtras();
        if (extras == null) {
            return;
        }

        // parseBoolean yields true only for "true" in any case; a missing or other value gives
        // false.
        final boolean silent = Boolean.parseBoolean(extras.getString("silent"));
        final int itemId = parseItemId(extras);
        // -2 marks an absent value here, as it does for item ids.
        final int channelId = Integer.parseInt(extras.getString("channel", String.valueOf(-2)));
        final int chatId = Integer.parseInt(extras.getString("chat_id", String.valueOf(-2)));

        if (extras.getString("type", null) == null) {
            Logger.error("Unknown push: " + extras);
            return;
        }

        try {
            // valueOf throws on a name that is not a constant; the catch below logs such pushes as
            // unknown.
            final NotificationType type = NotificationType.valueOf(extras.getString("type", ""));
            final String alert = extras.getString("alert", type.getDefaultAlert(this));

            // The item is loaded only when the type is coub-based, an item id is present and no
            // channel was sent. For example, with coub=42 and no channel, coub 42 is fetched and
            // its channel id is used. With channel=7, the sent ids are shown directly.
            final boolean loadItem = type.isCoubBased() && itemId != -2 && channelId == -2;

            if (loadItem) {
                coubService.getCoub(itemId).subscribe(new ResponseObserver<CoubVO>() {
                    @Override
                    public void onNext(CoubVO coubVO) {
                        // Silent pushes use the overload without alert text.
                        if (silent) {
                            notificationManager.showNotification(type, coubVO.id, coubVO.channel.id, chatId);
                        } else {
                            notificationManager.showNotification(type, alert, coubVO.id, coubVO.channel.id, chatId);
                        }
                        jobFinished(job, false);
                    }

                    @Override
                    public void onServiceException(CoubException.Service serviceException) {
                        jobFinished(job, false);
                    }
                });
            } else {
                if (silent) {
                    notificationManager.showNotification(type, itemId, channelId, chatId);
                } else {
                    notificationManager.showNotification(type, alert, itemId, channelId, chatId);
                }
                jobFinished(job, false);
            }
        } catch (Exception e) {
            Logger.error("Unknown push: " + extras);
        }
    }

    // Returns -2 when no item id is present in the push payload.
    public final int parseItemId(Bundle bundle) {
        Integer id = null;
        // Keys are checked in the order coub, timeline, featured, hot, and only the first key
        // present is read. A present key with a null value still yields -2.
        if (bundle.containsKey("coub")) {
            String string = bundle.getString("coub");
            id = string != null ? Integer.parseInt(string) : null;
        } else if (bundle.containsKey("timeline")) {
            String string = bundle.getString("timeline");
            id = string != null ? Integer.parseInt(string) : null;
        } else if (bundle.containsKey("featured")) {
            String string = bundle.getString("featured");
            id = string != null ? Integer.parseInt(string) : null;
        } else if (bundle.containsKey("hot")) {
            String string = bundle.getString("hot");
            id = string != null ? Integer.parseInt(string) : null;
        }
        return id != null ? id : -2;
    }
}
