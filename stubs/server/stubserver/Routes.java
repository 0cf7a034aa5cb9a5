/*
 * Part of the stand-in for the app's back end (see StubServer). The route table: areas register
 * REST routes and GraphQL operations here; dispatch() picks the handler for a request.
 *
 * REST: a pattern without a leading "/" lies under the API base "api/v2/" (as written in the app's
 * Retrofit interfaces, e.g. "coubs/{id}"); one with a leading "/" is from the server root (e.g.
 * "/personalize/protected/api/v1/events"). "{name}" takes one segment, "{name...}" the rest.
 * The route with the most literal segments wins. A pattern may end in query conditions
 * ("likes?type=story"): the route then answers only requests with those query values, and wins
 * over the same path without conditions, so an area can take one kind of request on a path that
 * another area serves. A handler returns a JsonElement or any object (sent as JSON with status
 * 200), or a Reply.
 *
 * GraphQL: operations are looked up by operationName (Apollo sends operationName, variables and
 * query) on an endpoint path: "/graphql" for the main graph, "/evm-indexer-api/graphql" for the
 * NFT indexer. An operation returns the "data" object.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public final class Routes {

    public static final String API = "api/v2/";
    public static final String GRAPHQL = "/graphql";
    public static final String INDEXER_GRAPHQL = "/evm-indexer-api/graphql";

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    public interface Operation {
        Object data(JsonObject variables, Call call) throws Exception;
    }

    /** A ready answer: status, content type and body, or the upgrade to a web socket. */
    public static final class Reply {
        final int code;
        final String contentType;
        final byte[] body;
        okhttp3.WebSocketListener webSocket;

        public Reply(int code, String contentType, byte[] body) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
        }

        /** Upgrades the request to a web socket served by the listener. */
        public static Reply webSocket(okhttp3.WebSocketListener listener) {
            Reply reply = new Reply(101, "", new byte[0]);
            reply.webSocket = listener;
            return reply;
        }

        public static Reply json(int code, Object body) {
            return new Reply(code, "application/json; charset=utf-8",
                    GSON.toJson(body).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
    }

    private static final class Route {
        final String method;
        final String pattern;
        final String[] segments;
        final Map<String, String> conditions;
        final Handler handler;

        Route(String method, String pattern, Map<String, String> conditions, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.segments = split(pattern);
            this.conditions = conditions;
            this.handler = handler;
        }

        boolean accepts(Call call) {
            for (Map.Entry<String, String> c : conditions.entrySet()) {
                if (!c.getValue().equals(call.query(c.getKey()))) {
                    return false;
                }
            }
            return true;
        }

        int literals() {
            int n = 0;
            for (String s : segments) {
                if (!s.startsWith("{")) {
                    n++;
                }
            }
            return n;
        }

        boolean greedy() {
            return segments.length > 0 && segments[segments.length - 1].endsWith("...}");
        }

        Map<String, String> match(String[] path) {
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < segments.length; i++) {
                String s = segments[i];
                if (s.endsWith("...}")) {
                    if (i >= path.length) {
                        return null;
                    }
                    params.put(s.substring(1, s.length() - 4), String.join("/", Arrays.asList(path).subList(i, path.length)));
                    return params;
                }
                if (i >= path.length) {
                    return null;
                }
                if (s.startsWith("{")) {
                    params.put(s.substring(1, s.length() - 1), path[i]);
                } else if (!s.equals(path[i])) {
                    return null;
                }
            }
            return segments.length == path.length ? params : null;
        }
    }

    public final State state;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Map<String, Operation>> operations = new HashMap<>();

    Routes(State state) {
        this.state = state;
        operations.put(GRAPHQL.substring(1), new HashMap<>());
        operations.put(INDEXER_GRAPHQL.substring(1), new HashMap<>());
    }

    public void get(String pattern, Handler handler) {
        add("GET", pattern, handler);
    }

    public void post(String pattern, Handler handler) {
        add("POST", pattern, handler);
    }

    public void put(String pattern, Handler handler) {
        add("PUT", pattern, handler);
    }

    public void patch(String pattern, Handler handler) {
        add("PATCH", pattern, handler);
    }

    public void delete(String pattern, Handler handler) {
        add("DELETE", pattern, handler);
    }

    public void add(String method, String pattern, Handler handler) {
        String full = pattern.startsWith("/") ? pattern.substring(1) : API + pattern;
        Map<String, String> conditions = new java.util.TreeMap<>();
        int q = full.indexOf('?');
        if (q >= 0) {
            for (String pair : full.substring(q + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    conditions.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
            full = full.substring(0, q);
        }
        full = String.join("/", split(full));
        String shape = full.replaceAll("\\{[^}]*\\.\\.\\.}", "{...}").replaceAll("\\{[^}.]*}", "{}");
        for (Route r : routes) {
            String other = r.pattern.replaceAll("\\{[^}]*\\.\\.\\.}", "{...}").replaceAll("\\{[^}.]*}", "{}");
            if (r.method.equals(method) && other.equals(shape) && r.conditions.equals(conditions)) {
                throw new IllegalStateException("route registered twice: " + method + " " + full);
            }
        }
        routes.add(new Route(method, full, conditions, handler));
    }

    /** An operation of the main GraphQL endpoint. */
    public void graphql(String operationName, Operation operation) {
        graphql(GRAPHQL, operationName, operation);
    }

    public void graphql(String endpoint, String operationName, Operation operation) {
        Map<String, Operation> ops = operations.computeIfAbsent(endpoint.substring(1), k -> new HashMap<>());
        if (ops.put(operationName, operation) != null) {
            throw new IllegalStateException("GraphQL operation registered twice: " + operationName);
        }
    }

    MockResponse dispatch(RecordedRequest request) {
        Reply reply;
        try {
            Call call = new Call(state, request);
            String path = String.join("/", call.segments());
            synchronized (state) {
                Map<String, Operation> ops = operations.get(path);
                reply = ops != null ? graphql(ops, call) : rest(call);
            }
        } catch (HttpError e) {
            reply = error(e);
        } catch (Exception e) {
            e.printStackTrace();
            reply = error(new HttpError(500, String.valueOf(e)));
        }
        if (reply.webSocket != null) {
            return new MockResponse().withWebSocketUpgrade(reply.webSocket);
        }
        return new MockResponse()
                .setResponseCode(reply.code)
                .setHeader("Content-Type", reply.contentType)
                .setBody(new okio.Buffer().write(reply.body));
    }

    private Reply rest(Call call) throws Exception {
        String[] path = call.segments();
        Route best = null;
        Map<String, String> bestParams = null;
        boolean pathKnown = false;
        for (Route r : routes) {
            Map<String, String> params = r.match(path);
            if (params == null) {
                continue;
            }
            pathKnown = true;
            if (!r.method.equals(call.method()) || !r.accepts(call)) {
                continue;
            }
            if (best == null || r.literals() > best.literals()
                    || (r.literals() == best.literals() && best.greedy() && !r.greedy())
                    || (r.literals() == best.literals() && best.greedy() == r.greedy()
                            && r.conditions.size() > best.conditions.size())) {
                best = r;
                bestParams = params;
            }
        }
        if (best == null) {
            throw new HttpError(pathKnown ? 405 : 404, "no route for " + call.method() + " " + call.path());
        }
        call.params.putAll(bestParams);
        Object result = best.handler.handle(call);
        if (result instanceof Reply) {
            return (Reply) result;
        }
        return Reply.json(200, result);
    }

    /**
     * The operation is chosen by operationName alone, and the query text in the request is not
     * read here, so the answer holds whatever the operation returns. A GraphQL server differs: it
     * executes the query document and returns only the fields that query selects.
     */
    private Reply graphql(Map<String, Operation> ops, Call call) throws Exception {
        String name;
        JsonObject variables;
        if ("GET".equals(call.method())) {
            name = call.query("operationName");
            String v = call.query("variables");
            variables = v == null ? new JsonObject() : JsonParser.parseString(v).getAsJsonObject();
        } else {
            JsonObject body = call.json();
            name = body.has("operationName") && !body.get("operationName").isJsonNull()
                    ? body.get("operationName").getAsString() : null;
            variables = body.has("variables") && body.get("variables").isJsonObject()
                    ? body.getAsJsonObject("variables") : new JsonObject();
        }
        JsonObject answer = new JsonObject();
        Operation op = name == null ? null : ops.get(name);
        try {
            if (op == null) {
                throw new HttpError(400, "unknown operation " + name);
            }
            Object data = op.data(variables, call);
            answer.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        } catch (HttpError e) {
            JsonObject err = new JsonObject();
            err.addProperty("message", e.getMessage());
            JsonObject ext = new JsonObject();
            ext.addProperty("code", e.code);
            err.add("extensions", ext);
            JsonArray errors = new JsonArray();
            errors.add(err);
            answer.add("data", com.google.gson.JsonNull.INSTANCE);
            answer.add("errors", errors);
        }
        return Reply.json(200, answer);
    }

    private static Reply error(HttpError e) {
        JsonObject body = new JsonObject();
        body.addProperty("status", "error");
        body.addProperty("message", e.getMessage());
        if (!e.errors.isEmpty()) {
            body.add("errors", GSON.toJsonTree(e.errors));
        }
        return Reply.json(e.code, body);
    }

    private static String[] split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                out.add(s);
            }
        }
        return out.toArray(new String[0]);
    }
}
