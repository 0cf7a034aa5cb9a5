/*
 * Part of the stand-in for the app's back end (see stubserver.StubServer). Sessions: the session
 * of the signed-in user (GET sessions/status), sign-in by email and password or by a linked
 * provider (PUT sessions/signin), sign-up (POST sessions/signup), the uniqueness check
 * (GET sessions/check_uniqueness) and switching the own channel (PUT users/change_channel).
 * Callers: core/service/CoubApi.java, AuthApi.java, messenger/network/CoubApi.java.
 */
package stubserver.areas;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.Area;
import stubserver.Call;
import stubserver.HttpError;
import stubserver.Routes;
import stubserver.State;
import stubserver.Views;

public final class SessionRoutes implements Area {

    @Override
    public void register(Routes routes) {
        routes.get("sessions/status", call -> Views.session(call, call.requireViewer()));
        routes.put("sessions/signin", this::signIn);
        routes.post("sessions/signup", this::signUp);
        routes.get("sessions/check_uniqueness", this::checkUniqueness);
        routes.put("users/change_channel", this::changeChannel);
    }

    /**
     * Body {"session": {...}} (FetchOAuthDataResponse): email and password, or provider and uid
     * (and the provider's token when the link holds one), or firebase_auth and a phone number.
     * Answers the user (UserVO) with its API token.
     */
    private Object signIn(Call call) {
        JsonObject session = session(call);
        String password = string(session, "password");
        String provider = string(session, "provider");
        State.User user;
        if (password != null) {
            String login = string(session, "email");
            user = login == null ? null : call.state.userByEmail(login);
            if (user == null || !password.equals(user.password)) {
                throw new HttpError(401, "Wrong email or password").field("password", "is invalid");
            }
        } else if ("firebase_auth".equals(provider) && string(session, "phone_number") != null) {
            user = call.state.userByPhone(string(session, "phone_number"));
            if (user == null) {
                throw new HttpError(404, "No user with this phone number");
            }
        } else if (provider != null && string(session, "uid") != null) {
            user = call.state.userByAuth(provider, string(session, "uid"));
            if (user == null) {
                throw new HttpError(404, "No user for this " + provider + " account");
            }
            for (State.Auth a : user.authentications) {
                if (a.provider.equals(provider) && a.token != null && !a.token.equals(string(session, "token"))) {
                    throw new HttpError(401, "The " + provider + " token is not valid").field("token", "is invalid");
                }
            }
        } else {
            throw HttpError.badRequest("email and password, or provider and uid, are required");
        }
        call.signIn(user);
        return Views.user(call, user);
    }

    /**
     * Creates a user and its first channel from email and password, or from a provider's uid and
     * token. Answers the new user (UserVO) with its API token.
     */
    private Object signUp(Call call) {
        State state = call.state;
        JsonObject session = session(call);
        String email = string(session, "email");
        String password = string(session, "password");
        String provider = string(session, "provider");
        String uid = string(session, "uid");
        boolean byPassword = password != null || provider == null || "password".equals(provider);
        if (byPassword) {
            HttpError invalid = HttpError.unprocessable("Sign-up data is not valid");
            if (email == null || !email.contains("@")) {
                invalid.field("email", "is invalid");
            } else if (state.userByEmail(email) != null) {
                invalid.field("email", "has already been taken");
            }
            if (password == null || password.isEmpty()) {
                invalid.field("password", "can't be blank");
            }
            if (!invalid.errors.isEmpty()) {
                throw invalid;
            }
        } else {
            if (uid == null) {
                throw HttpError.unprocessable("Sign-up data is not valid").field("uid", "can't be blank");
            }
            if (state.userByAuth(provider, uid) != null) {
                throw HttpError.unprocessable("Sign-up data is not valid").field("oauth", "has already been taken");
            }
            if (email != null && state.userByEmail(email) != null) {
                throw HttpError.unprocessable("Sign-up data is not valid").field("email", "has already been taken");
            }
        }
        String name = string(session, "name");
        if (name == null && session.has("user_data") && session.get("user_data").isJsonObject()) {
            name = string(session.getAsJsonObject("user_data"), "name");
        }
        if (name == null) {
            name = email != null ? email.substring(0, email.indexOf('@') < 0 ? email.length() : email.indexOf('@'))
                    : provider + " " + uid;
        }

        State.User user = new State.User();
        user.id = state.nextId();
        user.email = email;
        user.password = byPassword ? password : null;
        user.phone = string(session, "phone_number");
        user.token = state.newToken();
        user.name = name;
        user.createdAt = System.currentTimeMillis();
        user.extra.addProperty("email_confirmed", false);

        State.Channel channel = new State.Channel();
        channel.id = state.nextId();
        channel.owner = user.id;
        channel.title = name;
        channel.permalink = freePermalink(state, name);
        user.permalink = channel.permalink;
        user.channels.add(channel.id);
        user.currentChannel = channel.id;
        if (!byPassword) {
            State.Auth auth = new State.Auth();
            auth.id = state.nextId();
            auth.provider = provider;
            auth.uid = uid;
            auth.token = string(session, "token");
            auth.username = string(session, "nickname");
            user.authentications.add(auth);
        }
        state.channels.put(channel.id, channel);
        state.users.put(user.id, user);
        call.signIn(user);
        return Views.user(call, user);
    }

    /** {"result": {"email": ..., "phone_number": ..., "oauth": ...}}: each is set when taken. */
    private Object checkUniqueness(Call call) {
        State state = call.state;
        String email = call.query("session[email]");
        String phone = call.query("session[phone_number]");
        String provider = call.query("session[provider]");
        String uid = call.query("session[uid]");
        JsonObject result = new JsonObject();
        result.addProperty("email", email != null && state.userByEmail(email) != null ? email : null);
        result.addProperty("phone_number", phone != null && state.userByPhone(phone) != null ? phone : null);
        result.addProperty("oauth", provider != null && uid != null && state.userByAuth(provider, uid) != null
                ? provider : null);
        JsonObject o = new JsonObject();
        o.add("result", result);
        return o;
    }

    /**
     * Makes one of the own channels the current one. Answers what that channel likes and follows
     * (ChangeChannelVO).
     */
    private Object changeChannel(Call call) {
        State.User user = call.requireViewer();
        String id = call.field("channel_id");
        if (id == null) {
            throw HttpError.badRequest("channel_id is required");
        }
        int channelId = Integer.parseInt(id.trim());
        if (!State.owns(user, channelId)) {
            throw HttpError.forbidden("Not your channel");
        }
        user.currentChannel = channelId;
        State.Channel channel = call.state.channel(channelId);
        JsonArray likes = new JsonArray();
        for (State.Coub c : call.state.coubs.values()) {
            if (c.likes.contains(channelId)) {
                likes.add(c.id);
            }
        }
        JsonArray follows = new JsonArray();
        for (int f : channel.following) {
            follows.add(f);
        }
        JsonObject o = new JsonObject();
        o.add("likes", likes);
        o.add("recoubs", new JsonArray());
        o.add("follows", follows);
        return o;
    }

    private static JsonObject session(Call call) {
        JsonObject body = call.json();
        if (!body.has("session") || !body.get("session").isJsonObject()) {
            throw HttpError.badRequest("session is required");
        }
        return body.getAsJsonObject("session");
    }

    private static String freePermalink(State state, String name) {
        String base = name.toLowerCase().replaceAll("[^a-z0-9]+", "-").replaceAll("(^-|-$)", "");
        if (base.isEmpty()) {
            base = "channel";
        }
        String permalink = base;
        for (int n = 2; state.channelByPermalink(permalink) != null; n++) {
            permalink = base + "-" + n;
        }
        return permalink;
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? null : e.getAsString();
    }
}
