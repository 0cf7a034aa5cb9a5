package app.resources;

import app.api.ApiCall;

/**
 * A Runnable, so the dispatch can be posted and run later. It holds the call and its callback.
 */
public final class ListenerDispatchRunnable implements Runnable {
    public final ApiCall call;
    private final VkCallback callback;

    // The callback is kept and the call is dispatched with it.
    public ListenerDispatchRunnable(ApiCall call, VkCallback callback) {
        this.call = call;
        this.callback = callback;
    }

    @Override
    public final void run() {
        VkDispatcher.dispatchCall(this.call, this.callback);
    }
}
