/*
 * Receives Firebase messages and defers their handling to FcmJobService through a job dispatcher
 * created in onCreate. Each message's data map and optional notification body are packed into a
 * string Bundle. That Bundle becomes the job's extras.
 */
package com.evnelor.android;

import android.os.Bundle;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

import unnamed.GooglePlayDriver;
import unnamed.Job2;

public final class FcmListeningService extends FirebaseMessagingService {

    public final Random random = new Random();
    public FirebaseJobDispatcher jobDispatcher;

    @Override
    public void onCreate() {
        super.onCreate();
        jobDispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage == null) {
            return;
        }

        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // A message without a notification part leaves alert null, so only the data payload is
        // forwarded.
        String alert = notification != null ? notification.getBody() : null;

        Bundle bundle = new Bundle();

        // Data keys such as type, coub or channel become string extras that FcmJobService later
        // parses.
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }

        // The notification body is used as the alert unless the data payload already has one.
        if (alert != null && alert.length() > 0 && !bundle.containsKey("alert")) {
            bundle.putString("alert", alert);
        }

        Job2.Builder builder = jobDispatcher.newJobBuilder();
        builder.setService(FcmJobService.class);
        builder.setExtras(bundle);
        // A random suffix gives each push its own tag unless two random values happen to match.
        builder.setTag("push #" + random.nextInt());
        Job2 job = builder.build();
        jobDispatcher.a(job);
    }
}
