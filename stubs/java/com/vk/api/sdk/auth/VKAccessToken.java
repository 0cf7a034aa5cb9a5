// Stand-in for the VK SDK 4 access token (com.vk.api.sdk.auth.VKAccessToken): user id, token and
// the email VK shares. Own code.
package com.vk.api.sdk.auth;

import com.vk.dto.common.id.UserId;

public final class VKAccessToken {
    private final UserId userId;
    private final String accessToken;
    private final String email;

    public VKAccessToken(long userId, String accessToken, String email) {
        this.userId = new UserId(userId);
        this.accessToken = accessToken;
        this.email = email;
    }

    public UserId getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getEmail() {
        return email;
    }
}
