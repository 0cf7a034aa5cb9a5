/*
 * Part of the stand-in for the app's back end (see stubserver.StubServer). The account: its
 * settings (POST users/update_metainfo), password recovery by email (POST passwords/send_recover_email
 * or PUT passwords/recover_password issues a one-time token, PUT passwords/reset_password sets the password with it).
 * Callers: core/service/UserApi.kt, AuthApi, CoubApi.
 */
package stubserver.areas;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import com.google.gson.JsonObject;

import stubserver.Area;
import stubserver.Call;
import stubserver.HttpError;
import stubserver.Routes;
import stubserver.State;

public final class AccountRoutes implements Area {

    /** The meta-info settings a user may change, by their query names. */
    private static final String[] BOOLEAN_SETTINGS = {
            "age_restricted_allow", "show_title_translations", "new_coub_comment_app_push",
            "new_reply_to_comment_app_push", "age_confirmation"};

    /** What this area holds besides the shared state, per server state. */
    public static final class Data {
        /** Password recovery tokens that were mailed, by email. */
        public final Map<String, String> recoveryTokens = new HashMap<>();
    }

    private static final Map<State, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    /** This area's part of the server's state, for tests to check what the server holds. */
    public static Data data(State state) {
        return DATA.computeIfAbsent(state, s -> new Data());
    }

    @Override
    public void register(Routes routes) {
        routes.post("users/update_metainfo", this::updateMetaInfo);
        routes.post("passwords/send_recover_email", this::sendRecoverEmail);
        routes.put("passwords/recover_password", this::sendRecoverEmail);
        routes.put("passwords/reset_password", this::resetPassword);
    }

    /** Sets the given settings in the user's metainfo; answers the status. */
    private Object updateMetaInfo(Call call) {
        State.User user = call.requireViewer();
        JsonObject metainfo = metaInfo(user);
        for (String name : BOOLEAN_SETTINGS) {
            String value = call.query(name);
            if (value != null) {
                metainfo.addProperty(name, Boolean.parseBoolean(value));
            }
        }
        String feed = call.query("default_feed");
        if (feed != null) {
            metainfo.addProperty("default_feed", feed);
        }
        return status();
    }

    /** Issues a recovery token for a known email (the mail itself is not sent). */
    private Object sendRecoverEmail(Call call) {
        String email = call.field("email");
        if (email == null) {
            email = call.field("session[email]");
        }
        if (email == null && call.json().has("email")) {
            email = call.json().get("email").getAsString();
        }
        if (email == null) {
            throw HttpError.badRequest("email is required");
        }
        State.User user = call.state.userByEmail(email);
        if (user == null) {
            throw HttpError.notFound("No user with this email");
        }
        data(call.state).recoveryTokens.put(user.email, call.state.newToken());
        return status();
    }

    /** Sets a new password when the email and its recovery token match; the token is used up. */
    private Object resetPassword(Call call) {
        String email = call.field("email");
        String token = call.field("confirmation_token");
        String password = call.field("password");
        State.User user = email == null ? null : call.state.userByEmail(email);
        Data data = data(call.state);
        if (user == null || token == null || !token.equals(data.recoveryTokens.get(user.email))) {
            throw HttpError.unprocessable("The link is not valid").field("confirmation_token", "is invalid");
        }
        if (password == null || password.isEmpty()) {
            throw HttpError.unprocessable("Password can't be blank").field("password", "can't be blank");
        }
        user.password = password;
        data.recoveryTokens.remove(user.email);
        return status();
    }

    static JsonObject metaInfo(State.User user) {
        if (!user.extra.has("metainfo") || !user.extra.get("metainfo").isJsonObject()) {
            user.extra.add("metainfo", new JsonObject());
        }
        return user.extra.getAsJsonObject("metainfo");
    }

    static JsonObject status() {
        JsonObject o = new JsonObject();
        o.addProperty("status", "ok");
        return o;
    }
}
