/*
 * Part of the stand-in for the app's back end (see StubServer). One request as a handler sees it:
 * path parameters, query, body (JSON, form or multipart), and the signed-in user from the
 * X-Auth-Token header (or an api_token query parameter).
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Wraps one request to the mock web server for a handler, reading the body once in the constructor
 * so every accessor sees the same bytes. Form and multipart fields are parsed lazily on the first
 * field or parts call: URL-encoded bodies split on & and =, multipart bodies cut at each boundary
 * delimiter with a CRLF assumed on either side, and parts without a name are dropped. A
 * non-numeric number, or a multipart type without a boundary, throws HttpError 400. The user comes
 * from signIn when it was called, else from the X-Auth-Token header or, if that is empty, the
 * api_token query, looked up in State. With no such user, viewer returns null, while requireViewer
 * throws 401 when there is no token and 403 when the token is unknown.
 */
public final class Call {

    public final State state;
    private final RecordedRequest request;
    private final HttpUrl url;
    private final byte[] body;
    final Map<String, String> params = new LinkedHashMap<>();
    private Map<String, List<Part>> parts;
    private State.User signedIn;

    /** A form or multipart field; file parts carry their file name and bytes. */
    public static final class Part {
        public final String name;
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Part(String name, String fileName, String contentType, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        public String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    Call(State state, RecordedRequest request) {
        this.state = state;
        this.request = request;
        this.url = request.getRequestUrl();
        this.body = request.getBody().readByteArray();
    }

    public String method() {
        return request.getMethod();
    }

    /** The path from the server root, without the query, e.g. "/api/v2/timeline". */
    public String path() {
        return url.encodedPath();
    }

    /** The decoded path segments from the server root, empty ones left out. */
    public String[] segments() {
        List<String> out = new ArrayList<>();
        for (String s : url.pathSegments()) {
            if (!s.isEmpty()) {
                out.add(s);
            }
        }
        return out.toArray(new String[0]);
    }

    public String header(String name) {
        return request.getHeader(name);
    }

    /** A path parameter of the route, e.g. "id" for "coubs/{id}". */
    public String param(String name) {
        return params.get(name);
    }

    public int paramInt(String name) {
        return toInt(name, param(name));
    }

    public String query(String name) {
        return url.queryParameter(name);
    }

    public List<String> queries(String name) {
        return url.queryParameterValues(name);
    }

    public int queryInt(String name, int fallback) {
        String v = query(name);
        return v == null || v.isEmpty() ? fallback : toInt(name, v);
    }

    public Integer queryInt(String name) {
        String v = query(name);
        return v == null || v.isEmpty() ? null : toInt(name, v);
    }

    public boolean queryBool(String name) {
        return "true".equals(query(name)) || "1".equals(query(name));
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    public byte[] bodyBytes() {
        return body;
    }

    /** The body as a JSON object; {} when the body is empty. */
    public JsonObject json() {
        if (body.length == 0) {
            return new JsonObject();
        }
        JsonElement e = JsonParser.parseString(bodyText());
        if (!e.isJsonObject()) {
            throw HttpError.badRequest("a JSON object was expected");
        }
        return e.getAsJsonObject();
    }

    /** A form or multipart field, else the query parameter of that name. */
    public String field(String name) {
        List<Part> p = parts().get(name);
        if (p != null && !p.isEmpty()) {
            return p.get(0).text();
        }
        return query(name);
    }

    public List<Part> parts(String name) {
        List<Part> p = parts().get(name);
        return p != null ? p : Collections.emptyList();
    }

    /** Answers the rest of this call as the given user (after a sign-in or sign-up). */
    public void signIn(State.User user) {
        signedIn = user;
    }

    /** The signed-in user, or null for a guest or an unknown token. */
    public State.User viewer() {
        if (signedIn != null) {
            return signedIn;
        }
        String token = token();
        return token == null ? null : state.userByToken(token);
    }

    /** The signed-in user: 401 without a token, 403 when the token is not (or no longer) valid. */
    public State.User requireViewer() {
        if (signedIn != null) {
            return signedIn;
        }
        String token = token();
        if (token == null) {
            throw new HttpError(401, "Sign in first");
        }
        State.User user = state.userByToken(token);
        if (user == null) {
            throw HttpError.forbidden("Session is no longer valid");
        }
        return user;
    }

    private String token() {
        String token = header("X-Auth-Token");
        if (token == null || token.isEmpty()) {
            token = query("api_token");
        }
        return token == null || token.isEmpty() ? null : token;
    }

    private static int toInt(String name, String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw HttpError.badRequest(name + " must be a number: " + value);
        }
    }

    private Map<String, List<Part>> parts() {
        if (parts == null) {
            parts = new LinkedHashMap<>();
            String type = header("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(type);
            } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                for (String pair : bodyText().split("&")) {
                    if (pair.isEmpty()) {
                        continue;
                    }
                    int eq = pair.indexOf('=');
                    String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                    String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                    add(new Part(k, null, null, v.getBytes(StandardCharsets.UTF_8)));
                }
            }
        }
        return parts;
    }

    private void add(Part part) {
        parts.computeIfAbsent(part.name, k -> new ArrayList<>()).add(part);
    }

    private void parseMultipart(String contentType) {
        String boundary = null;
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.startsWith("boundary=")) {
                boundary = piece.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            throw HttpError.badRequest("multipart body without a boundary");
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int end = next - 2; // CRLF before the next delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > end) {
                pos = next;
                continue;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            String name = null;
            String fileName = null;
            String partType = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    fileName = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    partType = line.substring("content-type:".length()).trim();
                }
            }
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            content.write(body, headerEnd + 4, Math.max(0, end - (headerEnd + 4)));
            if (name != null) {
                add(new Part(name, fileName, partType, content.toByteArray()));
            }
            pos = next;
        }
    }

    private static String attribute(String header, String key) {
        for (String piece : header.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(key + "=")) {
                return piece.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
