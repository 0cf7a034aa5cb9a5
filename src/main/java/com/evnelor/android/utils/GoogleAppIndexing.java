/*
 * Reports the start and end of viewing a channel or coub to the App Indexing API through one
 * shared static client. init must run first; until then index only logs an error. A start call
 * connects the client and an end call disconnects it after queuing the end action, so calls are
 * meant to come in start/end pairs.
 */
package com.evnelor.android.utils;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.evnelor.android.model.ChannelVO;
import com.evnelor.android.model.CoubVO;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public class GoogleAppIndexing {
    /**
     * Created once by init and shared by every later index call.
     */
    private static GoogleApiClient googleApiClient;

    /**
     * Base app and web URIs; each indexed path is appended to both.
     */
    private static final Uri APP_URI = Uri.parse("android-app://com.evnelor.android/http/evnelor.com");
    private static final Uri WEB_URL = Uri.parse("http://evnelor.com/");
    private static final String TAG = GoogleAppIndexing.class.getName();

    /**
     * Only the first call builds the client; contexts passed on later calls are ignored.
     */
    public static void init(Context context) {
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(context).addApi(AppIndex.API).build();
        }
    }

    public static void start(final ChannelVO channelVO) {
        if (channelVO != null) {
            // Channels are indexed under their bare permalink, while coubs below get a "view/"
            // prefix.
            index(true, channelVO.title, channelVO.permalink);
        }
    }

    public static void end(final ChannelVO channelVO) {
        if (channelVO != null) {
            index(false, channelVO.title, channelVO.permalink);
        }
    }

    public static void start(final CoubVO coubVO) {
        if (coubVO != null) {
            index(true, coubVO.title, "view/" + coubVO.permalink);
        }
    }

    public static void end(final CoubVO coubVO) {
        if (coubVO != null) {
            index(false, coubVO.title, "view/" + coubVO.permalink);
        }
    }

    private static void index(boolean isStart, final String title, String path) {
        if (googleApiClient == null) {
            Log.e(TAG, "GoogleApiClient is null, AppIndexing is not working. Init in.");
        } else {
            // Skipped only when both title and path are empty; one of them is enough to proceed.
            if (!(TextUtils.isEmpty(title) && TextUtils.isEmpty(path))) {

                if (isStart) {
                    // The client is connected before the start action is issued.
                    googleApiClient.connect();
                }

                // The path is encoded with '/' kept, so "view/..." stays as separate segments.
                Uri APP_URI = GoogleAppIndexing.APP_URI.buildUpon().appendEncodedPath(Uri.encode(path, "/")).build();
                Uri WEB_URL = GoogleAppIndexing.WEB_URL.buildUpon().appendEncodedPath(Uri.encode(path, "/")).build();

                // The action ties the title to both the web and app URIs built for this path.
                Action viewAction = Action.newAction(
                        "http://schema.org/ViewAction",
                        title,
                        WEB_URL,
                        APP_URI
                );

                PendingResult<Status> result = null;

                if (isStart) {
                    result = AppIndex.AppIndexApi.start(googleApiClient, viewAction);
                } else {
                    result = AppIndex.AppIndexApi.end(googleApiClient, viewAction);
                }

                // The outcome is only logged, so a failure does not change the connection state.
                result.setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {

                        if (status.isSuccess()) {
                            Log.d(TAG, "App Indexing API: " + title + " view successfully.");
                        } else {
                            Log.e(TAG, "App Indexing API: There was an error recording the recipe view." + status.toString());
                        }
                    }
                });

                // Disconnects right after the end request is issued, closing the connection opened
                // by the matching start.
                if (!isStart) {
                    googleApiClient.disconnect();
                }
            }
        }
    }

}
