/*
 * Receives either a failure as an Exception or a result as an untyped Object.
 */
package app.resources;

public interface VkCallback {
    void onError(Exception error);

    void onSuccess(Object result);
}
