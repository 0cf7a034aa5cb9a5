package app.resources;

/**
 * Defers dispatch of an error, carrying only that exception.
 */
public final class ErrorDispatchRunnable implements Runnable {
    public final Exception error;

    // The callback is not kept; the error is dispatched without one.
    public ErrorDispatchRunnable(Exception error, VkCallback callback) {
        this.error = error;
    }

    @Override
    public final void run() {
        VkDispatcher.dispatchError(this.error, null);
    }
}
