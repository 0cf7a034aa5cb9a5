/*
 * Part of the stand-in for the app's back end (see StubServer). The in-memory state shared by the
 * areas: users (with password, phone, sign-in providers and API token), channels (who follows
 * whom), items with their likes, and communities. Loaded from stubs/data/seed.json on every
 * StubServer.start(); handlers read and change it under the lock that Routes holds on it.
 *
 * Seed fields an entity does not model are kept in "extra" and sent as they are, so a seed entry
 * can carry any field of the app's models (e.g. "like_banned": true on a user).
 */
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class State {

    public static final class User {
        public int id;
        public String email;
        public String password;
        public String phone;
        public String token;
        public String name;
        public String permalink;
        public int currentChannel;
        public final List<Integer> channels = new ArrayList<>();
        public final List<Auth> authentications = new ArrayList<>();
        /** Ids of the channels this user has blocked. */
        public final Set<Integer> blocked = new LinkedHashSet<>();
        public long createdAt;
        public JsonObject extra = new JsonObject();
    }

    /** A sign-in provider linked to a user: provider name, the provider's user id and token. */
    public static final class Auth {
        public int id;
        public String provider;
        public String uid;
        public String token;
        public String username;
    }

    public static final class Channel {
        public int id;
        public int owner;
        public String permalink;
        public String title;
        public String description;
        /** Ids of the channels this channel follows. */
        public final Set<Integer> following = new LinkedHashSet<>();
        /** The item pinned to the top of the channel, or null. */
        public Integer pinnedCoub;
        /** The items set as the channel's cover, the current one last. */
        public final List<Integer> backgrounds = new ArrayList<>();
        /** Ids of the users who get a notification when this channel posts. */
        public final Set<Integer> notifiedUsers = new LinkedHashSet<>();
        public boolean hasAvatar = true;
        /** The channel's links (homepage, youtube, tumblr, vimeo), sent in its meta. */
        public final Map<String, String> links = new LinkedHashMap<>();
        public JsonObject extra = new JsonObject();
    }

    public static final class Coub {
        public int id;
        public int channel;
        public String permalink;
        public String title;
        public long createdAt;
        public int views;
        /** Ids of the channels that like this item. */
        public final Set<Integer> likes = new LinkedHashSet<>();
        /** Ids of the channels that dislike this item. */
        public final Set<Integer> dislikes = new LinkedHashSet<>();
        /** Ids of the channels that reposted this item. */
        public final Set<Integer> recoubs = new LinkedHashSet<>();
        /** Ids of the users who bookmarked this item. */
        public final Set<Integer> bookmarkedBy = new LinkedHashSet<>();
        /** Abuse reports on this item: user id to report id. */
        public final Map<Integer, Integer> flags = new LinkedHashMap<>();
        /** The item this one is a remix of, or null. */
        public Integer remixOf;
        /** Set once the owner appealed the item's sensitive mark. */
        public boolean appealed;
        public final List<String> tags = new ArrayList<>();
        public final List<Integer> communities = new ArrayList<>();
        public boolean featured;
        /** Folder of the item's files under media/coubs/. */
        public String media;
        public JsonObject extra = new JsonObject();
    }

    public static final class Community {
        public int id;
        public String permalink;
        public String title;
        public String description;
        /** Ids of the users subscribed to this community. */
        public final Set<Integer> subscribers = new LinkedHashSet<>();
        public JsonObject extra = new JsonObject();
    }

    public final String baseUrl;
    public final long loadedAt = System.currentTimeMillis();
    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<Integer, Channel> channels = new LinkedHashMap<>();
    public final Map<Integer, Coub> coubs = new LinkedHashMap<>();
    public final Map<Integer, Community> communities = new LinkedHashMap<>();
    /** A channel's stories count, as the stories area (StoryRoutes) lists them on its Stories tab. */
    public java.util.function.IntUnaryOperator storiesCount = channelId -> 0;
    /** The years that have stories, as the stories area (StoryRoutes) holds them. */
    public java.util.function.Supplier<Set<Integer>> storyYears = java.util.Collections::emptySet;
    /** The user that tests and the start command sign in as. */
    public int sessionUser;
    private int lastId;
    private int lastToken;

    private State(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    static State fromSeed(String baseUrl) {
        State s = new State(baseUrl);
        JsonObject seed = readSeed("seed.json");
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            User u = new User();
            u.id = take(o, "id").getAsInt();
            u.email = takeString(o, "email");
            u.password = takeString(o, "password");
            u.phone = takeString(o, "phone_number");
            u.token = takeString(o, "api_token");
            u.name = takeString(o, "name");
            u.permalink = takeString(o, "permalink");
            u.currentChannel = take(o, "current_channel").getAsInt();
            u.createdAt = s.ago(take(o, "age_hours"));
            for (JsonElement c : takeArray(o, "channels")) {
                u.channels.add(c.getAsInt());
            }
            for (JsonElement a : takeArray(o, "authentications")) {
                JsonObject ao = a.getAsJsonObject();
                Auth auth = new Auth();
                auth.id = ao.get("id").getAsInt();
                auth.provider = ao.get("provider").getAsString();
                auth.uid = string(ao, "uid");
                auth.token = string(ao, "token");
                auth.username = string(ao, "username");
                u.authentications.add(auth);
            }
            u.extra = o;
            s.users.put(u.id, u);
            s.seen(u.id);
        }
        for (JsonElement e : seed.getAsJsonArray("channels")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            Channel c = new Channel();
            c.id = take(o, "id").getAsInt();
            c.owner = take(o, "owner").getAsInt();
            c.permalink = takeString(o, "permalink");
            c.title = takeString(o, "title");
            c.description = takeString(o, "description");
            for (JsonElement f : takeArray(o, "following")) {
                c.following.add(f.getAsInt());
            }
            c.extra = o;
            s.channels.put(c.id, c);
            s.seen(c.id);
        }
        for (JsonElement e : seed.getAsJsonArray("coubs")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            Coub c = new Coub();
            c.id = take(o, "id").getAsInt();
            c.channel = take(o, "channel").getAsInt();
            c.permalink = takeString(o, "permalink");
            c.title = takeString(o, "title");
            c.createdAt = s.ago(take(o, "age_hours"));
            JsonElement views = take(o, "views_count");
            c.views = views == null ? 0 : views.getAsInt();
            for (JsonElement l : takeArray(o, "likes")) {
                c.likes.add(l.getAsInt());
            }
            for (JsonElement r : takeArray(o, "recoubs")) {
                c.recoubs.add(r.getAsInt());
            }
            JsonElement remixOf = take(o, "remix_of");
            c.remixOf = remixOf == null ? null : remixOf.getAsInt();
            for (JsonElement t : takeArray(o, "tags")) {
                c.tags.add(t.getAsString());
            }
            for (JsonElement t : takeArray(o, "communities")) {
                c.communities.add(t.getAsInt());
            }
            JsonElement featured = take(o, "featured");
            c.featured = featured != null && featured.getAsBoolean();
            c.media = takeString(o, "media");
            c.extra = o;
            s.coubs.put(c.id, c);
            s.seen(c.id);
        }
        for (JsonElement e : seed.getAsJsonArray("communities")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            Community c = new Community();
            c.id = take(o, "id").getAsInt();
            c.permalink = takeString(o, "permalink");
            c.title = takeString(o, "title");
            c.description = takeString(o, "description");
            for (JsonElement u : takeArray(o, "subscribers")) {
                c.subscribers.add(u.getAsInt());
            }
            c.extra = o;
            s.communities.put(c.id, c);
            s.seen(c.id);
        }
        s.sessionUser = seed.get("session_user").getAsInt();
        return s;
    }

    /** A JSON file among the test resources (stubs/data), e.g. an area's own seed file. */
    public static JsonObject readSeed(String resource) {
        try (InputStream in = State.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalStateException("missing seed file " + resource);
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new id, above every id in the seed and every id handed out before. */
    public int nextId() {
        return ++lastId;
    }

    public String newToken() {
        return "token-" + (++lastToken) + "-" + Long.toHexString(System.nanoTime());
    }

    public User sessionUser() {
        return users.get(sessionUser);
    }

    public User userByToken(String token) {
        for (User u : users.values()) {
            if (token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    public User userByEmail(String email) {
        for (User u : users.values()) {
            if (u.email != null && u.email.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    public User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone != null && u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** The user that a provider's user id is linked to. */
    public User userByAuth(String provider, String uid) {
        for (User u : users.values()) {
            for (Auth a : u.authentications) {
                if (a.provider.equals(provider) && a.uid != null && a.uid.equals(uid)) {
                    return u;
                }
            }
        }
        return null;
    }

    public Channel channel(int id) {
        return channels.get(id);
    }

    /** A channel by its number or its permalink. */
    public Channel channel(String idOrPermalink) {
        for (Channel c : channels.values()) {
            if (idOrPermalink.equals(c.permalink) || idOrPermalink.equals(String.valueOf(c.id))) {
                return c;
            }
        }
        return null;
    }

    public Channel channelByPermalink(String permalink) {
        for (Channel c : channels.values()) {
            if (permalink.equals(c.permalink)) {
                return c;
            }
        }
        return null;
    }

    /** An item by its number or its permalink. */
    public Coub coub(String idOrPermalink) {
        for (Coub c : coubs.values()) {
            if (idOrPermalink.equals(c.permalink) || idOrPermalink.equals(String.valueOf(c.id))) {
                return c;
            }
        }
        return null;
    }

    public Community communityByPermalink(String permalink) {
        for (Community c : communities.values()) {
            if (permalink.equals(c.permalink)) {
                return c;
            }
        }
        return null;
    }

    /** The items that are remixes of the given item. */
    public List<Coub> remixesOf(int coubId) {
        List<Coub> out = new ArrayList<>();
        for (Coub c : coubs.values()) {
            if (c.remixOf != null && c.remixOf == coubId) {
                out.add(c);
            }
        }
        return out;
    }

    /** The channels that follow the given channel. */
    public List<Channel> followersOf(int channelId) {
        List<Channel> out = new ArrayList<>();
        for (Channel c : channels.values()) {
            if (c.following.contains(channelId)) {
                out.add(c);
            }
        }
        return out;
    }

    /** True when the channel is one of the user's own. */
    public static boolean owns(User user, int channelId) {
        return user != null && user.channels.contains(channelId);
    }

    private void seen(int id) {
        lastId = Math.max(lastId, id);
    }

    private long ago(JsonElement hours) {
        return hours == null ? loadedAt : loadedAt - (long) (hours.getAsDouble() * 3600_000L);
    }

    private static JsonElement take(JsonObject o, String key) {
        JsonElement e = o.remove(key);
        return e == null || e.isJsonNull() ? null : e;
    }

    private static String takeString(JsonObject o, String key) {
        JsonElement e = take(o, key);
        return e == null ? null : e.getAsString();
    }

    private static JsonArray takeArray(JsonObject o, String key) {
        JsonElement e = take(o, key);
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
