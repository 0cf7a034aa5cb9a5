package app.resources;

/**
 * Defers dispatch of a result, carrying only that result.
 */
public final class SuccessDispatchRunnable implements Runnable {
    public final Object result;

    // The callback is not kept; the result is dispatched without one.
    public SuccessDispatchRunnable(VkCallback callback, Object result) {
        this.result = result;
    }

    @Override
    public final void run() {
        VkDispatcher.dispatchSuccess(null, this.result);
    }
}
