package app.resources;

import app.api.ApiCall;

/**
 * A Runnable, so the dispatch can be posted and run later. It holds only the call.
 */
public final class ListenerDispatchRunnable implements Runnable {
    public final ApiCall call;

    // The callback is not kept; the call is dispatched without one.
    public ListenerDispatchRunnable(ApiCall call, VkCallback callback) {
        this.call = call;
    }

    @Override
    public final void run() {
        VkDispatcher.dispatchCall(this.call, null);
    }
}
