// Stand-in for the VK SDK 4 sign-in callback (com.vk.api.sdk.auth.VKAuthCallback). Own code.
package com.vk.api.sdk.auth;

import com.vk.api.sdk.exceptions.VKAuthException;

public interface VKAuthCallback {
    void onLogin(VKAccessToken token);

    void onLoginFailed(VKAuthException authException);
}
