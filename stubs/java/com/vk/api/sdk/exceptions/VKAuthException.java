// Stand-in for the VK SDK 4 sign-in failure (com.vk.api.sdk.exceptions.VKAuthException). Own code.
package com.vk.api.sdk.exceptions;

public class VKAuthException extends Exception {
    private final boolean canceled;

    public VKAuthException(boolean canceled, String message) {
        super(message);
        this.canceled = canceled;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
