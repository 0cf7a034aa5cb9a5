/*
 * Part of the stand-in for the app's back end (see stubserver.StubServer). The account: its
 * settings (POST users/update_metainfo), password recovery by email (POST passwords/send_recover_email
 * or PUT passwords/recover_password issues a one-time token, PUT passwords/reset_password sets the
 * password with it), the password change (PUT users/update_private_info), the email confirmation
 * (PUT users/resend_email_verification issues a token; the mailed link, GET
 * /account/verify_email/{token} from the server root, confirms: the app takes a link whose second
 * path segment is verify_email), the
 * device's push token (PUT users/add_device_token), the activity feed (GET notifications: likes of
 * and follows of the current channel, newest first; POST channels/notifications_viewed clears the
 * unread count) and the linked sign-in providers (POST channels/add_auth, DELETE
 * channels/remove_auth, DELETE login_providers/{id}; GET auth/telegram/callback signs in by
 * Telegram id).
 * Callers: core/service/UserApi.kt, AuthApi, CoubApi, TelegramAuthApi.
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
import stubserver.Views;

public final class AccountRoutes implements Area {

    /** The meta-info settings a user may change, by their query names. */
    private static final String[] BOOLEAN_SETTINGS = {
            "age_restricted_allow", "show_title_translations", "new_coub_comment_app_push",
            "new_reply_to_comment_app_push", "age_confirmation"};

    /** What this area holds besides the shared state, per server state. */
    public static final class Data {
        /** Password recovery tokens that were mailed, by email. */
        public final Map<String, String> recoveryTokens = new HashMap<>();
        /** Email confirmation tokens that were mailed, token to user id. */
        public final Map<String, Integer> confirmationTokens = new HashMap<>();
        /** Push tokens of the users' devices, by user id. */
        public final Map<Integer, java.util.Set<String>> deviceTokens = new HashMap<>();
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
        routes.put("users/update_private_info", this::updatePrivateInfo);
        routes.put("users/resend_email_verification", this::resendEmailVerification);
        routes.get("/account/verify_email/{token}", this::verifyEmail);
        routes.put("users/add_device_token", this::addDeviceToken);
        routes.get("notifications", this::notifications);
        routes.post("channels/notifications_viewed", this::notificationsViewed);
        routes.post("channels/add_auth", this::addAuth);
        routes.delete("channels/remove_auth", this::removeAuth);
        routes.delete("login_providers/{id}", this::removeLoginProvider);
        routes.get("/auth/telegram/callback", this::telegramCallback);
    }

    /** user[password] is the current password, user[password_changing] the new one. */
    private Object updatePrivateInfo(Call call) {
        State.User user = call.requireViewer();
        String current = call.field("user[password]");
        String changed = call.field("user[password_changing]");
        if (current == null || !current.equals(user.password)) {
            throw HttpError.unprocessable("Wrong password").field("password", "is invalid");
        }
        if (changed == null || changed.isEmpty()) {
            throw HttpError.unprocessable("Password can't be blank").field("password_changing", "can't be blank");
        }
        user.password = changed;
        user.token = call.state.newToken();
        JsonObject o = status();
        o.addProperty("api_token", user.token);
        return o;
    }

    private Object resendEmailVerification(Call call) {
        State.User user = call.requireViewer();
        data(call.state).confirmationTokens.put(call.state.newToken(), user.id);
        return status();
    }

    private Object verifyEmail(Call call) {
        Integer userId = data(call.state).confirmationTokens.remove(call.param("token"));
        if (userId == null) {
            throw HttpError.notFound("confirmation token");
        }
        call.state.users.get(userId).extra.addProperty("email_confirmed", true);
        return status();
    }

    private Object addDeviceToken(Call call) {
        State.User user = call.requireViewer();
        String token = call.field("device_token");
        if (token == null || token.isEmpty()) {
            throw HttpError.badRequest("device_token is required");
        }
        data(call.state).deviceTokens.computeIfAbsent(user.id, k -> new java.util.LinkedHashSet<>()).add(token);
        return status();
    }

    /** Likes of the current channel's items and follows of the channel, newest item first. */
    private Object notifications(Call call) {
        State.User user = call.requireViewer();
        State.Channel own = call.state.channel(user.currentChannel);
        java.util.List<JsonObject> all = new java.util.ArrayList<>();
        java.util.List<State.Coub> coubs = new java.util.ArrayList<>(call.state.coubs.values());
        coubs.sort((a, b) -> Long.compare(b.createdAt, a.createdAt));
        for (State.Coub coub : coubs) {
            if (coub.channel != own.id || coub.likes.isEmpty()) {
                continue;
            }
            com.google.gson.JsonArray senders = new com.google.gson.JsonArray();
            for (int liker : coub.likes) {
                senders.add(Views.channelBase(call, call.state.channel(liker)));
            }
            JsonObject n = notification(call, "like", coub.id, own, senders, coub.createdAt);
            n.addProperty("entity_type", "Coub");
            n.add("object", Views.coub(call, coub));
            all.add(n);
        }
        com.google.gson.JsonArray followers = new com.google.gson.JsonArray();
        for (State.Channel follower : call.state.followersOf(own.id)) {
            followers.add(Views.channelBase(call, follower));
        }
        if (followers.size() > 0) {
            JsonObject n = notification(call, "follow", own.id, own, followers, call.state.loadedAt);
            n.addProperty("entity_type", "Channel");
            all.add(n);
        }
        return Views.page(call, "notifications", all, n -> n);
    }

    private static JsonObject notification(Call call, String kind, int id, State.Channel recipient,
            com.google.gson.JsonArray senders, long at) {
        JsonObject n = new JsonObject();
        n.addProperty("id", id);
        n.addProperty("kind", kind);
        n.add("recipient", Views.channelBase(call, recipient));
        n.add("senders", senders);
        n.addProperty("created_at", Views.date(at));
        return n;
    }

    private Object notificationsViewed(Call call) {
        State.User user = call.requireViewer();
        for (int channelId : user.channels) {
            call.state.channel(channelId).extra.addProperty("unread_notifications_count", 0);
        }
        return status();
    }

    /** Body {"session": {provider, uid, token, ...}}: links the provider to the user. */
    private Object addAuth(Call call) {
        State.User user = call.requireViewer();
        JsonObject session = call.json().getAsJsonObject("session");
        String provider = session == null || session.get("provider") == null ? null : session.get("provider").getAsString();
        String uid = session == null || session.get("uid") == null ? null : session.get("uid").getAsString();
        if (provider == null || uid == null) {
            throw HttpError.badRequest("provider and uid are required");
        }
        if (call.state.userByAuth(provider, uid) != null) {
            throw HttpError.unprocessable("This account is linked already").field("oauth", "has already been taken");
        }
        State.Auth auth = new State.Auth();
        auth.id = call.state.nextId();
        auth.provider = provider;
        auth.uid = uid;
        auth.token = session.get("token") == null || session.get("token").isJsonNull() ? null : session.get("token").getAsString();
        user.authentications.add(auth);
        return authData(call, user);
    }

    private Object removeAuth(Call call) {
        State.User user = call.requireViewer();
        String provider = call.query("session[provider]");
        user.authentications.removeIf(a -> a.provider.equals(provider));
        return authData(call, user);
    }

    private Object removeLoginProvider(Call call) {
        State.User user = call.requireViewer();
        int id = call.paramInt("id");
        if (!user.authentications.removeIf(a -> a.id == id)) {
            throw HttpError.notFound("login provider " + id);
        }
        return status();
    }

    /**
     * Signs in the user linked to this Telegram id; for a signed-in user (account settings'
     * link) links the id to her first. Answers the API token.
     */
    private Object telegramCallback(Call call) {
        State.User user = call.state.userByAuth("telegram", call.query("id"));
        State.User viewer = call.viewer();
        if (viewer != null && user == null) {
            State.Auth auth = new State.Auth();
            auth.id = call.state.nextId();
            auth.provider = "telegram";
            auth.uid = call.query("id");
            auth.username = call.query("username");
            viewer.authentications.add(auth);
            user = viewer;
        } else if (viewer != null && user != viewer) {
            throw HttpError.unprocessable("This account is linked already").field("oauth", "has already been taken");
        }
        if (user == null) {
            throw new HttpError(404, "No user for this telegram account");
        }
        call.signIn(user);
        JsonObject o = new JsonObject();
        o.addProperty("api_token", user.token);
        return o;
    }

    /** AuthDataVO: the current channel with the user's authentications. */
    private static JsonObject authData(Call call, State.User user) {
        JsonObject o = new JsonObject();
        o.add("channel", Views.channel(call, call.state.channel(user.currentChannel)));
        return o;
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
            throw new HttpError(404, "No user with this email");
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
