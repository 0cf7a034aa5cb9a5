/*
 * Part of the stand-in for the app's back end (see stubserver.StubServer). Comments of items and
 * stories: the GraphQL operations the comment screen sends (Comments, Replies, CreateComment,
 * UpdateComment, answered from this area's comments) and the REST calls of commentsapi.CommentsApi
 * (POST comments/{id}/like, comments/{id}/report, comments/{id}/anonymize; DELETE comments/{id}),
 * which change them. Seed: stubs/data/comments_seed.json.
 */
package stubserver.areas;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import stubserver.Area;
import stubserver.Call;
import stubserver.HttpError;
import stubserver.Routes;
import stubserver.State;
import stubserver.Views;

/**
 * Keeps every comment in one insertion-ordered map, filled from the seed when register runs, with
 * each seeded createdAt set back from state.loadedAt by its age in hours, and stores the instance
 * in a static field so that comments() can hand that map to a test. The GraphQL handlers read from
 * the map and add to it, while the REST handlers only set flags or add to the like and report
 * sets, so a deleted comment stays listed with a null message. Threads are one level deep: a reply
 * to a reply is stored under the top-level comment. Pages count from 1, with ten per page by
 * default, and view works out hasChildren on each call by scanning the whole map.
 */
public final class CommentRoutes implements Area {

    public static final class Comment {
        public int id;
        public String entityType;
        public int entityId;
        public Integer parentId;
        public int channel;
        public String message;
        public long createdAt;
        public boolean edited;
        public boolean deleted;
        public boolean anonymous;
        /** Ids of the channels that like the comment. */
        public final Set<Integer> likes = new LinkedHashSet<>();
        /** Ids of the users that reported the comment. */
        public final Set<Integer> reports = new LinkedHashSet<>();
    }

    private static CommentRoutes current;

    private final Map<Integer, Comment> comments = new LinkedHashMap<>();

    /** The comments of the server started last, for a test to check what it now holds. */
    public static Map<Integer, Comment> comments() {
        return current.comments;
    }

    @Override
    public void register(Routes routes) {
        current = this;
        State state = routes.state;
        for (JsonElement e : State.readSeed("comments_seed.json").getAsJsonArray("comments")) {
            JsonObject o = e.getAsJsonObject();
            Comment c = new Comment();
            c.id = o.get("id").getAsInt();
            c.entityType = o.get("entity").getAsString();
            c.entityId = o.get("entity_id").getAsInt();
            c.parentId = o.has("parent") ? o.get("parent").getAsInt() : null;
            c.channel = o.get("channel").getAsInt();
            c.message = o.get("message").getAsString();
            c.createdAt = state.loadedAt - (long) (o.get("age_hours").getAsDouble() * 3600_000L);
            comments.put(c.id, c);
        }

        routes.graphql("Comments", (v, call) -> {
            String type = v.get("entityType").getAsString();
            int entityId = v.get("entityId").getAsInt();
            if ("COUB".equals(type) && call.state.coub(String.valueOf(entityId)) == null) {
                throw HttpError.notFound("item " + entityId);
            }
            List<Comment> top = new ArrayList<>();
            for (Comment c : comments.values()) {
                if (c.parentId == null && c.entityType.equals(type) && c.entityId == entityId) {
                    top.add(c);
                }
            }
            // Newest first, as the screen puts a comment it posts on top.
            top.sort(Comparator.comparingLong((Comment c) -> c.createdAt).reversed());
            JsonObject data = new JsonObject();
            data.add("entityComments", page(call, top, v));
            return data;
        });
        routes.graphql("Replies", (v, call) -> {
            Comment parent = comment(v.get("parentCommentId").getAsInt());
            List<Comment> replies = replies(parent.id);
            JsonObject data = new JsonObject();
            data.add("commentReplies", page(call, replies, v));
            return data;
        });
        routes.graphql("CreateComment", (v, call) -> {
            String message = v.get("message").getAsString();
            if (message.trim().length() < 2) {
                throw HttpError.badRequest("comment is too short");
            }
            int channelId = v.get("channelId").getAsInt();
            if (call.state.channel(channelId) == null) {
                throw HttpError.notFound("channel " + channelId);
            }
            Comment c = new Comment();
            c.entityType = v.get("entityType").getAsString();
            c.entityId = v.get("entityId").getAsInt();
            if ("COUB".equals(c.entityType) && call.state.coub(String.valueOf(c.entityId)) == null) {
                throw HttpError.notFound("item " + c.entityId);
            }
            JsonElement parent = v.get("parentCommentId");
            if (parent != null && !parent.isJsonNull()) {
                Comment p = comment(parent.getAsInt());
                // A reply to a reply joins the thread of its top-level comment.
                c.parentId = p.parentId != null ? p.parentId : p.id;
            }
            c.id = call.state.nextId();
            c.channel = channelId;
            c.message = message;
            c.createdAt = System.currentTimeMillis();
            comments.put(c.id, c);
            JsonObject data = new JsonObject();
            data.add("createEntityComment", view(call, c));
            return data;
        });
        routes.graphql("UpdateComment", (v, call) -> {
            Comment c = comment(v.get("commentId").getAsInt());
            if (c.deleted) {
                throw HttpError.unprocessable("comment " + c.id + " is deleted");
            }
            c.message = v.get("message").getAsString();
            c.edited = true;
            JsonObject data = new JsonObject();
            data.add("updateComment", view(call, c));
            return data;
        });

        routes.post("comments/{id}/like", call -> {
            State.User user = call.requireViewer();
            comment(call.paramInt("id")).likes.add(user.currentChannel);
            return Views.ok();
        });
        routes.post("comments/{id}/report", call -> {
            State.User user = call.requireViewer();
            comment(call.paramInt("id")).reports.add(user.id);
            return Views.ok();
        });
        routes.post("comments/{id}/anonymize", call -> {
            ownComment(call).anonymous = true;
            return Views.ok();
        });
        routes.delete("comments/{id}", call -> {
            Comment c = ownComment(call);
            c.deleted = true;
            c.message = null;
            return Views.ok();
        });
    }

    private Comment comment(int id) {
        Comment c = comments.get(id);
        if (c == null) {
            throw HttpError.notFound("comment " + id);
        }
        return c;
    }

    /** The comment of the path, which must be one of the caller's channels'. */
    private Comment ownComment(Call call) {
        State.User user = call.requireViewer();
        Comment c = comment(call.paramInt("id"));
        if (!State.owns(user, c.channel)) {
            throw HttpError.forbidden("Not your comment");
        }
        return c;
    }

    /** Replies oldest first, the order of a conversation. */
    private List<Comment> replies(int parentId) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.parentId != null && c.parentId == parentId) {
                out.add(c);
            }
        }
        out.sort(Comparator.comparingLong((Comment c) -> c.createdAt));
        return out;
    }

    /** The fragment CommentData: meta {page, perPage} and one page of comments. */
    private JsonObject page(Call call, List<Comment> all, JsonObject v) {
        int page = v.get("page").getAsInt();
        int perPage = v.has("perPage") && !v.get("perPage").isJsonNull() ? v.get("perPage").getAsInt() : 10;
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * perPage; i >= 0 && i < all.size() && i < page * perPage; i++) {
            items.add(view(call, all.get(i)));
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("page", page);
        meta.addProperty("perPage", perPage);
        JsonObject o = new JsonObject();
        o.addProperty("__typename", "Comments");
        o.add("meta", meta);
        o.add("comments", items);
        return o;
    }

    /** The fragment CoubComment. */
    private JsonObject view(Call call, Comment c) {
        JsonObject o = new JsonObject();
        o.addProperty("__typename", "Comment");
        o.addProperty("id", c.id);
        o.addProperty("message", c.message);
        o.addProperty("hasChildren", !replies(c.id).isEmpty());
        o.addProperty("createdAt", Instant.ofEpochMilli(c.createdAt).truncatedTo(ChronoUnit.SECONDS).toString());
        if (c.parentId == null) {
            o.add("parentCommentId", JsonNull.INSTANCE);
        } else {
            o.addProperty("parentCommentId", c.parentId);
        }
        JsonObject author = new JsonObject();
        State.Channel ch = call.state.channel(c.channel);
        if (c.anonymous || ch == null) {
            author.addProperty("name", "Guest");
            author.add("avatar", JsonNull.INSTANCE);
            author.add("permalink", JsonNull.INSTANCE);
            author.add("channelId", JsonNull.INSTANCE);
        } else {
            author.addProperty("name", ch.title);
            author.add("avatar", JsonNull.INSTANCE);
            author.addProperty("permalink", ch.permalink);
            author.addProperty("channelId", String.valueOf(ch.id));
        }
        o.add("author", author);
        o.addProperty("isEdited", c.edited);
        o.addProperty("isDeleted", c.deleted);
        return o;
    }
}
