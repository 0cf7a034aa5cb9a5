package app.resources;

/**
 * Defers dispatch of an error, carrying that exception and the callback to report it to.
 */
public final class ErrorDispatchRunnable implements Runnable {
    public final Exception error;
    private final VkCallback callback;

    // The callback is kept and the error is dispatched to it.
    public ErrorDispatchRunnable(Exception error, VkCallback callback) {
        this.error = error;
        this.callback = callback;
    }

    @Override
    public final void run() {
        VkDispatcher.dispatchError(this.error, this.callback);
    }
}
