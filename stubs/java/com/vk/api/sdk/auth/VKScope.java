// Stand-in for the VK SDK 4 access scopes (com.vk.api.sdk.auth.VKScope): the ones the app asks for.
// Own code.
package com.vk.api.sdk.auth;

public enum VKScope {
    NOTIFY,
    EMAIL
}
