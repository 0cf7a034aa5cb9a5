package app.resources;

/**
 * Defers dispatch of a result, carrying that result and the callback to report it to.
 */
public final class SuccessDispatchRunnable implements Runnable {
    public final Object result;
    private final VkCallback callback;

    // The callback is kept and the result is dispatched to it.
    public SuccessDispatchRunnable(VkCallback callback, Object result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        VkDispatcher.dispatchSuccess(this.callback, this.result);
    }
}
