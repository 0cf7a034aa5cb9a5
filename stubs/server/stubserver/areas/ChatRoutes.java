/*
 * Part of the stand-in for the app's back end (see stubserver.StubServer). The messenger: the chat
 * token (POST chat/token.json), the chat GraphQL operations (chats, chat, messages, members, join
 * requests and the mutations on them) and the live socket (GET /cable) that tells a signed-in
 * user's app of new and deleted messages and new join requests. Chats, messages and requests are
 * held here in memory, loaded from stubs/data/chat.json on every start.
 *
 * A message that links an item (".../view/<permalink>") carries it as an attachment of type coub,
 * as the back end unfurls shared items.
 *
 * A member's status is one of admin, moderator, member, banned or pending (a channel invited by
 * someone it does not follow: its chat shows as a join request until it joins or declines).
 */
package stubserver.areas;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import stubserver.Area;
import stubserver.Call;
import stubserver.HttpError;
import stubserver.Routes;
import stubserver.State;

public final class ChatRoutes implements Area {

    static final class Chat {
        int id;
        String title;
        String permalink;
        String description;
        String privacy;
        String image;
        /** Channel id to status, in the order the channels joined. */
        final Map<Integer, String> members = new LinkedHashMap<>();
        /** User id to the time they last read the chat. */
        final Map<Integer, Long> lastRead = new HashMap<>();
        /** User id to the channel they write as in this chat. */
        final Map<Integer, Integer> activeChannel = new HashMap<>();
        final Set<Integer> mutedBy = new LinkedHashSet<>();
        final List<Message> messages = new ArrayList<>();
    }

    static final class Message {
        int id;
        int chat;
        int channel;
        String body;
        String image;
        long createdAt;
    }

    static final class JoinRequest {
        int id;
        int chat;
        int sender;
        int channel;
        boolean read;
    }

    private State state;
    private final Map<Integer, Chat> chats = new LinkedHashMap<>();
    private final Map<Integer, JoinRequest> requests = new LinkedHashMap<>();
    private final Map<String, Integer> chatTokens = new HashMap<>();
    private final Map<Integer, byte[]> images = new HashMap<>();
    private final List<Socket> sockets = new CopyOnWriteArrayList<>();
    private volatile boolean failingMessages;
    private volatile boolean failingNextMembersPage;

    @Override
    public void register(Routes routes) {
        state = routes.state;
        load();

        routes.post("chat/token.json", call -> {
            State.User user = call.requireViewer();
            String token = "chat-" + state.newToken();
            chatTokens.put(token, user.id);
            JsonObject o = new JsonObject();
            o.addProperty("access_token", token);
            o.addProperty("token_type", "bearer");
            o.addProperty("expires_in", 3600);
            return o;
        });
        routes.get("/chat-images/{id}", call -> {
            byte[] bytes = images.get(call.paramInt("id"));
            if (bytes == null) {
                throw HttpError.notFound("image " + call.param("id"));
            }
            return new Routes.Reply(200, "image/png", bytes);
        });
        routes.get("/cable", call -> {
            State.User user = call.requireViewer();
            return Routes.Reply.webSocket(new Socket(user.id));
        });

        routes.graphql("chats", (v, call) -> {
            State.User viewer = viewer(call);
            List<Chat> list = new ArrayList<>();
            String q = string(v, "q");
            boolean unread = v.has("filterUnread") && v.get("filterUnread").getAsBoolean();
            for (Chat c : viewersChats(viewer)) {
                String title = title(c, viewer);
                if (q != null && (title == null || !title.toLowerCase(Locale.ROOT).contains(q.toLowerCase(Locale.ROOT)))) {
                    continue;
                }
                list.add(c);
            }
            JsonObject data = new JsonObject();
            data.add("chats", chatConnection(viewer, list, v));
            return data;
        });
        routes.graphql("unreadChats", (v, call) -> {
            State.User viewer = viewer(call);
            List<Chat> list = new ArrayList<>();
            for (Chat c : viewersChats(viewer)) {
                if (isUnread(c, viewer)) {
                    list.add(c);
                }
            }
            JsonObject data = new JsonObject();
            data.add("chats", chatConnection(viewer, list, new JsonObject()));
            return data;
        });
        routes.graphql("chatCount", (v, call) -> {
            State.User viewer = viewer(call);
            int all = 0;
            int unread = 0;
            for (Chat c : viewersChats(viewer)) {
                all++;
                if (isUnread(c, viewer)) {
                    unread++;
                }
            }
            JsonObject data = new JsonObject();
            data.add("unreadChats", count(unread));
            data.add("chats", count(all));
            return data;
        });
        routes.graphql("allChatIds", (v, call) -> {
            State.User viewer = viewer(call);
            JsonArray edges = new JsonArray();
            int limit = v.has("count") && !v.get("count").isJsonNull() ? v.get("count").getAsInt() : Integer.MAX_VALUE;
            for (Chat c : viewersChats(viewer)) {
                if (edges.size() >= limit) {
                    break;
                }
                JsonObject node = new JsonObject();
                node.addProperty("id", String.valueOf(c.id));
                JsonObject edge = new JsonObject();
                edge.add("node", node);
                edges.add(edge);
            }
            JsonObject chatsJson = new JsonObject();
            chatsJson.add("edges", edges);
            JsonObject data = new JsonObject();
            data.add("chats", chatsJson);
            return data;
        });
        routes.graphql("chat", (v, call) -> {
            State.User viewer = viewer(call);
            Chat c = findChat(v);
            JsonObject data = new JsonObject();
            if (c == null || !canSee(c, viewer)) {
                data.add("chat", JsonNull.INSTANCE);
                return data;
            }
            JsonObject chat = chatJson(c, viewer);
            chat.add("channels", memberConnection(c, statuses(v), null, null, 10));
            chat.add("messages", messageConnection(c, null, null, 20));
            data.add("chat", chat);
            return data;
        });
        routes.graphql("messages", (v, call) -> {
            State.User viewer = viewer(call);
            JsonObject ids = new JsonObject();
            ids.add("id", v.get("chatId"));
            ids.add("permalink", v.get("chatPermalink"));
            Chat c = findChat(ids);
            if (c == null || !canSee(c, viewer)) {
                throw HttpError.notFound("chat");
            }
            JsonObject filter = v.has("filter") && v.get("filter").isJsonObject() ? v.getAsJsonObject("filter") : new JsonObject();
            Long after = time(filter, "createdAt_gt");
            Long before = time(filter, "createdAt_lt");
            JsonObject chat = new JsonObject();
            chat.add("messages", messageConnection(c, after, before, 20));
            JsonObject data = new JsonObject();
            data.add("chat", chat);
            return data;
        });
        routes.graphql("membersAfter", (v, call) -> {
            if (failingNextMembersPage) {
                failingNextMembersPage = false;
                throw new IllegalStateException("stand-in outage: a members page fails");
            }
            return members(v, call, true);
        });
        routes.graphql("membersBefore", (v, call) -> members(v, call, false));
        routes.graphql("users", (v, call) -> {
            viewer(call);
            String q = string(v, "q");
            int limit = v.has("limit") && !v.get("limit").isJsonNull() ? v.get("limit").getAsInt() : 20;
            JsonArray list = new JsonArray();
            for (State.Channel ch : state.channels.values()) {
                if (list.size() >= limit) {
                    break;
                }
                String needle = q == null ? "" : q.toLowerCase(Locale.ROOT);
                if ((ch.title != null && ch.title.toLowerCase(Locale.ROOT).contains(needle))
                        || (ch.permalink != null && ch.permalink.toLowerCase(Locale.ROOT).contains(needle))) {
                    list.add(channelJson(ch.id));
                }
            }
            JsonObject data = new JsonObject();
            data.add("channels", list);
            return data;
        });
        routes.graphql("currentUser", (v, call) -> {
            State.User viewer = viewer(call);
            JsonObject user = new JsonObject();
            user.addProperty("id", String.valueOf(viewer.id));
            JsonArray channels = new JsonArray();
            for (int id : viewer.channels) {
                channels.add(channelJson(id));
            }
            user.add("channels", channels);
            JsonObject data = new JsonObject();
            data.add("currentUser", user);
            return data;
        });

        routes.graphql("createChat", (v, call) -> {
            State.User viewer = viewer(call);
            JsonObject input = v.getAsJsonObject("input");
            int author = ownChannel(viewer, v);
            Chat c = new Chat();
            c.id = state.nextId();
            c.permalink = input.has("permalink") && !input.get("permalink").isJsonNull()
                    ? input.get("permalink").getAsString() : "chat-" + c.id;
            c.members.put(author, "admin");
            List<Integer> invited = new ArrayList<>();
            if (input.has("channelIds") && input.get("channelIds").isJsonArray()) {
                for (JsonElement e : input.getAsJsonArray("channelIds")) {
                    int id = e.getAsInt();
                    if (id != author && state.channel(id) != null) {
                        invited.add(id);
                    }
                }
            }
            c.privacy = invited.size() == 1 ? "personal" : "private";
            List<String> names = new ArrayList<>();
            names.add(state.channel(author).title);
            for (int id : invited) {
                State.Channel ch = state.channel(id);
                names.add(ch.title);
                // A channel that follows the author joins; anyone else gets a join request.
                if (ch.following.contains(author)) {
                    c.members.put(id, "member");
                } else {
                    c.members.put(id, "pending");
                }
            }
            c.title = c.privacy.equals("personal") ? null : String.join(", ", names);
            chats.put(c.id, c);
            c.lastRead.put(viewer.id, System.currentTimeMillis());
            Message m = addMessage(c, author, input.get("message").getAsString(), null);
            for (int id : invited) {
                if ("pending".equals(c.members.get(id))) {
                    JoinRequest r = new JoinRequest();
                    r.id = state.nextId();
                    r.chat = c.id;
                    r.sender = author;
                    r.channel = id;
                    requests.put(r.id, r);
                    notifyUser(state.channel(id).owner, c.id, "new_join_request", m.id);
                }
            }
            JsonObject result = new JsonObject();
            result.add("chat", chatJson(c, viewer));
            JsonObject data = new JsonObject();
            data.add("createChat", result);
            return data;
        });
        routes.graphql("createMessage", (v, call) -> {
            if (failingMessages) {
                throw new IllegalStateException("stand-in outage: messages fail");
            }
            State.User viewer = viewer(call);
            JsonObject input = v.getAsJsonObject("input");
            Chat c = chat(input.get("chatId").getAsString());
            int author = ownChannel(viewer, v);
            String status = c.members.get(author);
            if (status == null || status.equals("banned") || status.equals("pending")) {
                throw HttpError.forbidden("Not a member of this chat");
            }
            String body = input.has("body") && !input.get("body").isJsonNull() ? input.get("body").getAsString() : null;
            String image = null;
            if (input.has("image") && !input.get("image").isJsonNull()) {
                image = storeImage(input.get("image").getAsString());
            }
            Message m = addMessage(c, author, body, image);
            c.lastRead.put(viewer.id, m.createdAt);
            JsonObject result = new JsonObject();
            result.add("message", messageJson(m));
            JsonObject data = new JsonObject();
            data.add("createMessage", result);
            return data;
        });
        routes.graphql("deleteMessage", (v, call) -> {
            State.User viewer = viewer(call);
            JsonObject input = v.getAsJsonObject("input");
            int id = input.get("id").getAsInt();
            for (Chat c : chats.values()) {
                for (Message m : c.messages) {
                    if (m.id != id) {
                        continue;
                    }
                    int actor = ownChannel(viewer, v);
                    String role = c.members.get(actor);
                    if (m.channel != actor && !"admin".equals(role) && !"moderator".equals(role)) {
                        throw HttpError.forbidden("Not your message");
                    }
                    c.messages.remove(m);
                    notifyMembers(c, "message_destroyed", m.id);
                    JsonObject result = new JsonObject();
                    result.add("message", messageJson(m));
                    JsonObject data = new JsonObject();
                    data.add("deleteMessage", result);
                    return data;
                }
            }
            throw HttpError.notFound("message " + id);
        });
        routes.graphql("markChat", (v, call) -> {
            State.User viewer = viewer(call);
            JsonObject input = v.getAsJsonObject("input");
            Chat c = chat(input.get("id").getAsString());
            Long at = time(input, "timestamp");
            c.lastRead.put(viewer.id, at != null ? at : System.currentTimeMillis());
            return chatResult("markChat", c, viewer);
        });
        routes.graphql("leaveChat", (v, call) -> {
            State.User viewer = viewer(call);
            Chat c = chat(v.getAsJsonObject("input").get("id").getAsString());
            c.members.remove(ownChannel(viewer, v));
            return chatResult("leaveChat", c, viewer);
        });
        routes.graphql("toggleChatMute", (v, call) -> {
            State.User viewer = viewer(call);
            JsonObject input = v.getAsJsonObject("input");
            Chat c = chat(input.get("id").getAsString());
            if (input.get("mute").getAsBoolean()) {
                c.mutedBy.add(viewer.id);
            } else {
                c.mutedBy.remove(viewer.id);
            }
            return chatResult("toggleChatMute", c, viewer);
        });
        routes.graphql("setChatActiveChannel", (v, call) -> {
            State.User viewer = viewer(call);
            JsonObject input = v.getAsJsonObject("input");
            Chat c = chat(input.get("chatId").getAsString());
            int channel = input.get("channelId").getAsInt();
            if (!State.owns(viewer, channel) || !c.members.containsKey(channel)) {
                throw HttpError.forbidden("Not your channel in this chat");
            }
            c.activeChannel.put(viewer.id, channel);
            return chatResult("setChatActiveChannel", c, viewer);
        });
        routes.graphql("updateChat", (v, call) -> {
            State.User viewer = viewer(call);
            JsonObject input = v.getAsJsonObject("input");
            Chat c = chat(input.get("id").getAsString());
            if (!"admin".equals(c.members.get(ownChannel(viewer, v)))) {
                throw HttpError.forbidden("Only an admin may change the chat");
            }
            if (input.has("title") && !input.get("title").isJsonNull()) {
                c.title = input.get("title").getAsString();
            }
            if (input.has("description") && !input.get("description").isJsonNull()) {
                c.description = input.get("description").getAsString();
            }
            if (input.has("privacy") && !input.get("privacy").isJsonNull()) {
                c.privacy = input.get("privacy").getAsString();
            }
            if (input.has("image") && !input.get("image").isJsonNull()) {
                c.image = storeImage(input.get("image").getAsString());
            }
            return chatResult("updateChat", c, viewer);
        });
        routes.graphql("addMember", (v, call) -> memberChange(v, call, "addMember", "member"));
        routes.graphql("addAdmin", (v, call) -> memberChange(v, call, "addAdmin", "admin"));
        routes.graphql("addModerator", (v, call) -> memberChange(v, call, "addModerator", "moderator"));
        routes.graphql("banMember", (v, call) -> memberChange(v, call, "banMember", "banned"));
        routes.graphql("removeMember", (v, call) -> memberChange(v, call, "removeMember", null));

        routes.graphql("joinRequests", (v, call) -> {
            State.User viewer = viewer(call);
            List<JoinRequest> list = viewersRequests(viewer);
            int unread = 0;
            for (JoinRequest r : list) {
                if (!r.read) {
                    unread++;
                }
            }
            List<JoinRequest> page = page(list, v, r -> "request-" + r.id);
            JsonArray edges = new JsonArray();
            for (JoinRequest r : page) {
                JsonObject edge = new JsonObject();
                edge.addProperty("cursor", "request-" + r.id);
                edge.add("node", joinRequestJson(r, viewer));
                edges.add(edge);
            }
            JsonObject connection = new JsonObject();
            connection.addProperty("unreadCount", unread);
            connection.add("pageInfo", pageInfo(!page.isEmpty() && list.indexOf(page.get(page.size() - 1)) < list.size() - 1,
                    !page.isEmpty() && list.indexOf(page.get(0)) > 0));
            connection.add("edges", edges);
            JsonObject data = new JsonObject();
            data.add("joinRequests", connection);
            return data;
        });
        routes.graphql("joinRequestCount", (v, call) -> {
            State.User viewer = viewer(call);
            List<JoinRequest> list = viewersRequests(viewer);
            int unread = 0;
            for (JoinRequest r : list) {
                if (!r.read) {
                    unread++;
                }
            }
            JsonObject counts = new JsonObject();
            counts.addProperty("unreadCount", unread);
            counts.addProperty("totalCount", list.size());
            JsonObject data = new JsonObject();
            data.add("joinRequests", counts);
            return data;
        });
        routes.graphql("joinRequest", (v, call) -> {
            State.User viewer = viewer(call);
            JoinRequest r = request(viewer, v.get("id").getAsString());
            JsonObject data = new JsonObject();
            data.add("joinRequest", joinRequestJson(r, viewer));
            return data;
        });
        routes.graphql("markJoinRequest", (v, call) -> {
            State.User viewer = viewer(call);
            JoinRequest r = request(viewer, v.getAsJsonObject("input").get("id").getAsString());
            r.read = true;
            JsonObject result = new JsonObject();
            result.add("joinRequest", joinRequestJson(r, viewer));
            JsonObject data = new JsonObject();
            data.add("markJoinRequest", result);
            return data;
        });
        routes.graphql("declineJoinRequest", (v, call) -> {
            State.User viewer = viewer(call);
            JoinRequest r = request(viewer, v.getAsJsonObject("input").get("id").getAsString());
            requests.remove(r.id);
            Chat c = chats.get(r.chat);
            if (c != null && "pending".equals(c.members.get(r.channel))) {
                c.members.remove(r.channel);
            }
            JsonObject result = new JsonObject();
            result.add("joinRequest", joinRequestJson(r, viewer));
            JsonObject data = new JsonObject();
            data.add("declineJoinRequest", result);
            return data;
        });
        routes.graphql("joinChat", (v, call) -> {
            State.User viewer = viewer(call);
            Chat c = chat(v.getAsJsonObject("input").get("id").getAsString());
            int channel = ownChannel(viewer, v);
            String status = c.members.get(channel);
            if (!"pending".equals(status) && !"private".equals(c.privacy) && !"open".equals(c.privacy)
                    && !"public".equals(c.privacy)) {
                throw HttpError.forbidden("No invitation to this chat");
            }
            if ("banned".equals(status)) {
                throw HttpError.forbidden("Banned from this chat");
            }
            c.members.put(channel, "member");
            requests.values().removeIf(r -> r.chat == c.id && r.channel == channel);
            c.lastRead.put(viewer.id, System.currentTimeMillis());
            JsonObject result = new JsonObject();
            result.add("chat", chatJson(c, viewer));
            JsonObject data = new JsonObject();
            data.add("joinChat", result);
            return data;
        });
    }

    // State

    private void load() {
        JsonObject seed = State.readSeed("chat.json");
        long now = state.loadedAt;
        for (JsonElement e : seed.getAsJsonArray("chats")) {
            JsonObject o = e.getAsJsonObject();
            Chat c = new Chat();
            c.id = o.get("id").getAsInt();
            c.title = string(o, "title");
            c.permalink = string(o, "permalink");
            c.description = string(o, "description");
            c.privacy = string(o, "privacy");
            for (Map.Entry<String, JsonElement> m : o.getAsJsonObject("members").entrySet()) {
                c.members.put(Integer.parseInt(m.getKey()), m.getValue().getAsString());
            }
            for (Map.Entry<String, JsonElement> m : o.getAsJsonObject("last_read_minutes_ago").entrySet()) {
                c.lastRead.put(Integer.parseInt(m.getKey()), now - m.getValue().getAsLong() * 60_000L);
            }
            for (JsonElement me : o.getAsJsonArray("messages")) {
                JsonObject mo = me.getAsJsonObject();
                Message m = new Message();
                m.id = mo.get("id").getAsInt();
                m.chat = c.id;
                m.channel = mo.get("channel").getAsInt();
                m.body = string(mo, "body");
                m.createdAt = now - mo.get("minutes_ago").getAsLong() * 60_000L;
                c.messages.add(m);
            }
            chats.put(c.id, c);
        }
        for (JsonElement e : seed.getAsJsonArray("join_requests")) {
            JsonObject o = e.getAsJsonObject();
            JoinRequest r = new JoinRequest();
            r.id = o.get("id").getAsInt();
            r.chat = o.get("chat").getAsInt();
            r.sender = o.get("sender").getAsInt();
            r.channel = o.get("channel").getAsInt();
            r.read = o.get("is_read").getAsBoolean();
            requests.put(r.id, r);
        }
    }

    /** The chats a test or another client can look at: what the server now holds. */
    public static List<String> messageBodies(int chatId) {
        ChatRoutes routes = current();
        synchronized (routes.state) {
            return messageBodiesOf(routes, chatId);
        }
    }

    private static List<String> messageBodiesOf(ChatRoutes routes, int chatId) {
        List<String> out = new ArrayList<>();
        for (Message m : routes.chats.get(chatId).messages) {
            out.add(m.body);
        }
        return out;
    }

    /** A member's status in a chat, or null when the channel is not in it. */
    public static String memberStatus(int chatId, int channelId) {
        ChatRoutes routes = current();
        synchronized (routes.state) {
            Chat c = routes.chats.get(chatId);
            return c == null ? null : c.members.get(channelId);
        }
    }

    /**
     * While set, the server fails on every new message (an HTTP 500, as an outage would), so the
     * app's failed-send path can be seen.
     */
    public static void failMessages(boolean fail) {
        current().failingMessages = fail;
    }

    /** The next page of members after the first fails (an HTTP 500, as a brief outage would). */
    public static void failNextMembersPage() {
        current().failingNextMembersPage = true;
    }

    /** Sets a channel's status in a chat, as one of the chat's admins would from their own app. */
    public static void setMemberStatus(int chatId, int channelId, String status) {
        ChatRoutes routes = current();
        synchronized (routes.state) {
            routes.chats.get(chatId).members.put(channelId, status);
        }
    }

    /** The channel that wrote the chat's newest message. */
    public static int lastMessageChannel(int chatId) {
        ChatRoutes routes = current();
        synchronized (routes.state) {
            List<Message> messages = routes.chats.get(chatId).messages;
            return messages.get(messages.size() - 1).channel;
        }
    }

    /** True when the user muted the chat. */
    public static boolean isMuted(int chatId, int userId) {
        ChatRoutes routes = current();
        synchronized (routes.state) {
            return routes.chats.get(chatId).mutedBy.contains(userId);
        }
    }

    /** The chat's title and privacy as the server holds them. */
    public static String[] titleAndPrivacy(int chatId) {
        ChatRoutes routes = current();
        synchronized (routes.state) {
            Chat c = routes.chats.get(chatId);
            return new String[]{c.title, c.privacy};
        }
    }

    /** The ids of the chats a channel is in (any status but pending). */
    public static List<Integer> chatsOf(int channelId) {
        ChatRoutes routes = current();
        synchronized (routes.state) {
            List<Integer> out = new ArrayList<>();
            for (Chat c : routes.chats.values()) {
                String s = c.members.get(channelId);
                if (s != null && !s.equals("pending")) {
                    out.add(c.id);
                }
            }
            return out;
        }
    }

    /** The ids of the open join requests. */
    public static List<Integer> requestIds() {
        ChatRoutes routes = current();
        synchronized (routes.state) {
            return new ArrayList<>(routes.requests.keySet());
        }
    }

    /** Whether the chat has messages the user has not read. */
    public static boolean isUnread(int chatId, int userId) {
        ChatRoutes routes = current();
        synchronized (routes.state) {
            return routes.isUnread(routes.chats.get(chatId), routes.state.users.get(userId));
        }
    }

    /** Whether the user has a socket subscribed to their channel (events reach only those). */
    public static boolean isSubscribed(int userId) {
        for (Socket s : current().sockets) {
            if (s.userId == userId && s.identifier != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Posts a message as another channel, as that channel's owner would from their own app, and
     * tells the chat's members over their sockets.
     */
    public static int postAs(int channelId, int chatId, String body) {
        ChatRoutes routes = current();
        synchronized (routes.state) {
            Chat c = routes.chats.get(chatId);
            return routes.addMessage(c, channelId, body, null).id;
        }
    }

    /**
     * Opens a personal chat between two channels with one message from the first, as that
     * channel's owner would from their own app, and tells the other member.
     */
    public static int openAs(int channelId, int withChannelId, String body) {
        ChatRoutes routes = current();
        synchronized (routes.state) {
            Chat c = new Chat();
            c.id = routes.state.nextId();
            c.permalink = "chat-" + c.id;
            c.privacy = "personal";
            c.members.put(channelId, "admin");
            c.members.put(withChannelId, "member");
            routes.chats.put(c.id, c);
            routes.addMessage(c, channelId, body, null);
            return c.id;
        }
    }

    /** Deletes a message, as its author would from their own app, and tells the chat's members. */
    public static void deleteAs(int messageId) {
        ChatRoutes routes = current();
        synchronized (routes.state) {
            for (Chat c : routes.chats.values()) {
                for (Message m : c.messages) {
                    if (m.id == messageId) {
                        c.messages.remove(m);
                        routes.notifyMembers(c, "message_destroyed", m.id);
                        return;
                    }
                }
            }
        }
    }

    private static volatile ChatRoutes latest;

    private static ChatRoutes current() {
        if (latest == null) {
            throw new IllegalStateException("StubServer.start() has not run");
        }
        return latest;
    }

    {
        latest = this;
    }

    private Message addMessage(Chat c, int channel, String body, String image) {
        Message m = new Message();
        m.id = state.nextId();
        m.chat = c.id;
        m.channel = channel;
        m.body = body;
        m.image = image;
        long last = c.messages.isEmpty() ? 0 : c.messages.get(c.messages.size() - 1).createdAt;
        // Strictly increasing, so paging by creation time never skips a message of the same millisecond.
        m.createdAt = Math.max(System.currentTimeMillis(), last + 1);
        c.messages.add(m);
        notifyMembers(c, "new_message", m.id);
        return m;
    }

    private String storeImage(String dataUri) {
        int comma = dataUri.indexOf(',');
        String base64 = comma >= 0 ? dataUri.substring(comma + 1) : dataUri;
        byte[] bytes = Base64.getMimeDecoder().decode(base64);
        int id = state.nextId();
        images.put(id, bytes);
        return state.baseUrl + "chat-images/" + id;
    }

    private State.User viewer(Call call) {
        String auth = call.header("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) {
            Integer userId = chatTokens.get(auth.substring("Bearer ".length()));
            if (userId == null) {
                throw new HttpError(401, "Unknown chat token");
            }
            return state.users.get(userId);
        }
        return call.requireViewer();
    }

    /** The channel the viewer acts as: userChannelId when it is theirs, else their current one. */
    private int ownChannel(State.User viewer, JsonObject v) {
        if (v.has("userChannelId") && !v.get("userChannelId").isJsonNull()) {
            String id = v.get("userChannelId").getAsString();
            if (!id.isEmpty()) {
                int channel = Integer.parseInt(id);
                if (!State.owns(viewer, channel)) {
                    throw HttpError.forbidden("Not your channel");
                }
                return channel;
            }
        }
        return viewer.currentChannel;
    }

    private Chat chat(String id) {
        Chat c = chats.get(Integer.parseInt(id));
        if (c == null) {
            throw HttpError.notFound("chat " + id);
        }
        return c;
    }

    private Chat findChat(JsonObject v) {
        String id = string(v, "id");
        if (id != null) {
            return chats.get(Integer.parseInt(id));
        }
        String permalink = string(v, "permalink");
        for (Chat c : chats.values()) {
            if (c.permalink != null && c.permalink.equals(permalink)) {
                return c;
            }
        }
        return null;
    }

    private JoinRequest request(State.User viewer, String id) {
        JoinRequest r = requests.get(Integer.parseInt(id));
        if (r == null || !State.owns(viewer, r.channel)) {
            throw HttpError.notFound("join request " + id);
        }
        return r;
    }

    /** The viewer's chats (any of their channels in it, not pending), newest message first. */
    private List<Chat> viewersChats(State.User viewer) {
        List<Chat> out = new ArrayList<>();
        for (Chat c : chats.values()) {
            for (int ch : viewer.channels) {
                String s = c.members.get(ch);
                if (s != null && !s.equals("pending")) {
                    out.add(c);
                    break;
                }
            }
        }
        out.sort(Comparator.comparingLong(ChatRoutes::lastMessageTime).reversed());
        return out;
    }

    private boolean canSee(Chat c, State.User viewer) {
        for (int ch : viewer.channels) {
            if (c.members.containsKey(ch)) {
                return true;
            }
        }
        return false;
    }

    private List<JoinRequest> viewersRequests(State.User viewer) {
        List<JoinRequest> out = new ArrayList<>();
        for (JoinRequest r : requests.values()) {
            if (State.owns(viewer, r.channel)) {
                out.add(r);
            }
        }
        return out;
    }

    private static long lastMessageTime(Chat c) {
        return c.messages.isEmpty() ? 0 : c.messages.get(c.messages.size() - 1).createdAt;
    }

    private boolean isUnread(Chat c, State.User viewer) {
        long read = c.lastRead.getOrDefault(viewer.id, 0L);
        for (Message m : c.messages) {
            if (m.createdAt > read && !State.owns(viewer, m.channel)) {
                return true;
            }
        }
        return false;
    }

    private Object memberChange(JsonObject v, Call call, String field, String status) {
        State.User viewer = viewer(call);
        JsonObject input = v.getAsJsonObject("input");
        Chat c = chat(input.get("chatId").getAsString());
        String role = c.members.get(ownChannel(viewer, v));
        if (!"admin".equals(role) && !"moderator".equals(role)) {
            throw HttpError.forbidden("Only admins and moderators manage members");
        }
        int channel = input.get("channelId").getAsInt();
        if (state.channel(channel) == null) {
            throw HttpError.notFound("channel " + channel);
        }
        if (status == null) {
            c.members.remove(channel);
        } else {
            c.members.put(channel, status);
        }
        return chatResult(field, c, viewer);
    }

    private Object members(JsonObject v, Call call, boolean after) {
        State.User viewer = viewer(call);
        Chat c = findChat(v);
        if (c == null || !canSee(c, viewer)) {
            throw HttpError.notFound("chat");
        }
        int last = v.has("last") && !v.get("last").isJsonNull() ? v.get("last").getAsInt() : 10;
        String cursor = after ? string(v, "after") : string(v, "before");
        JsonObject chat = new JsonObject();
        chat.add("channels", memberConnection(c, statuses(v), after ? cursor : null, after ? null : cursor, last));
        JsonObject data = new JsonObject();
        data.add("chat", chat);
        return data;
    }

    private static Set<String> statuses(JsonObject v) {
        if (!v.has("filter") || !v.get("filter").isJsonObject()) {
            return null;
        }
        JsonObject filter = v.getAsJsonObject("filter");
        if (!filter.has("status") || !filter.get("status").isJsonArray()) {
            return null;
        }
        Set<String> out = new LinkedHashSet<>();
        for (JsonElement e : filter.getAsJsonArray("status")) {
            out.add(e.getAsString());
        }
        return out;
    }

    // JSON

    private void notifyMembers(Chat c, String event, int messageId) {
        Set<Integer> users = new LinkedHashSet<>();
        for (Map.Entry<Integer, String> m : c.members.entrySet()) {
            State.Channel ch = state.channel(m.getKey());
            if (ch != null && !m.getValue().equals("banned") && !m.getValue().equals("pending")) {
                users.add(ch.owner);
            }
        }
        for (int user : users) {
            notifyUser(user, c.id, event, messageId);
        }
    }

    private void notifyUser(int userId, int chatId, String event, int messageId) {
        for (Socket s : sockets) {
            if (s.userId == userId && s.identifier != null) {
                JsonObject message = new JsonObject();
                message.addProperty("chat_id", chatId);
                message.addProperty("event", event);
                message.addProperty("message_id", messageId);
                JsonObject frame = new JsonObject();
                frame.addProperty("identifier", s.identifier);
                frame.add("message", message);
                s.socket.send(frame.toString());
            }
        }
    }

    private JsonObject chatResult(String field, Chat c, State.User viewer) {
        JsonObject result = new JsonObject();
        result.add("chat", chatJson(c, viewer));
        JsonObject data = new JsonObject();
        data.add(field, result);
        return data;
    }

    private JsonObject chatConnection(State.User viewer, List<Chat> list, JsonObject v) {
        List<Chat> page = page(list, v, c -> "chat-" + c.id);
        JsonArray edges = new JsonArray();
        for (Chat c : page) {
            JsonObject edge = new JsonObject();
            edge.addProperty("cursor", "chat-" + c.id);
            edge.add("node", chatJson(c, viewer));
            edges.add(edge);
        }
        JsonObject connection = new JsonObject();
        connection.addProperty("totalCount", list.size());
        boolean more = !page.isEmpty() && list.indexOf(page.get(page.size() - 1)) < list.size() - 1;
        boolean fewer = !page.isEmpty() && list.indexOf(page.get(0)) > 0;
        connection.add("pageInfo", pageInfo(more, fewer));
        connection.add("edges", edges);
        return connection;
    }

    /** A window of the list: after/before a cursor, then the first or last n of what remains. */
    private static <T> List<T> page(List<T> list, JsonObject v, java.util.function.Function<T, String> cursorOf) {
        int from = 0;
        int to = list.size();
        String after = string(v, "after");
        String before = string(v, "before");
        for (int i = 0; i < list.size(); i++) {
            String cursor = cursorOf.apply(list.get(i));
            if (cursor.equals(after)) {
                from = i + 1;
            }
            if (cursor.equals(before)) {
                to = i;
            }
        }
        if (from > to) {
            from = to;
        }
        if (v.has("first") && !v.get("first").isJsonNull()) {
            to = Math.min(to, from + v.get("first").getAsInt());
        } else if (v.has("last") && !v.get("last").isJsonNull() && before != null) {
            from = Math.max(from, to - v.get("last").getAsInt());
        } else if (v.has("last") && !v.get("last").isJsonNull()) {
            to = Math.min(to, from + v.get("last").getAsInt());
        }
        return new ArrayList<>(list.subList(from, to));
    }

    /** A chat's title; a personal chat, which has none of its own, is titled by its other member's name. */
    private String title(Chat c, State.User viewer) {
        if (c.title == null && "personal".equals(c.privacy)) {
            for (int member : c.members.keySet()) {
                State.Channel ch = state.channel(member);
                if (ch != null && !viewer.channels.contains(member)) {
                    return ch.title;
                }
            }
        }
        return c.title;
    }

    private JsonObject chatJson(Chat c, State.User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("__typename", "Chat");
        o.addProperty("id", String.valueOf(c.id));
        o.addProperty("title", title(c, viewer));
        o.addProperty("permalink", c.permalink);
        o.addProperty("description", c.description);
        o.addProperty("privacy", c.privacy);
        Long read = c.lastRead.get(viewer.id);
        o.addProperty("lastRead", read == null ? null : date(read));
        o.addProperty("isMuted", c.mutedBy.contains(viewer.id));
        o.addProperty("isUnread", isUnread(c, viewer));
        Integer active = c.activeChannel.get(viewer.id);
        if (active == null) {
            for (int ch : viewer.channels) {
                if (c.members.containsKey(ch)) {
                    active = ch;
                    break;
                }
            }
        }
        o.add("activeChannel", active == null ? JsonNull.INSTANCE : channelJson(active));
        if (c.image == null) {
            o.add("image", JsonNull.INSTANCE);
        } else {
            JsonObject image = new JsonObject();
            image.add("height", JsonNull.INSTANCE);
            image.add("width", JsonNull.INSTANCE);
            image.addProperty("url", c.image);
            o.add("image", image);
        }
        o.add("channels", memberConnection(c, null, null, null, 10));
        Set<Integer> own = new LinkedHashSet<>(viewer.channels);
        JsonArray myEdges = new JsonArray();
        for (Map.Entry<Integer, String> m : c.members.entrySet()) {
            if (own.contains(m.getKey())) {
                myEdges.add(memberEdge(m.getKey(), m.getValue()));
            }
        }
        JsonObject mine = new JsonObject();
        mine.add("edges", myEdges);
        mine.add("pageInfo", pageInfo(false, false));
        mine.addProperty("totalCount", myEdges.size());
        o.add("myChannels", mine);
        o.add("memberCount", count(countOf(c, "member")));
        o.add("moderatorCount", count(countOf(c, "moderator")));
        o.add("adminCount", count(countOf(c, "admin")));
        o.add("messages", messageConnection(c, null, null, 10));
        return o;
    }

    private static int countOf(Chat c, String status) {
        int n = 0;
        for (String s : c.members.values()) {
            if (s.equals(status)) {
                n++;
            }
        }
        return n;
    }

    private JsonObject memberConnection(Chat c, Set<String> statuses, String after, String before, int last) {
        List<Map.Entry<Integer, String>> list = new ArrayList<>();
        for (Map.Entry<Integer, String> m : c.members.entrySet()) {
            if (statuses == null || statuses.contains(m.getValue())) {
                list.add(m);
            }
        }
        int from = 0;
        int to = list.size();
        for (int i = 0; i < list.size(); i++) {
            String cursor = "member-" + list.get(i).getKey();
            if (cursor.equals(after)) {
                from = i + 1;
            }
            if (cursor.equals(before)) {
                to = i;
            }
        }
        if (before != null) {
            from = Math.max(from, to - last);
        } else {
            to = Math.min(to, from + last);
        }
        if (from > to) {
            from = to;
        }
        JsonArray edges = new JsonArray();
        for (Map.Entry<Integer, String> m : list.subList(from, to)) {
            edges.add(memberEdge(m.getKey(), m.getValue()));
        }
        JsonObject o = new JsonObject();
        o.add("edges", edges);
        o.add("pageInfo", pageInfo(to < list.size(), from > 0));
        o.addProperty("totalCount", list.size());
        return o;
    }

    private JsonObject memberEdge(int channel, String status) {
        JsonObject edge = new JsonObject();
        edge.add("node", channelJson(channel));
        edge.addProperty("cursor", "member-" + channel);
        edge.addProperty("status", status);
        return edge;
    }

    /**
     * The newest `count` messages, or with after the oldest `count` after it, or with before the
     * newest `count` before it; always oldest first.
     */
    private JsonObject messageConnection(Chat c, Long after, Long before, int count) {
        List<Message> list = new ArrayList<>();
        for (Message m : c.messages) {
            if ((after == null || m.createdAt > after) && (before == null || m.createdAt < before)) {
                list.add(m);
            }
        }
        List<Message> window;
        boolean hasNext;
        boolean hasPrevious;
        if (after != null && before == null) {
            window = list.subList(0, Math.min(count, list.size()));
            hasNext = list.size() > count;
            hasPrevious = c.messages.indexOf(window.isEmpty() ? null : window.get(0)) > 0;
        } else {
            window = list.subList(Math.max(0, list.size() - count), list.size());
            hasPrevious = list.size() > count;
            hasNext = !window.isEmpty() && c.messages.indexOf(window.get(window.size() - 1)) < c.messages.size() - 1;
        }
        JsonArray edges = new JsonArray();
        for (Message m : window) {
            JsonObject edge = new JsonObject();
            edge.addProperty("cursor", "message-" + m.id);
            edge.add("node", messageJson(m));
            edges.add(edge);
        }
        JsonObject o = new JsonObject();
        o.add("pageInfo", pageInfo(hasNext, hasPrevious));
        o.add("edges", edges);
        return o;
    }

    private JsonObject messageJson(Message m) {
        JsonObject o = new JsonObject();
        o.addProperty("__typename", "Message");
        o.addProperty("id", String.valueOf(m.id));
        o.addProperty("body", m.body);
        o.addProperty("createdAt", date(m.createdAt));
        o.add("editedAt", JsonNull.INSTANCE);
        JsonObject channel = channelJson(m.channel);
        channel.remove("__typename");
        o.add("channel", channel);
        JsonObject chat = new JsonObject();
        chat.addProperty("id", String.valueOf(m.chat));
        o.add("chat", chat);
        JsonArray attachments = new JsonArray();
        if (m.image != null) {
            JsonObject a = new JsonObject();
            a.addProperty("__typename", "Attachment");
            a.add("description", JsonNull.INSTANCE);
            a.addProperty("id", "image-" + m.id);
            JsonObject image = new JsonObject();
            image.add("height", JsonNull.INSTANCE);
            image.addProperty("url", m.image);
            image.add("width", JsonNull.INSTANCE);
            a.add("image", image);
            a.add("title", JsonNull.INSTANCE);
            a.addProperty("type", "image");
            a.add("url", JsonNull.INSTANCE);
            attachments.add(a);
        }
        Matcher link = ITEM_LINK.matcher(m.body == null ? "" : m.body);
        if (link.find()) {
            State.Coub item = state.coub(link.group(1));
            if (item != null) {
                JsonObject a = new JsonObject();
                a.addProperty("__typename", "Attachment");
                a.add("description", JsonNull.INSTANCE);
                a.addProperty("id", "coub-" + m.id);
                JsonObject image = new JsonObject();
                image.addProperty("height", 360);
                image.addProperty("url", state.baseUrl + "media/coubs/" + item.media + "/image_med.png");
                image.addProperty("width", 640);
                a.add("image", image);
                a.addProperty("title", item.title);
                a.addProperty("type", "coub");
                a.addProperty("url", link.group());
                attachments.add(a);
            }
        }
        o.add("attachments", attachments);
        return o;
    }

    private static final Pattern ITEM_LINK = Pattern.compile("https?://\\S+/view/([\\w-]+)");

    private JsonObject joinRequestJson(JoinRequest r, State.User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("__typename", "JoinRequest");
        o.add("channel", channelJson(r.channel));
        Chat c = chats.get(r.chat);
        o.add("chat", c == null ? JsonNull.INSTANCE : chatJson(c, viewer));
        o.addProperty("id", String.valueOf(r.id));
        o.addProperty("is_read", r.read);
        o.add("sender", channelJson(r.sender));
        return o;
    }

    private JsonObject channelJson(int id) {
        State.Channel ch = state.channel(id);
        JsonObject o = new JsonObject();
        o.addProperty("__typename", "Channel");
        o.addProperty("id", String.valueOf(id));
        o.addProperty("avatarUrl", ch == null || !ch.hasAvatar ? null : state.baseUrl + "media/avatars/" + ch.permalink + "/small.png");
        o.addProperty("name", ch == null ? null : ch.title);
        o.addProperty("permalink", ch == null ? null : ch.permalink);
        return o;
    }

    private static JsonObject count(int n) {
        JsonObject o = new JsonObject();
        o.addProperty("totalCount", n);
        return o;
    }

    private static JsonObject pageInfo(boolean next, boolean previous) {
        JsonObject o = new JsonObject();
        o.addProperty("hasNextPage", next);
        o.addProperty("hasPreviousPage", previous);
        return o;
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Chat times travel as ISO 8601 with milliseconds, in UTC. */
    static String date(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new java.util.Date(millis));
    }

    private static Long time(JsonObject o, String key) {
        String text = string(o, key);
        if (text == null) {
            return null;
        }
        for (String pattern : new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssXXX"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(text).getTime();
            } catch (ParseException e) {
                // the next form
            }
        }
        throw HttpError.badRequest(key + " is not a date: " + text);
    }

    /** One app's socket: subscribed to its user's stream once it sends the subscribe command. */
    private final class Socket extends WebSocketListener {
        final int userId;
        WebSocket socket;
        volatile String identifier;

        Socket(int userId) {
            this.userId = userId;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            socket = webSocket;
            sockets.add(this);
            // This socket sends only this welcome; an Action Cable server also sends a ping frame
            // about every three seconds, and this stub never does.
            webSocket.send("{\"type\":\"welcome\"}");
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JsonObject command = JsonParser.parseString(text).getAsJsonObject();
            String id = command.get("identifier").getAsString();
            if ("subscribe".equals(command.get("command").getAsString())) {
                // This socket holds one identifier, so a second subscribe replaces the first.
                // Action Cable keeps several subscriptions open on one connection.
                identifier = id;
                JsonObject confirm = new JsonObject();
                confirm.addProperty("type", "confirm_subscription");
                confirm.addProperty("identifier", id);
                webSocket.send(confirm.toString());
            } else if (id.equals(identifier)) {
                identifier = null;
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            sockets.remove(this);
            webSocket.close(code, null);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            sockets.remove(this);
        }
    }
}
