/*
 * Wraps service failures from a Retrofit client in an unchecked exception. The nested Service
 * variant records a failure Kind and keeps the raw Response, so handlers can read its URL, reason
 * and body.
 */
package com.evnelor.android.io;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class CoubException extends RuntimeException {
    public CoubException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public static class Service extends CoubException {

        public final Kind kind;
        private final Response response;

        public enum Kind {
            NETWORK,
            NETWORK_LOST,
            CONVERSION,
            HTTP
        }

        public Service(Kind kind, Response response) {
            // The message is fixed. The response's URL, reason and body go into the message of a
            // separate cause, and that message is null when there is no response.
            super("Service error", new Throwable(
                    response != null ?
                            new StringBuilder()
                                    .append(" url: ").append(response.getUrl()).append(" reason: ").append(response.getReason()).append(" body: ").append(response.getBody())
                                    .toString()

                            : null
            ));
            this.kind = kind;
            this.response = response;
        }

        public String getBody() {
            // Decodes the body bytes with the platform default charset, and returns null when no
            // response was given.
            return response != null ? new String(((TypedByteArray) response.getBody()).getBytes()) : null;
        }
        public Response   getResponse() { return response; }
    }
}
