// Stand-in for the VK SDK 4 entry point (com.vk.api.sdk.VK), which no registry serves: the members
// the app calls. Sign-in is not rebuilt. login() asks for the VK authorization screen for a result
// (nothing answers it here); the result that comes back to onActivityResult under VK_AUTH_REQUEST
// is read as VK's would be: RESULT_OK carries the account (extras user_id, access_token, email),
// anything else is a cancelled sign-in. Own code.
package com.vk.api.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;
import com.vk.api.sdk.exceptions.VKAuthException;

import java.util.Collection;

public final class VK {
    /** Request code of the authorization screen. */
    public static final int VK_AUTH_REQUEST = 282;
    public static final String ACTION_AUTH = "com.vk.api.sdk.AUTH";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_EMAIL = "email";

    private static Context appContext;
    private static VKAccessToken token;

    private VK() {
    }

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void login(Activity activity, Collection<VKScope> scopes) {
        try {
            activity.startActivityForResult(new Intent(ACTION_AUTH), VK_AUTH_REQUEST);
        } catch (ActivityNotFoundException ignored) {
            // No VK app and no web screen here: the sign-in never starts.
        }
    }

    public static void logout() {
        token = null;
    }

    public static boolean isLoggedIn() {
        return token != null;
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKAuthCallback callback) {
        if (requestCode != VK_AUTH_REQUEST) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(EXTRA_ACCESS_TOKEN)) {
            token = new VKAccessToken(data.getLongExtra(EXTRA_USER_ID, 0L),
                    data.getStringExtra(EXTRA_ACCESS_TOKEN), data.getStringExtra(EXTRA_EMAIL));
            callback.onLogin(token);
        } else {
            callback.onLoginFailed(new VKAuthException(true, "Sign-in was cancelled"));
        }
        return true;
    }
}
