/*
 * Part of the stand-in for the app's back end (see StubServer). Thrown by a handler to answer with
 * an HTTP error; the body has the shape the app's ErrorStatus and ServerException.Unprocessable read
 * and ErrorMessages shows the message of (it takes an "error" key before "message", so none is sent):
 * {"status": "error", "message": "...", "errors": {"field": ["..."]}}.
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HttpError extends RuntimeException {

    public final int code;
    public final Map<String, List<String>> errors = new LinkedHashMap<>();

    public HttpError(int code, String message) {
        super(message);
        this.code = code;
    }

    /** Adds a field error, e.g. field("email", "has already been taken"). */
    public HttpError field(String name, String error) {
        errors.computeIfAbsent(name, k -> new java.util.ArrayList<>()).add(error);
        return this;
    }

    public static HttpError badRequest(String message) {
        return new HttpError(400, message);
    }

    public static HttpError notFound(String what) {
        return new HttpError(404, what + " not found");
    }

    public static HttpError forbidden(String message) {
        return new HttpError(403, message);
    }

    public static HttpError unprocessable(String message) {
        return new HttpError(422, message);
    }
}
