// Stand-in for Google Cloud Messaging (push is not rebuilt; GCM is not served): registration hands
// back one fixed device token, as the Firebase Messaging stand-in does. Only the members the app calls.
package com.google.android.gms.gcm;

import android.content.Context;

public class GoogleCloudMessaging {

    private static final GoogleCloudMessaging INSTANCE = new GoogleCloudMessaging();

    public static GoogleCloudMessaging getInstance(Context context) {
        return INSTANCE;
    }

    public String register(String... senderIds) {
        return "stand-in-device-token";
    }
}
